/*
 * Wraps a layout whose only exposed view is its root, so another binding can hold it as an
 * included header. It has no variables and no views with ids.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout layout_web_header (made as the data-binding compiler makes it): its root, no variables. */
public class LayoutWebHeaderBinding extends ViewDataBinding {
    public final FrameLayout headerRoot;
    private long mDirtyFlags = -1;

    public LayoutWebHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // One slot, no includes and no id table: only the root is mapped, into slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private LayoutWebHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root of layout_web_header must be a FrameLayout, or this cast throws.
        headerRoot = (FrameLayout) bindings[0];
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
