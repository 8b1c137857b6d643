/*
 * Holds the bank-name and bank-account AACField views, a logo ImageView and the
 * BindBankAccountViewModel they bind to. A concrete subclass passes the views to the constructor
 * and implements setViewModel to store the model and schedule a rebind.
 */
package app.payment.bindings;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.briretia.moudle.credit.ui.AACField;
import com.briretia.payment.bind.ui.viewModel.BindBankAccountViewModel;

public abstract class BindBankAccountBinding extends ViewDataBinding {


    public final AACField etBankName;

    public final AACField etBankAccount;

    public final ImageView ivBankLogo;

    // variables
    protected BindBankAccountViewModel viewModel;


    protected BindBankAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AACField etBankName
        , AACField etBankAccount
        , ImageView ivBankLogo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etBankName = etBankName;
        this.etBankAccount = etBankAccount;
        this.ivBankLogo = ivBankLogo;
    }

    public abstract void setViewModel(BindBankAccountViewModel viewModel);

}
