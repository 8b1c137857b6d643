/*
 * Concrete binding that feeds the list from getPaymentMethods() on the view model into the
 * RecyclerView through RecyclerViewBindingAdapter.setItems. setViewModel, invalidateAll and a
 * change on the object from getPaymentMethods() each set a dirty bit. executeBindings takes and
 * clears the bits, re-registers that object under local field 0 and pushes its current e() value
 * as the list. Every other view is only mapped to a field and never bound.
 */
package app.payment.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.D_2;
import androidx.lifecycle.z_2;
import androidx.recyclerview.widget.RecyclerView;

import com.briretia.core.view.CustomizedToolbar;
import com.briretia.paylater.moudle.paymentMethod.viewModel.ManagePaymentMethodViewModel;
import com.briretia.payment.R;

import java.util.List;

import adapters.RecyclerViewBindingAdapter;
import databinding.BR;

public class PaymentMethodListBindingImpl extends PaymentMethodListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id; each id maps to the bindings slot the constructor casts from, slots 2
        // to 6. Slot 1 is the tagged RecyclerView and slot 0 the root.
        sViewsWithIds.put(R.id.ll_buttom_tip, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.layoutEmptyPaymentMethod, 4);
        sViewsWithIds.put(R.id.bottomSection, 5);
        sViewsWithIds.put(R.id.btnAddPaymentMethod, 6);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bits: 0x1 means the payment-methods object changed, 0x2 the view model was replaced, and 0x4
     * a full rebind was requested. The field starts at all ones until the constructor's
     * invalidateAll sets 0x4.
     */
    private long dirtyFlags = -1L;


    public PaymentMethodListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PaymentMethodListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: field 0 is the object returned by getPaymentMethods(), registered
        // in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[5]
            , (Button) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (View) bindings[2]
            , (RecyclerView) bindings[1]
            , (CustomizedToolbar) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvPaymentMethods.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x4L;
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
            setViewModel((ManagePaymentMethodViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPaymentMethods((D_2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPaymentMethods(D_2 ViewModelPaymentMethods, int fieldId) {
        // Only whole-object changes (BR._all) set the bit; other field ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(com.briretia.paylater.moudle.paymentMethod.viewModel.ManagePaymentMethodViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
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
        List rvPaymentMethodsViewModelPaymentMethods = null;
        z_2 viewModelPaymentMethods = null;
        List viewModelPaymentMethodsValue = null;
        com.briretia.paylater.moudle.paymentMethod.viewModel.ManagePaymentMethodViewModel viewModel = this.viewModel;

        // Mask 0x7 covers all three bits, so any change redoes the whole read. For example, a list
        // change sets 0x1, 0x1 & 0x7 is nonzero, and the list is read again and pushed.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getPaymentMethods()
                    viewModelPaymentMethods = viewModel.getPaymentMethods();
                }
                // Called even when the view model is null, so a null argument drops the earlier
                // registration and later changes on the old object no longer mark this binding
                // dirty.
                updateLiveDataRegistration(0, viewModelPaymentMethods);


                if (viewModelPaymentMethods != null) {
                    // The value from e() is cast to List. With no view model, no object or a null
                    // value, null is what reaches setItems.
                    viewModelPaymentMethodsValue = (List) viewModelPaymentMethods.e();
                }


                rvPaymentMethodsViewModelPaymentMethods = viewModelPaymentMethodsValue;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            RecyclerViewBindingAdapter.setItems(this.rvPaymentMethods, rvPaymentMethodsViewModelPaymentMethods);
        }
    }
}
