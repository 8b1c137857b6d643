/*
 * Concrete binding for a layout with no variables of its own. It only wires the view tree to
 * fields and keeps the included layout_set_card_as_primary binding in step. invalidateAll,
 * setLifecycleOwner and hasPendingBindings forward to the include. executeBindings just clears the
 * flags and runs the include's pending bindings.
 */
package app.payment.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.briretia.core.view.CustomizedToolbar;
import com.briretia.payment.R;

import databinding.BR;
import layouts.LayoutSetCardAsPrimaryBinding;

public class DeleteCardBindingImpl extends DeleteCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: slot 1, the container LinearLayout, hosts the include, whose binding fills
        // slot 2; slots 3 to 5 come from the id table.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[]{"layout_set_card_as_primary"}, new int[]{2}, new int[]{com.briretia.commonbiz.R.layout.layout_set_card_as_primary});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.btnDel, 5);
    }
    // views
    private final RelativeLayout mboundView0;
    /**
     * Bit 0x1 marks a change in the include and 0x4 a full rebind. executeBindings does the same
     * work whatever bits are set, so they matter only to hasPendingBindings.
     */
    private long dirtyFlags = -1L;

    public DeleteCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DeleteCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1, taken by the included binding as field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (Button) bindings[5]
            , (View) bindings[4]
            , (LayoutSetCardAsPrimaryBinding) bindings[2]
            , (LinearLayout) bindings[1]
            , (CustomizedToolbar) bindings[3]
            );
        setContainedBinding(this.layoutSetCardAsPrimary);
        this.llDeleteContainer.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.layoutSetCardAsPrimary.setLifecycleOwner(owner);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x4L;
        }
        this.layoutSetCardAsPrimary.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // A binding with clear flags still reports pending work when the include has some.
        if (this.layoutSetCardAsPrimary.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so none can be set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSetCardAsPrimary((LayoutSetCardAsPrimaryBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSetCardAsPrimary(LayoutSetCardAsPrimaryBinding setCardAsPrimary, int fieldId) {
        // Only BR._all changes are recorded; other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Executes bindings when data changes.
     */
    @Override
    protected void executeBindings() {
        // Flags are cleared without being read, because every pass does the same single step.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.layoutSetCardAsPrimary);
    }
}
