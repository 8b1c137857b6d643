/*
 * Collects the close icon and loading text of its layout in one walk of the view tree and exposes
 * them as fields. With no variables, binding only sets and clears a dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.commonbiz.R;

/** Binding of layout activity_joli_box_initial (made as the data-binding compiler makes it): its two views, no variables. */
public class ActivityJoliBoxInitialBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slots 1 and 2 match the
     * casts in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.tv_loading, 2);
    }

    public final ImageView ivClose;
    public final TextView tvLoading;
    private long mDirtyFlags = -1;

    public ActivityJoliBoxInitialBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the array length, one more than the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityJoliBoxInitialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // These casts assume the ids resolve to these widget types; a different view type in the
        // layout throws ClassCastException here.
        ivClose = (ImageView) bindings[1];
        tvLoading = (TextView) bindings[2];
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
