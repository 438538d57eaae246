/*
 * Connects the wallet-orders layout to its list and progress bar. No data is bound: setVariable
 * stores nothing and executeBindings only clears the dirty flags. The constructor resolves the
 * views through mapBindings, clears the root's tag and requests the initial pass.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

public class FragmentWalletOrdersBindingImpl extends FragmentWalletOrdersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 1 holds the progress bar, slot 2 the list and slot 0 the root, so mapBindings below
        // uses an array of 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pb_loading, 1);
        sViewsWithIds.put(R.id.lv_orders, 2);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentWalletOrdersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 3-slot array from the tree under root before the private
        // constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentWalletOrdersBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slots 2 and 1 are passed in the base constructor's order: list first, then progress bar.
        super(bindingComponent, root, 0
                , (ListView) bindings[2]
                , (ProgressBar) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The initial pass only resets the flags, because nothing is bound.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // No variables are declared, so nothing is stored; the method returns true for any id.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock makes hasPendingBindings report false once a pass has
        // run.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;

}
