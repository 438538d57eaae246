/*
 * Fills the edit-data form from a User. setUser stores the user, sets dirty bit 0x1 and requests a
 * rebind, and executeBindings later reads the user's fields and writes them into the text views.
 * The constructor maps the inflated view tree into a 17-slot array, hands the slots to the
 * parent's fields and calls invalidateAll. invalidateAll sets bit 0x2 so that the first pass runs
 * even without a user. Each method reads or writes mDirtyFlags inside synchronized(this), so
 * setters and the binding pass can run on different threads.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

public class FragmentEditDataBindingImpl extends FragmentEditDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings sees only views in this layout.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 to 6 are absent because
        // those views are found through binding tags set on them in the layout. For example,
        // R.id.b_save maps to 16 and the constructor casts bindings[16] to the Button bSave, so
        // this table and that call must stay in step.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pb_loading, 7);
        sViewsWithIds.put(R.id.ll_first_name, 8);
        sViewsWithIds.put(R.id.ll_last_name, 9);
        sViewsWithIds.put(R.id.ll_id_type, 10);
        sViewsWithIds.put(R.id.ll_id_number, 11);
        sViewsWithIds.put(R.id.ll_mobile_phone, 12);
        sViewsWithIds.put(R.id.ll_address, 13);
        sViewsWithIds.put(R.id.ll_city, 14);
        sViewsWithIds.put(R.id.tv_city, 15);
        sViewsWithIds.put(R.id.b_save, 16);
    }
    /**
     * The root LinearLayout from slot 0. It is kept so its tag can be cleared, and it has no
     * public field.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentEditDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count: the root at 0, the tagged views at 1 to 6 and the id-mapped views
        // at 7 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentEditDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[16]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the binding tags that mapBindings used to find these views, once they are no
        // longer needed for lookup.
        this.etAddress.setTag(null);
        this.etFirstName.setTag(null);
        this.etIdNumber.setTag(null);
        this.etLastName.setTag(null);
        this.etMobilePhone.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvIdType.setTag(null);
        // Stores this binding on the root view so it can later be retrieved from that view.
        setRootTag(root);
        // Forces a first binding pass even when no user has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with 0x2. That bit falls inside the 0x3 mask tested in
                // executeBindings, so every text view is rewritten on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, whether from setUser (0x1) or invalidateAll (0x2), means a pass
            // is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 26 is the same id that setUser announces. A non-User object here throws
        // ClassCastException at the cast. Any other id returns false, telling the caller the
        // variable does not belong to this layout.
        if (26 == variableId) {
            setUser((co.pellavio.ontrack.entities.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable co.pellavio.ontrack.entities.User User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 records a user change. It is ORed rather than assigned so that a pending 0x2
            // from invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        // Schedules executeBindings instead of running it now, so several setter calls in a row
        // lead to a single pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because this layout observes no fields (its local field count is 0), so
        // only setUser and invalidateAll cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock. A setUser arriving during the pass then
            // sets a fresh bit and triggers another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userIdNumber = null;
        java.lang.String userAddress = null;
        boolean userIdNumberEmpty = false;
        boolean userAddressEmpty = false;
        boolean userMobilePhoneEmpty = false;
        java.lang.String userFirstName = null;
        java.lang.String userMobilePhone = null;
        java.lang.String userLastName = null;
        boolean userIdentificationTypeNullable = false;
        co.pellavio.ontrack.entities.IdentificationType userIdentificationType = null;
        java.lang.String userIdentificationTypeName = null;

        // Reads the field once, so the whole pass uses one consistent user even if setUser runs
        // meanwhile.
        co.pellavio.ontrack.entities.User user = mUser;

        // The user is read only when bit 0x1 or 0x2 is pending. With a null user all strings stay
        // null and every presence flag below becomes false.
        if ((dirtyFlags & 0x3L) != 0) {

                if (user != null) {
                    // read user.idNumber
                    userIdNumber = user.getIdNumber();
                    // read user.address
                    userAddress = user.getAddress();
                    // read user.firstName
                    userFirstName = user.getFirstName();
                    // read user.lastName
                    userLastName = user.getLastName();
                    // read user.mobilePhone
                    userMobilePhone = user.getMobilePhone();
                    // read user.identificationType
                    userIdentificationType = user.getIdentificationType();
                }


                // read user.idNumber != null
                userIdNumberEmpty = userIdNumber != null;
                // read user.address != null
                userAddressEmpty = userAddress != null;
                // read user.mobilePhone != null
                userMobilePhoneEmpty = userMobilePhone != null;
                // read user.identificationType != null
                userIdentificationTypeNullable = (userIdentificationType) != (null);
            // Each pair of bits records which side of a null check was taken. For a user whose
            // idNumber is null, 0x100 is set and etIdNumber later receives the empty string.
            if((dirtyFlags & 0x3L) != 0) {
                if(userIdNumberEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(userAddressEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(userMobilePhoneEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(userIdentificationTypeNullable) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read user.idNumber != null ? user.idNumber : ""
                userIdNumber = ((userIdNumberEmpty) ? (userIdNumber) : (""));



                // read user.address != null ? user.address : ""
                userAddress = ((userAddressEmpty) ? (userAddress) : (""));



                // read user.mobilePhone != null ? user.mobilePhone : ""
                userMobilePhone = ((userMobilePhoneEmpty) ? (userMobilePhone) : (""));


            // getName is called only when identificationType is non-null. A user without one, or a
            // null user, therefore shows an empty tvIdType instead of throwing.
            if((dirtyFlags & 0x3L) != 0) {
                // read user.identificationType != null ? user.identificationType.name : ""
                userIdentificationTypeName = ((userIdentificationTypeNullable) ? (userIdentificationType.getName()) : (""));
            }
        }
        // First and last name are passed as read, null included. Address, id number, phone and id
        // type have already been replaced by empty strings when absent.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAddress, userAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFirstName, userFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etIdNumber, userIdNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLastName, userLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etMobilePhone, userMobilePhone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdType, userIdentificationTypeName);
        }
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
