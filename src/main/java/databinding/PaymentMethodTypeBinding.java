/*
 * Finds the toolbar and payment-method list of its layout by id and keeps them as fields. It has
 * no inflate helper, so the caller supplies an inflated root; nothing is bound, so rebinding only
 * clears a dirty flag.
 */
package databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.briretia.core.view.CustomizedToolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.commonbiz.R;

/** Binding of layout activity_payment_method_multi_type_v1 (made as the data-binding compiler makes it): its views with ids, no variables. */
public class PaymentMethodTypeBinding extends ViewDataBinding {
    public final CustomizedToolbar toolbar;
    public final RecyclerView rvPaymentMethods;
    /**
     * -1 marks every bit dirty until invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1;

    public PaymentMethodTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // findViewById returns null for an absent id, and the field then stays null.
        toolbar = root.findViewById(R.id.toolbar);
        rvPaymentMethods = root.findViewById(R.id.rv_payment_methods);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
