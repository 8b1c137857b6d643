/*
 * Concrete binding that maps the inflated view tree to fields and pushes two function values from
 * the view model into the bank-account field. setViewModel and invalidateAll set bits in
 * dirtyFlags and request a rebind. The data-binding runtime then calls executeBindings, which
 * takes and clears the bits under the lock and reapplies the values when either bit was set. No
 * local fields are observed, so only these two calls trigger updates.
 */
package app.payment.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.moudle.credit.ui.AACField;
import com.briretia.payment.R;
import com.briretia.payment.bind.ui.viewModel.BindBankAccountViewModel;

import databinding.BR;
import kotlin.jvm.functions.Function1;

public class BindBankAccountBindingImpl extends BindBankAccountBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id; each id maps to the bindings slot the constructor casts from,
        // etBankName to 2 and ivBankLogo to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etBankName, 2);
        sViewsWithIds.put(R.id.ivBankLogo, 3);
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Bit 0x1 marks a replaced view model and 0x2 a full rebind; the field starts at all ones and
     * the constructor's invalidateAll sets it to exactly 0x2.
     */
    private long dirtyFlags = -1L;


    public BindBankAccountBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root layout, 1 the tagged account field, and 2 and 3 come from the
        // id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BindBankAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AACField) bindings[2]
            , (AACField) bindings[1]
            , (ImageView) bindings[3]
            );
        this.etBankAccount.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((BindBankAccountViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields are registered in the constructor, so no change can be reported here.
        return false;
    }

    @Override
    public void setViewModel(BindBankAccountViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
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
        Function1 etBankAccountValidRuleOnFocusChanged = null;
        Function1 etBankAccountValidRule = null;
        com.briretia.payment.bind.ui.viewModel.BindBankAccountViewModel viewModel = this.viewModel;

        // Mask 0x3 covers both bits: after setViewModel the flags are 0x1, and 0x1 & 0x3 is
        // nonzero. With a null view model both values stay null and are still pushed to the field.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isBankAccountValid()
                        etBankAccountValidRuleOnFocusChanged = viewModel.isBankAccountValid();
                        // read viewModel.getBankNameVerify()
                        etBankAccountValidRule = viewModel.getBankNameVerify();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.etBankAccount.setValidRule(etBankAccountValidRule);
            this.etBankAccount.setValidRuleOnFocusChanged(etBankAccountValidRuleOnFocusChanged);
        }
    }
}
