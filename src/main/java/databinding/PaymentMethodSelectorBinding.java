/*
 * Inflates the payment-method selector layout and keeps its method container, into which callers
 * can add rows. No variables exist, so the rebind cycle only sets and clears a dirty flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.commonbiz.R;

/** Binding of layout fragment_payment_method_selector_dialog (made as the data-binding compiler makes it): no variables. */
public class PaymentMethodSelectorBinding extends ViewDataBinding {
    public final LinearLayout methodContainer;
    /**
     * -1 at creation reads as fully dirty; the constructor's invalidateAll sets it to 0x1 and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    public PaymentMethodSelectorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Null if the inflated layout has no method_container.
        methodContainer = root.findViewById(R.id.method_container);
        setRootTag(root);
        invalidateAll();
    }

    public static PaymentMethodSelectorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The null component means no custom binding adapters are used.
        return new PaymentMethodSelectorBinding(null, inflater.inflate(R.layout.fragment_payment_method_selector_dialog, root, attachToRoot));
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
