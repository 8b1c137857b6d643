/*
 * Finds the logo, name, last-four and end-date views of one bank-account layout by id and keeps
 * them as fields. Nothing is bound to them, so the rebind cycle only sets and clears a dirty flag.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.commonbiz.R;

/** Binding of layout layout_bank_account (made as the data-binding compiler makes it): its views with ids, no variables. */
public class LayoutBankAccountBinding extends ViewDataBinding {
    public final ImageView ivLogo;
    public final TextView tvName;
    public final TextView tvLast4;
    public final TextView endDate;
    /**
     * -1 means all bits dirty; invalidateAll in the constructor lowers it to 0x1 and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1;

    public LayoutBankAccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // findViewById yields null for an id missing from the inflated layout, so a maintainer
        // filling these views should not assume all four exist.
        ivLogo = root.findViewById(R.id.iv_logo);
        tvName = root.findViewById(R.id.tv_name);
        tvLast4 = root.findViewById(R.id.tv_last4);
        endDate = root.findViewById(R.id.end_date);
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
