/*
 * Holds the four views of the bank-account screen, each looked up by id on the root, and runs the
 * data-binding dirty-flag cycle with nothing to bind. The constructor finds the views, tags the
 * root and marks the binding dirty. executeBindings then only clears the flag, so
 * hasPendingBindings is true from construction until the first binding pass.
 */
package paymentbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.briretia.core.view.CustomizedToolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.commonbiz.R;

/** Binding of layout activity_bank_account (made as the data-binding compiler makes it): its views with ids, no variables. */
public class ActivityBankAccountBinding extends ViewDataBinding {
    public final CustomizedToolbar toolbar;
    public final LinearLayout container;
    public final FrameLayout cardContainer;
    public final TextView tvAction;
    /**
     * Starts with all bits set, then becomes 1 through the constructor's invalidateAll. It is read
     * and written only under this object's lock.
     */
    private long mDirtyFlags = -1;

    public ActivityBankAccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
        container = root.findViewById(R.id.container);
        cardContainer = root.findViewById(R.id.card_container);
        tvAction = root.findViewById(R.id.tv_action);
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

    /**
     * Returns false for any id because the layout declares no variables, so a caller learns the
     * variable was not taken.
     */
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
