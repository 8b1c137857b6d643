/*
 * Holds a toolbar and the bindings of two included layouts, one for an empty bank account and one
 * for an empty debit card. They are assigned once by the constructor, in the order a concrete
 * subclass casts them. No view model variable is declared.
 */
package app.payment.bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.briretia.core.view.CustomizedToolbar;

import layouts.LayoutEmptyBankAccountBinding;
import layouts.LayoutEmptyDebitCardBinding;

public abstract class EmptyPaymentMethodBinding extends ViewDataBinding {


    public final LayoutEmptyBankAccountBinding layoutEmptyBankAccount;

    public final LayoutEmptyDebitCardBinding layoutEmptyDebitCard;

    public final com.briretia.core.view.CustomizedToolbar toolbar;




    protected EmptyPaymentMethodBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LayoutEmptyBankAccountBinding layoutEmptyBankAccount
        , LayoutEmptyDebitCardBinding layoutEmptyDebitCard
        , CustomizedToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutEmptyBankAccount = layoutEmptyBankAccount;
        this.layoutEmptyDebitCard = layoutEmptyDebitCard;
        this.toolbar = toolbar;
    }

}
