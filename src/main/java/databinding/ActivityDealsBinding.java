/*
 * Looks up the title bar, tab indicator and pager of its layout by id and keeps them as final
 * fields for the screen that inflates it. With no variables, the rebind cycle only sets and clears
 * the dirty flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.briretia.core.view.TitleBar;
import net.lucode.hackware.magicindicator.MagicIndicator;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.commonbiz.R;

/** Binding of layout activity_deals (made as the data-binding compiler makes it): no variables. */
public class ActivityDealsBinding extends ViewDataBinding {
    public final TitleBar titleBar;
    public final MagicIndicator indicator;
    public final ViewPager viewPager;
    /**
     * -1 marks everything dirty until invalidateAll in the constructor sets the single bit 0x1.
     */
    private long mDirtyFlags = -1;

    public ActivityDealsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // findViewById returns null when the inflated layout has no view with that id, so any of
        // these three fields can be null for such a layout.
        titleBar = root.findViewById(R.id.title_bar);
        indicator = root.findViewById(R.id.indicator);
        viewPager = root.findViewById(R.id.view_pager);
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityDealsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes a null component, so no custom binding adapters are supplied; attachToRoot goes
        // straight to the inflater.
        return new ActivityDealsBinding(null, inflater.inflate(R.layout.activity_deals, root, attachToRoot));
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
