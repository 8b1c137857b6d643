/*
 * Subcomponent contract: its builder takes a view-model factory and a lifecycle owner, then build
 * yields a component whose getViewModel creates the bank-account form view model.
 */
package payment;

import androidx.lifecycle.M_2;

import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormViewModel;

public interface UsBankAccountViewModelComponentInterface {
    USBankAccountFormViewModel getViewModel();

    interface Builder {
        Builder setViewModelFactory(USBankAccountFormViewModel.a_2 viewModelFactory);

        Builder setLifecycleOwner(M_2 lifecycleOwner);

        UsBankAccountViewModelComponentInterface build();
    }
}
