package androidx.databinding;

import android.view.View;

/** Stand-in for androidx.databinding's DataBinderMapper: makes the binding of a layout's root view. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
