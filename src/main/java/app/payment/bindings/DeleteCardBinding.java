/*
 * Holds the views of a card-deletion screen (delete button, divider, container, toolbar) and the
 * binding of an included layout, as fields assigned once by the constructor. No view model
 * variable is declared. A concrete subclass casts the views from its inflated bindings and passes
 * them in this order.
 */
package app.payment.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.briretia.core.view.CustomizedToolbar;

import layouts.LayoutSetCardAsPrimaryBinding;

public abstract class DeleteCardBinding extends ViewDataBinding {


    public final Button btnDel;

    public final View divider;

    public final LayoutSetCardAsPrimaryBinding layoutSetCardAsPrimary;

    public final LinearLayout llDeleteContainer;

    public final CustomizedToolbar toolbar;




    protected DeleteCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnDel
        , View divider
        , LayoutSetCardAsPrimaryBinding layoutSetCardAsPrimary
        , LinearLayout llDeleteContainer
        , CustomizedToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDel = btnDel;
        this.divider = divider;
        this.layoutSetCardAsPrimary = layoutSetCardAsPrimary;
        this.llDeleteContainer = llDeleteContainer;
        this.toolbar = toolbar;
    }

}
