/*
 * Concrete binding whose only job is to host two included layouts under the root and keep them in
 * step with it. onFieldChange maps each include to its own dirty bit. invalidateAll,
 * setLifecycleOwner and hasPendingBindings forward to both includes. executeBindings clears the
 * flags and runs the pending bindings of each include in turn.
 */
package app.payment.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.briretia.core.view.CustomizedToolbar;
import com.briretia.payment.R;

import databinding.BR;
import layouts.LayoutEmptyBankAccountBinding;
import layouts.LayoutEmptyDebitCardBinding;

public class EmptyPaymentMethodBindingImpl extends EmptyPaymentMethodBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Both includes sit directly in slot 0, the root: layout_empty_debit_card fills slot 1 and
        // layout_empty_bank_account slot 2. This is why the constructor casts bindings[1] to the
        // debit-card binding and bindings[2] to the bank-account one.
        sIncludes.setIncludes(0, new String[]{"layout_empty_debit_card", "layout_empty_bank_account"}, new int[]{1, 2}, new int[]{com.briretia.commonbiz.R.layout.layout_empty_debit_card, com.briretia.commonbiz.R.layout.layout_empty_bank_account});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Bits: 0x1 means the bank-account include changed, 0x2 the debit-card include changed, and
     * 0x4 a full rebind was requested.
     */
    private long dirtyFlags = -1L;


    public EmptyPaymentMethodBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EmptyPaymentMethodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: field 0 is the bank-account include and field 1 the debit-card
        // include, matching onFieldChange.
        super(bindingComponent, root, 2
            , (LayoutEmptyBankAccountBinding) bindings[2]
            , (LayoutEmptyDebitCardBinding) bindings[1]
            , (CustomizedToolbar) bindings[3]
            );
        // Links each included binding to this one as its container, matching the executeBindingsOn
        // calls in executeBindings.
        setContainedBinding(this.layoutEmptyBankAccount);
        setContainedBinding(this.layoutEmptyDebitCard);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.layoutEmptyDebitCard.setLifecycleOwner(owner);
        this.layoutEmptyBankAccount.setLifecycleOwner(owner);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x4L;
        }
        this.layoutEmptyDebitCard.invalidateAll();
        this.layoutEmptyBankAccount.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Either include having pending work makes this binding report pending work; the
        // debit-card include is checked first.
        if (this.layoutEmptyDebitCard.hasPendingBindings()) {
            return true;
        }
        if (this.layoutEmptyBankAccount.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutEmptyBankAccount((LayoutEmptyBankAccountBinding) object, fieldId);
            case 1 :
                return onChangeLayoutEmptyDebitCard((LayoutEmptyDebitCardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutEmptyBankAccount(LayoutEmptyBankAccountBinding LayoutEmptyBankAccount, int fieldId) {
        // Only BR._all counts; any other field id returns false without touching the flags.
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEmptyDebitCard(LayoutEmptyDebitCardBinding LayoutEmptyDebitCard, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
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
        // The flags are reset without being read, since each pass runs both includes whichever bit
        // was set; the debit-card include runs before the bank-account one.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.layoutEmptyDebitCard);
        ViewDataBinding.executeBindingsOn(this.layoutEmptyBankAccount);
    }
}
