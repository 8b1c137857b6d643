/*
 * Builds the web page's screen binding: one walk of the tree finds the toolbar, divider and web
 * view and also creates a nested binding for the included header layout. The includes table and
 * the id table both index into one five-slot array that the private constructor reads back.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.commonbiz.R;
import wendu.dsbridge.DWebView;

/** Binding of layout landing_page (made as the data-binding compiler makes it): the web page's header, toolbar, divider and web view. */
public class LandingPageBinding extends ViewDataBinding {
    /**
     * Sized 5 to match the array length passed to mapBindings: the root plus four slots.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Says the view in slot 0 includes layout_web_header, whose own binding is stored in slot
        // 1.
        sIncludes.setIncludes(0, new String[] {"layout_web_header"}, new int[] {1}, new int[] {R.layout.layout_web_header});
        sViewsWithIds.put(R.id.layout_header, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.top_divider, 3);
        sViewsWithIds.put(R.id.web_view, 4);
    }

    public final LayoutWebHeaderBinding layoutHeader;
    public final Toolbar toolbar;
    public final View topDivider;
    public final DWebView webView;
    private long mDirtyFlags = -1;

    public LandingPageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LandingPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 1 holds the included layout's binding object, not a view, which is why it is cast
        // to LayoutWebHeaderBinding.
        layoutHeader = (LayoutWebHeaderBinding) bindings[1];
        toolbar = (Toolbar) bindings[2];
        // Kept as a plain View, so any view type at top_divider fits the cast.
        topDivider = (View) bindings[3];
        // The web view must be a DWebView in the layout, or this cast throws.
        webView = (DWebView) bindings[4];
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
