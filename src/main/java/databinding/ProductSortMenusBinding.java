/*
 * Inflates the product sort-menu layout and keeps its menu container for callers to fill with menu
 * entries. With no variables, the rebind cycle only sets and clears a dirty flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.commonbiz.R;

/** Binding of layout product_sort_menus (made as the data-binding compiler makes it): no variables. */
public class ProductSortMenusBinding extends ViewDataBinding {
    public final LinearLayout menuContainer;
    /**
     * -1 means all dirty; the constructor's invalidateAll sets 0x1 and a rebind clears it to 0.
     */
    private long mDirtyFlags = -1;

    public ProductSortMenusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Null when the layout has no menu_container.
        menuContainer = root.findViewById(R.id.menu_container);
        setRootTag(root);
        invalidateAll();
    }

    public static ProductSortMenusBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Null component, so no custom binding adapters; attachToRoot is passed as given.
        return new ProductSortMenusBinding(null, inflater.inflate(R.layout.product_sort_menus, root, attachToRoot));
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
