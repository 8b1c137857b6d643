/*
 * Data binding for the web view layout. It looks up the two views by id once, at construction, and
 * exposes them as final fields. It keeps the same pending-rebind flag as a binding without
 * variables.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import wendu.dsbridge.DWebView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.briretia.commonbiz.R;

/** Binding of layout activity_webview (made as the data-binding compiler makes it): its web view and loading indicator, no variables. */
public class ActivityWebviewBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.web_view, 1);
        sViewsWithIds.put(R.id.loading, 2);
    }

    public final DWebView webView;
    public final ProgressBar loading;
    private long mDirtyFlags = -1;

    public ActivityWebviewBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root's view tree and fills a 3-slot array; slots 1 and 2 receive
        // the views named in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityWebviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // These casts rely on the layout holding a DWebView under web_view and a ProgressBar under
        // loading; any other view type there throws ClassCastException.
        webView = (DWebView) bindings[1];
        loading = (ProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A rebind only marks the binding dirty; executeBindings clears the flag, since there
            // are no expressions to evaluate.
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
