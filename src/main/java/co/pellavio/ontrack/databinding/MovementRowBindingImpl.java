/*
 * Keeps the title, type, date and amount text views of a wallet movement row in step with the
 * movement held by the binding. setMovement and invalidateAll set bits in mDirtyFlags under the
 * object's lock and ask for a rebind. executeBindings later takes and clears those bits, reads the
 * movement's getters once and pushes the strings to the views.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.BR;
import co.pellavio.ontrack.R;

/**
 * Shows the movement's title, type, date and amount. Bit 0x1 marks the movement and 0x2 a full
 * refresh.
 */
public class MovementRowBindingImpl extends MovementRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the picture is found by id, in slot 5. Slots 0 to 4, which hold the root and the
        // four text views, are filled by mapBindings from the layout.
        sViewsWithIds.put(R.id.iv_image, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public MovementRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MovementRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags after mapping removes their markers. setRootTag then stores this
        // binding on the root, so a later bind on that view finds this object.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvAmount.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops a pending 0x1, which loses nothing: 0x2 alone passes the 0x3
                // mask in executeBindings and the movement is read again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.movement is accepted. Any other id returns false and changes nothing, and a
        // value that is not a WalletMovement fails the cast.
        if (BR.movement == variableId) {
            setMovement((co.pellavio.ontrack.entities.market.WalletMovement) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMovement(@Nullable co.pellavio.ontrack.entities.market.WalletMovement Movement) {
        // Example: flags 0x0 become 0x1, and 0x1 & 0x3 is nonzero, so the next pass reads this
        // movement again.
        this.mMovement = Movement;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.movement);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setMovement during the rest
            // of this pass sets a fresh bit and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.pellavio.ontrack.entities.market.WalletMovement movement = mMovement;
        java.lang.String movementTitle = null;
        java.lang.String movementType = null;
        java.lang.String movementDatetime = null;
        java.lang.String movementAmount = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null movement leaves all four strings null, so the text views are emptied
                // rather than keeping earlier text.
                if (movement != null) {
                    // read movement.title
                    movementTitle = movement.getTitle();
                    // read movement.type
                    movementType = movement.getType();
                    // read movement.datetime
                    movementDatetime = movement.getDatetime();
                    // read movement.amount
                    movementAmount = movement.getAmount();
                }
        }
        // A pass with neither bit set writes nothing to the views.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, movementTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, movementType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, movementDatetime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmount, movementAmount);
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): movement
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
