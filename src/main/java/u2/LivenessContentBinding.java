/*
 * Binds the liveness content layout. The static table maps seven view ids to slots 1 to 7, and
 * mapBindings fills 8 slots from the root. The private constructor casts each slot to its typed
 * field, one of them a LivenessMaskView. With no variables or observable fields, the dirty flag is
 * the only state: invalidateAll sets it to 1 and executeBindings clears it.
 */
package u2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.biometrics.LivenessMaskView;
import com.briretia.biometrics.R;

/** Binding of layout layout_liveness_content (made as the data-binding compiler makes it): the detection view's container and mask, its tips, retry and result images. */
public class LivenessContentBinding extends ViewDataBinding {
    /**
     * There are no included layouts here. LivenessBinding itself includes this layout and holds
     * this binding in its slot 7.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fl_liveness_container, 1);
        sViewsWithIds.put(R.id.liveness_progress, 2);
        sViewsWithIds.put(R.id.iv_liveness, 3);
        sViewsWithIds.put(R.id.iv_liveness_success, 4);
        sViewsWithIds.put(R.id.tv_liveness_tip, 5);
        sViewsWithIds.put(R.id.tv_liveness_sub_title, 6);
        sViewsWithIds.put(R.id.tv_liveness_retry, 7);
    }

    public final FrameLayout flLivenessContainer;
    public final LivenessMaskView livenessProgress;
    public final ImageView ivLiveness;
    public final ImageView ivLivenessSuccess;
    public final TextView tvLivenessTip;
    public final TextView tvLivenessSubTitle;
    public final TextView tvLivenessRetry;
    private long mDirtyFlags = -1;

    public LivenessContentBinding(DataBindingComponent bindingComponent, View root) {
        // 8 slots cover indexes 0 to 7, one past the largest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LivenessContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        flLivenessContainer = (FrameLayout) bindings[1];
        // The view in this slot must be a LivenessMaskView in the layout, or this cast throws
        // ClassCastException when the binding is built.
        livenessProgress = (LivenessMaskView) bindings[2];
        ivLiveness = (ImageView) bindings[3];
        ivLivenessSuccess = (ImageView) bindings[4];
        tvLivenessTip = (TextView) bindings[5];
        tvLivenessSubTitle = (TextView) bindings[6];
        tvLivenessRetry = (TextView) bindings[7];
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

    /**
     * True from construction until the first executeBindings, since the constructor calls
     * invalidateAll.
     */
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
