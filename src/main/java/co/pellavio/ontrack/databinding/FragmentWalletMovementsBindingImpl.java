/*
 * Connects the wallet-movements layout to its four id-referenced views. The layout binds no data:
 * executeBindings only clears the dirty flags, and setVariable stores nothing. The constructor
 * resolves the views through mapBindings, clears the root's tag and requests the initial pass.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

public class FragmentWalletMovementsBindingImpl extends FragmentWalletMovementsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 hold the id-referenced views and slot 0 holds the root, so mapBindings
        // below uses an array of 5.
        sViewsWithIds.put(R.id.pb_loading, 1);
        sViewsWithIds.put(R.id.tv_selected_date_filter, 2);
        sViewsWithIds.put(R.id.b_change_filter, 3);
        sViewsWithIds.put(R.id.lv_movements, 4);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentWalletMovementsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 5-slot array from the tree under root before the private
        // constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentWalletMovementsBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slots 3, 4, 1 and 2 are passed in the base constructor's order: button, list, progress
        // bar, text view.
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (ListView) bindings[4]
                , (ProgressBar) bindings[1]
                , (TextView) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests one binding pass. That pass only resets the flags, because nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the single flag, used to mark a pending pass.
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
        // No variables are declared, so nothing is stored; the method returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared under the lock, so hasPendingBindings reports false once a
            // pass has run.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;

}
