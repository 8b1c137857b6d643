/*
 * Finds three leading text views and the check-card button of the link-card sheet by id and keeps
 * them as fields. The static inflate builds it straight from the layout; with no variables,
 * rebinding only clears a dirty flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.commonbiz.R;

/** Binding of layout dialog_link_atome_card (made as the data-binding compiler makes it): no variables. */
public class LinkAtomeCardSheetBinding extends ViewDataBinding {
    public final TextView tvLeading1;
    public final TextView tvLeading2;
    public final TextView tvLeading3;
    /**
     * Typed as View rather than a button class, so any view at btn_check_card works.
     */
    public final View btnCheckCard;
    private long mDirtyFlags = -1;

    public LinkAtomeCardSheetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each lookup returns null if the layout has no such id, leaving that field null.
        tvLeading1 = root.findViewById(R.id.tv_leading1);
        tvLeading2 = root.findViewById(R.id.tv_leading2);
        tvLeading3 = root.findViewById(R.id.tv_leading3);
        btnCheckCard = root.findViewById(R.id.btn_check_card);
        setRootTag(root);
        invalidateAll();
    }

    public static LinkAtomeCardSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // No binding component is passed, and attachToRoot is left to the caller; with a null root
        // the view is inflated unattached.
        return new LinkAtomeCardSheetBinding(null, inflater.inflate(R.layout.dialog_link_atome_card, root, attachToRoot));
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
