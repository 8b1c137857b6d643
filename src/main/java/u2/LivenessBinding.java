/*
 * Binds the liveness screen: the root's own views plus three included layouts, each with its own
 * binding object. The static block registers the includes and the id-to-slot table, and
 * mapBindings fills 9 slots from the root. The private constructor casts each slot to its field,
 * with slots 4, 6 and 7 holding the nested bindings. The layout declares no variables, so a
 * binding pass only clears the dirty flag.
 */
package u2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.biometrics.R;
import com.briretia.core.view.TitleBar;

/** Binding of layout activity_liveness_new1 (made as the data-binding compiler makes it): the toolbar, the KYC tip, the guide, the detection content, the loading view. */
public class LivenessBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = new IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The includes hang under the view at index 0. Layout names, slots 4, 6 and 7, and layout
        // ids line up by position, so the three arrays must change together. The same slots appear
        // in sViewsWithIds and are cast to KycTipBinding, LivenessGuideBinding and
        // LivenessContentBinding.
        sIncludes.setIncludes(0, new String[] {"layout_kyc_tip", "layout_liveness_guide", "layout_liveness_content"}, new int[] {4, 6, 7}, new int[] {R.layout.layout_kyc_tip, R.layout.layout_liveness_guide, R.layout.layout_liveness_content});
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.top_logo, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
        sViewsWithIds.put(R.id.layout_kyc_tip, 4);
        sViewsWithIds.put(R.id.dash_line, 5);
        sViewsWithIds.put(R.id.include_liveness_guide, 6);
        sViewsWithIds.put(R.id.include_liveness_content, 7);
        sViewsWithIds.put(R.id.loading_view, 8);
    }

    public final TitleBar toolBar;
    public final ImageView topLogo;
    public final View contentLayout;
    public final KycTipBinding layoutKycTip;
    public final View dashLine;
    public final LivenessGuideBinding includeLivenessGuide;
    public final LivenessContentBinding includeLivenessContent;
    public final View loadingView;
    private long mDirtyFlags = -1;

    public LivenessBinding(DataBindingComponent bindingComponent, View root) {
        // 9 slots hold indexes 0 to 8, one past the largest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private LivenessBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        toolBar = (TitleBar) bindings[1];
        topLogo = (ImageView) bindings[2];
        contentLayout = (View) bindings[3];
        // An included layout's slot holds its binding object rather than a View, so this cast is
        // to KycTipBinding.
        layoutKycTip = (KycTipBinding) bindings[4];
        dashLine = (View) bindings[5];
        includeLivenessGuide = (LivenessGuideBinding) bindings[6];
        includeLivenessContent = (LivenessContentBinding) bindings[7];
        loadingView = (View) bindings[8];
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
