/*
 * Binds BindCardTipsViewModel to the tips screen: its tips list goes to the progress toolbar, and
 * the boolean from getCardAsPrimary() enables the submit button. The binding of an included layout
 * is driven alongside. Changes arrive through setViewModel, invalidateAll, or onFieldChange for
 * the two local fields, and each sets a bit in dirtyFlags. executeBindings clears the bits and
 * reapplies only the values whose bits were set. invalidateAll, setLifecycleOwner and
 * hasPendingBindings also forward to the included binding, so both stay in step.
 */
package app.payment.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.D_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.z_2;

import com.briretia.core.view.CustomizedToolbar;
import com.briretia.core.view.ImproveInfoProgressIndicatorToolbar;
import com.briretia.payment.R;
import com.briretia.payment.bind.ui.viewModel.BindCardTipsViewModel;

import java.util.List;

import databinding.BR;
import layouts.LayoutSetCardAsPrimaryBinding;

public class BindCardTipsBindingImpl extends BindCardTipsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve binding slots; slot 2, the LinearLayout kept as mboundView1, hosts the
        // layout_set_card_as_primary include, whose binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(2, new String[]{"layout_set_card_as_primary"}, new int[]{4}, new int[]{com.briretia.commonbiz.R.layout.layout_set_card_as_primary});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_toolbar, 5);
        sViewsWithIds.put(R.id.toolbar_container, 6);
        sViewsWithIds.put(R.id.ll_payment_tip, 7);
        sViewsWithIds.put(R.id.tv_payment_tip_title, 8);
        sViewsWithIds.put(R.id.tv_payment_tip_desc, 9);
        sViewsWithIds.put(R.id.llFormContainer, 10);
        sViewsWithIds.put(R.id.bindCardTips, 11);
    }
    // views
    private final ConstraintLayout mboundView0;
    private final LinearLayout mboundView1;
    /**
     * Bits: 0x1 means the included layout changed, 0x2 the card-as-primary object changed, 0x4 the
     * view model was replaced, and 0x8 a full rebind was requested.
     */
    private long dirtyFlags = -1L;

    public BindCardTipsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private BindCardTipsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: field 0 is the included binding and field 1 the object from
        // getCardAsPrimary(), matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (TextView) bindings[11]
            , (Button) bindings[3]
            , (ImproveInfoProgressIndicatorToolbar) bindings[1]
            , (LayoutSetCardAsPrimaryBinding) bindings[4]
            , (FrameLayout) bindings[10]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[5]
            , (CustomizedToolbar) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            );
        this.submitButton.setTag(null);
        this.progressToolbar.setTag(null);
        // Links the included binding to this one as its container, which pairs with the
        // executeBindingsOn call at the end of executeBindings.
        setContainedBinding(this.layoutSetCardAsPrimary);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[2];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Forwarded so the included layout uses the same lifecycle owner as this binding.
        this.layoutSetCardAsPrimary.setLifecycleOwner(owner);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x8L;
        }
        // Invalidates the include too, so a full rebind covers its views as well.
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
        // Pending work in the include counts as pending work for this binding, even when its own
        // flags are clear.
        if (this.layoutSetCardAsPrimary.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((BindCardTipsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSetCardAsPrimary((LayoutSetCardAsPrimaryBinding) object, fieldId);
            case 1 :
                return onChangeViewModelCardAsPrimary((D_2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSetCardAsPrimary(LayoutSetCardAsPrimaryBinding setCardAsPrimary, int fieldId) {
        // Only whole-object changes (BR._all) are recorded; any other field id returns false and
        // leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardAsPrimary(D_2 viewModelCardAsPrimary, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(BindCardTipsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Executes bindings when data changes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCardAsPrimary = false;
        List viewModelTips = null;
        BindCardTipsViewModel viewModel = this.viewModel;
        z_2 viewModelCardAsPrimary = null;

        // Worked case: a change on local field 1 sets only 0x2. Since 0x2 & 0xc is 0, tips are not
        // re-read and the toolbar keeps its data. Since 0x2 & 0xe is nonzero, the button state is
        // recomputed. A lone 0x1 passes 0xf but neither inner mask.
        if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xcL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getTips()
                        viewModelTips = viewModel.getTips();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        // read viewModel != null ? viewModel.getCardAsPrimary() : null
                        viewModelCardAsPrimary = ((viewModel) != (null)) ? viewModel.getCardAsPrimary() : null;
                        // Registers the current object under local field 1, replacing any earlier
                        // one, so its later changes call onFieldChange with localFieldId 1. A null
                        // argument leaves nothing registered.
                        updateLiveDataRegistration(1, viewModelCardAsPrimary);
                        // read ViewDataBinding.safeUnbox(viewModel.getCardAsPrimary() value)
                        androidxDatabindingViewDataBindingSafeUnboxViewModelCardAsPrimary = ViewDataBinding.safeUnbox(viewModelCardAsPrimary != null ? (Boolean) viewModelCardAsPrimary.e() : null);
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.submitButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelCardAsPrimary);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.progressToolbar.setData(viewModelTips);
        }
        // Runs any pending bindings of the include after this binding's own views, on every pass.
        ViewDataBinding.executeBindingsOn(this.layoutSetCardAsPrimary);
    }
}
