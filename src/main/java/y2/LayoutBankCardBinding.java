/*
 * Holds direct references to the bank-card layout's views and tracks whether a rebind is pending
 * with one dirty-flag word. The constructor looks each view up once by id from the inflated root,
 * tags the root, then marks everything dirty so that the next frame runs executeBindings. The
 * layout declares no variables, so binding only clears the flag.
 */
package y2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.commonbiz.R;

/** Binding of layout layout_bank_card (made as the data-binding compiler makes it): its views with ids, no variables. */
public class LayoutBankCardBinding extends ViewDataBinding {
    public final FrameLayout cardRoot;
    public final ImageView ivCardBg;
    public final View mask;
    public final ImageView ivLogo;
    public final TextView tvNoCard;
    public final TextView tvCardNumber;
    public final LinearLayout llValidDate;
    public final TextView tvValidDateTitle;
    public final TextView tvValidDate;
    /**
     * Starts at -1, with every bit set, until invalidateAll narrows it to the single bit 0x1. Any
     * nonzero value makes hasPendingBindings answer true.
     */
    private long mDirtyFlags = -1;

    public LayoutBankCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        cardRoot = root.findViewById(R.id.card_root);
        ivCardBg = root.findViewById(R.id.iv_card_bg);
        mask = root.findViewById(R.id.mask);
        ivLogo = root.findViewById(R.id.iv_logo);
        tvNoCard = root.findViewById(R.id.tv_no_card);
        tvCardNumber = root.findViewById(R.id.tv_card_number);
        llValidDate = root.findViewById(R.id.ll_valid_date);
        tvValidDateTitle = root.findViewById(R.id.tv_valid_date_title);
        tvValidDate = root.findViewById(R.id.tv_valid_date);
        // Comes before invalidateAll: setRootTag links the root view to this binding, and the
        // rebind that invalidateAll requests is scheduled against that root.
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
     * Returns false for every id because the layout declares no variables, so a caller learns that
     * its value was not taken.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Nothing is observed, so no field change ever asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the flags under the same lock as invalidateAll is the whole bind, so a rebind
     * requested meanwhile is not lost half-way.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
