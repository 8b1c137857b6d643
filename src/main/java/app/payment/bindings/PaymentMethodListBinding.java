/*
 * Holds the views of a payment-method list screen (a RecyclerView, an add button, a bottom
 * section, an empty-state layout, a bottom tip view and a toolbar) and the
 * ManagePaymentMethodViewModel they bind to. The constructor takes views in its own parameter
 * order, which differs from the field order, and assigns each by name. setViewModel is left for a
 * concrete subclass to store the model and schedule a rebind.
 */
package app.payment.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briretia.core.view.CustomizedToolbar;
import com.briretia.paylater.moudle.paymentMethod.viewModel.ManagePaymentMethodViewModel;

public abstract class PaymentMethodListBinding extends ViewDataBinding {


    public final Button btnAddPaymentMethod;

    public final FrameLayout bottomSection;

    public final LinearLayout layoutEmptyPaymentMethod;

    public final RecyclerView rvPaymentMethods;

    public final View llBottomTip;

    public final com.briretia.core.view.CustomizedToolbar toolbar;

    // variables
    protected ManagePaymentMethodViewModel viewModel;


    protected PaymentMethodListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout bottomSection
        , Button btnAddPaymentMethod
        , LinearLayout layoutEmptyPaymentMethod
        , View llBottomTip
        , RecyclerView rvPaymentMethods
        , CustomizedToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSection = bottomSection;
        this.btnAddPaymentMethod = btnAddPaymentMethod;
        this.layoutEmptyPaymentMethod = layoutEmptyPaymentMethod;
        this.llBottomTip = llBottomTip;
        this.rvPaymentMethods = rvPaymentMethods;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(ManagePaymentMethodViewModel viewModel);

}
