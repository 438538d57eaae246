/*
 * Concrete binding for the top-up layout: it maps 30 view ids plus the root into slots, passes
 * them to the parent constructor, and computes one value on rebind, the payroll deduction button's
 * visibility from MarketManager. The dirty flag is a single long guarded by the instance lock. The
 * constructor calls invalidateAll, which sets bit 1 and requests a rebind, and executeBindings
 * snapshots and clears the flags before testing that bit. There are no variables and no observed
 * fields.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.MarketManager;

public class FragmentTopUpBindingImpl extends FragmentTopUpBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 2 to 31. Slot 0 is the root, and slot 1 holds the payroll deduction button,
     * which has no entry here but still fills bindings[1], as the constructor's cast shows.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.pb_loading, 2);
        sViewsWithIds.put(R.id.sv_scroll, 3);
        sViewsWithIds.put(R.id.ll_label_your_money, 4);
        sViewsWithIds.put(R.id.tv_your_balance, 5);
        sViewsWithIds.put(R.id.tv_balance, 6);
        sViewsWithIds.put(R.id.ll_label_methods, 7);
        sViewsWithIds.put(R.id.tv_label_method, 8);
        sViewsWithIds.put(R.id.b_information, 9);
        sViewsWithIds.put(R.id.ll_list_methods, 10);
        sViewsWithIds.put(R.id.rg_payment_method, 11);
        sViewsWithIds.put(R.id.rb_method_pse, 12);
        sViewsWithIds.put(R.id.rb_method_credit_card, 13);
        sViewsWithIds.put(R.id.rb_method_cash, 14);
        sViewsWithIds.put(R.id.rb_method_nequi, 15);
        sViewsWithIds.put(R.id.rb_method_bancolombia, 16);
        sViewsWithIds.put(R.id.tv_label_amount, 17);
        sViewsWithIds.put(R.id.ll_list_amounts, 18);
        sViewsWithIds.put(R.id.rg_payment_amount, 19);
        sViewsWithIds.put(R.id.rb_amount_50k, 20);
        sViewsWithIds.put(R.id.rb_amount_100k, 21);
        sViewsWithIds.put(R.id.rb_amount_200k, 22);
        sViewsWithIds.put(R.id.rb_amount_400k, 23);
        sViewsWithIds.put(R.id.rb_amount_other, 24);
        sViewsWithIds.put(R.id.et_value, 25);
        sViewsWithIds.put(R.id.tv_new_balance, 26);
        sViewsWithIds.put(R.id.ll_commission, 27);
        sViewsWithIds.put(R.id.tv_commission_info, 28);
        sViewsWithIds.put(R.id.tv_commission, 29);
        sViewsWithIds.put(R.id.tv_total, 30);
        sViewsWithIds.put(R.id.b_continue, 31);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentTopUpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the array length: slots 0 through 31.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentTopUpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the slot given to its id above; for example, bContinue takes
        // bindings[31] because R.id.b_continue was put at 31.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[31]
            , (android.widget.Button) bindings[9]
            , (android.widget.EditText) bindings[25]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.RadioButton) bindings[21]
            , (android.widget.RadioButton) bindings[22]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioGroup) bindings[19]
            , (android.widget.RadioGroup) bindings[11]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the two views in slots 0 and 1, which have no entry in sViewsWithIds, get their
        // tags cleared.
        this.rbMethodPayrollDeduction.setTag(null);
        setRootTag(root);
        // Comes after every field is assigned, so the rebind it requests can reach
        // rbMethodPayrollDeduction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag executeBindings tests, so this makes the next pass
                // recompute the payroll button's visibility.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing inside the lock means an invalidateAll arriving during the pass
            // sets fresh flags that this pass does not erase, so another rebind follows.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After invalidateAll the flags are 0x1 and this test passes. A later pass without
        // invalidation skips the lookup, so a changed answer from MarketManager shows only after
        // invalidateAll is called again.
        if ((dirtyFlags & 0x1L) != 0) {
            // the payroll deduction option is only shown where the market supports it
            this.rbMethodPayrollDeduction.setVisibility(MarketManager.getInstance().hasPayrollDeduction()?View.VISIBLE:View.GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
