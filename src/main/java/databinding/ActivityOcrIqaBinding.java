/*
 * Collects the title bar and the fragment container of its layout through an id-to-slot table and
 * exposes them as fields. No variables exist, so a rebind only clears the dirty flag set by
 * invalidateAll.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.commonbiz.R;
import com.briretia.core.view.TitleBar;

/** Binding of layout activity_ocr_iqa (made as the data-binding compiler makes it): its two views, no variables. */
public class ActivityOcrIqaBinding extends ViewDataBinding {
    /**
     * Each id maps to the index in the bindings array where its view lands; indices 1 and 2 are
     * read back below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.fragment_container, 2);
    }

    public final TitleBar titleBar;
    public final FrameLayout fragmentContainer;
    private long mDirtyFlags = -1;

    public ActivityOcrIqaBinding(DataBindingComponent bindingComponent, View root) {
        // Length 3 covers index 0 plus the two mapped indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityOcrIqaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        titleBar = (TitleBar) bindings[1];
        // Typed as FrameLayout, so the view at fragment_container must be one, or the cast throws.
        fragmentContainer = (FrameLayout) bindings[2];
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
