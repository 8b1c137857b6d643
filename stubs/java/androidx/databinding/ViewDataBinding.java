/*
 * Rebinds through a main-thread Handler post whatever the owner's state, while androidx schedules
 * them on Choreographer frames and holds them until the lifecycle owner is started.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

/**
 * Stand-in for androidx.databinding's ViewDataBinding (the databinding-runtime AAR is not served by any registry):
 * the members the project's binding classes use. A binding holds its layout's views, re-runs its bindings after
 * invalidateAll/requestRebind (on the next main-loop turn, or at once through executePendingBindings), and observes the
 * LiveData it registers while a lifecycle owner is set.
 */
public abstract class ViewDataBinding implements ViewBinding {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View mRoot;
    private final LiveData<?>[] mLiveData;
    private final Observer<?>[] mObservers;
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind;
    private final Runnable mRebind = this::executePendingBindings;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLiveData = new LiveData<?>[localFieldCount];
        mObservers = new Observer<?>[localFieldCount];
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** Observes the registered LiveData for this owner's lifetime (none when null). */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (mLifecycleOwner == owner) return;
        mLifecycleOwner = owner;
        for (int i = 0; i < mLiveData.length; i++) {
            if (mLiveData[i] != null) observe(i);
        }
    }

    public void executePendingBindings() {
        MAIN.removeCallbacks(mRebind);
        mPendingRebind = false;
        if (hasPendingBindings()) executeBindings();
    }

    protected void requestRebind() {
        if (mPendingRebind) return;
        mPendingRebind = true;
        MAIN.post(mRebind);
    }

    protected void setRootTag(View view) {
        // The binding goes in the view's plain tag and replaces any tag there; androidx stores it
        // under its own dataBinding tag key.
        view.setTag(this);
    }

    /** Watches [data] as local field [localFieldId]; a change goes to onFieldChange, which asks for a rebind. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> data) {
        if (mLiveData[localFieldId] == data) return false;
        if (mLiveData[localFieldId] != null) mLiveData[localFieldId].removeObserver((Observer) mObservers[localFieldId]);
        mLiveData[localFieldId] = data;
        mObservers[localFieldId] = null;
        if (data != null) observe(localFieldId);
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void observe(int localFieldId) {
        LiveData data = mLiveData[localFieldId];
        if (mObservers[localFieldId] != null) data.removeObserver((Observer) mObservers[localFieldId]);
        if (mLifecycleOwner == null) return;
        Observer observer = value -> {
            if (onFieldChange(localFieldId, data, 0)) requestRebind();
        };
        mObservers[localFieldId] = observer;
        data.observe(mLifecycleOwner, observer);
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executePendingBindings();
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                  ViewGroup parent, boolean attachToParent,
                                                                  Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * The layout's views by binding index: 0 the root, then the views whose ids [viewsWithIds] maps to an index; an
     * included layout (its include carries an id) becomes that layout's binding.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        SparseArray<Integer> includedLayouts = new SparseArray<>();
        if (includes != null) {
            for (int i = 0; i < includes.indexes.length; i++) {
                if (includes.indexes[i] == null) continue;
                for (int k = 0; k < includes.indexes[i].length; k++) {
                    includedLayouts.put(includes.indexes[i][k], includes.layoutIds[i][k]);
                }
            }
        }
        mapViews(bindingComponent, root, bindings, includedLayouts, viewsWithIds);
        return bindings;
    }

    private static void mapViews(DataBindingComponent component, View view, Object[] bindings,
                                 SparseArray<Integer> includedLayouts, SparseIntArray viewsWithIds) {
        // Views are found by id alone; androidx also finds views and included layouts through the
        // binding and layout tags its compiler writes, which this stub never reads.
        int index = viewsWithIds == null || view.getId() == View.NO_ID ? -1 : viewsWithIds.get(view.getId(), -1);
        if (index > 0 && bindings[index] == null) {
            Integer layoutId = includedLayouts.get(index);
            if (layoutId != null) {
                bindings[index] = DataBindingUtil.bind(component, view, layoutId);
                return;
            }
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViews(component, group.getChildAt(i), bindings, includedLayouts, viewsWithIds);
            }
        }
    }

    /** The layouts included at each binding index, as the generated bindings declare them. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
