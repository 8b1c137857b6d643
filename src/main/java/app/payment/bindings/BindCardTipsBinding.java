/*
 * Holds the views of a card tips screen, including the binding of an included layout
 * (layoutSetCardAsPrimary), and the BindCardTipsViewModel they bind to. A concrete subclass
 * supplies every view through the constructor and implements setViewModel to store the model and
 * schedule a rebind.
 */
package app.payment.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.briretia.core.view.CustomizedToolbar;
import com.briretia.core.view.ImproveInfoProgressIndicatorToolbar;
import com.briretia.payment.bind.ui.viewModel.BindCardTipsViewModel;

import layouts.LayoutSetCardAsPrimaryBinding;

public abstract class BindCardTipsBinding extends ViewDataBinding {

    /**
     * Stored by the subclass's setViewModel and read during each bindings pass.
     */
    protected BindCardTipsViewModel viewModel;



    public final Button submitButton;

    public final LayoutSetCardAsPrimaryBinding layoutSetCardAsPrimary;

    public final LinearLayout llPaymentTip;

    public final TextView tvPaymentTipTitle;
    public final TextView bindCardTips;
    public final ImproveInfoProgressIndicatorToolbar progressToolbar;
    public final FrameLayout llFormContainer;
    public final LinearLayout llToolbar;
    public final CustomizedToolbar toolbarContainer;
    public final TextView tvPaymentTipDesc;







    /**
     * Parameters arrive in a different order from the field declarations, and each is assigned by
     * name. A subclass must therefore pass views in this parameter order, not in field order.
     */
    protected BindCardTipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
          TextView bindCardTips,
          Button submitButton,
          ImproveInfoProgressIndicatorToolbar progressToolbar,
          LayoutSetCardAsPrimaryBinding layoutSetCardAsPrimary,
          FrameLayout llFormContainer,
          LinearLayout llPaymentTip,
          LinearLayout llToolbar,
          CustomizedToolbar toolbarContainer,
          TextView tvPaymentTipDesc,
          TextView tvPaymentTipTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bindCardTips = bindCardTips;
        this.submitButton = submitButton;
        this.progressToolbar = progressToolbar;
        this.layoutSetCardAsPrimary = layoutSetCardAsPrimary;
        this.llFormContainer = llFormContainer;
        this.llPaymentTip = llPaymentTip;
        this.llToolbar = llToolbar;
        this.toolbarContainer = toolbarContainer;
        this.tvPaymentTipDesc = tvPaymentTipDesc;
        this.tvPaymentTipTitle = tvPaymentTipTitle;
    }

    public abstract void setViewModel(BindCardTipsViewModel viewModel);

}
