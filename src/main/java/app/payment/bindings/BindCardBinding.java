/*
 * Holds the views of a card form, namely four AACField inputs, a logo image and a LinearLayout,
 * plus the BindCardViewModel they bind to. The constructor takes the views in the order a concrete
 * subclass casts them from its inflated bindings. setViewModel is left for that subclass to store
 * the model and schedule a rebind.
 */
package app.payment.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.briretia.moudle.credit.ui.AACField;
import com.briretia.payment.bind.ui.viewModel.BindCardViewModel;

public abstract class BindCardBinding extends ViewDataBinding {


    public final AACField etCardNumber;

    public final AACField etExpiry;

    public final AACField etCvv;

    public final AACField etCardHolder;

    public final ImageView ivCardLogo;

    public final LinearLayout llForm;

    // variables
    protected BindCardViewModel viewModel;


    protected BindCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AACField etCardNumber
        , AACField etExpiry
        , AACField etCvv
        , AACField etCardHolder
        , ImageView ivCardLogo
        , LinearLayout llForm
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etCardNumber = etCardNumber;
        this.etExpiry = etExpiry;
        this.etCvv = etCvv;
        this.etCardHolder = etCardHolder;
        this.ivCardLogo = ivCardLogo;
        this.llForm = llForm;
    }

    public abstract void setViewModel(BindCardViewModel viewModel);

}
