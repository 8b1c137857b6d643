/*
 * Binds the KYC tip layout through the data-binding view map. The static table gives each view
 * with an id a slot, and mapBindings fills an array of 3 slots from the root. The private
 * constructor then casts slots 1 and 2 into the logo and text fields. No variables are declared,
 * so a binding pass only clears the dirty flag.
 */
package u2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.biometrics.R;

/** Binding of layout layout_kyc_tip (made as the data-binding compiler makes it): the tip's logo and text. */
public class KycTipBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_logo, 1);
        sViewsWithIds.put(R.id.tv_tip, 2);
    }

    public final ImageView topLogo;
    public final TextView tvTip;
    private long mDirtyFlags = -1;

    public KycTipBinding(DataBindingComponent bindingComponent, View root) {
        // A size of 3 leaves room for slots 0 to 2. It must exceed every slot number in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private KycTipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        topLogo = (ImageView) bindings[1];
        tvTip = (TextView) bindings[2];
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
     * Returns false for every variable id because the layout declares none.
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
