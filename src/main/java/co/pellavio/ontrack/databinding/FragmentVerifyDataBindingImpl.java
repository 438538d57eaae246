/*
 * Fills a verify-data screen from a User: first and last name go straight into two text views,
 * while identification type name, id number, mobile phone and address each fall back to the
 * verify_data_fragment_empty_data string when missing. setUser raises dirty bit 0x1, and the
 * constructor and invalidateAll raise 0x2. executeBindings takes those bits under lock, reads
 * every user field, then adds branch bits to its local copy that decide which derived values to
 * compute before all six views are written. The branch bits exist only within one executeBindings
 * call and are never stored back in mDirtyFlags.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.IdentificationType;
import co.pellavio.ontrack.entities.User;

public class FragmentVerifyDataBindingImpl extends FragmentVerifyDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 10 hold views reached only by id, and slots 0 to 6 hold the root and the six
        // text views this class writes to, so mapBindings below needs an array of 11.
        sViewsWithIds.put(R.id.pb_loading, 7);
        sViewsWithIds.put(R.id.tv_city, 8);
        sViewsWithIds.put(R.id.b_data_ok, 9);
        sViewsWithIds.put(R.id.b_update, 10);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;

    public FragmentVerifyDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentVerifyDataBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // No observable fields are watched (count 0). Slots 9, 10, 7 and 8 are passed in the base
        // constructor's order: bDataOk, bUpdate, pbLoading, tvCity.
        super(bindingComponent, root, 0
                , (Button) bindings[9]
                , (Button) bindings[10]
                , (ProgressBar) bindings[7]
                , (TextView) bindings[8]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the marker tags on the root and the six bound text views once they are captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass fills all six text views even if setUser is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 drops a pending 0x1 without losing it, because every user-based text
            // is gated on the mask 0x3.
            mDirtyFlags = 0x2L;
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
        // 26 is the id for the user variable. Any other id returns false.
        if (26 == variableId) {
            setUser((User) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUser(@Nullable User user) {
        this.mUser = user;
        synchronized (this) {
            // Marks the user as changed under the lock that executeBindings uses to read and clear
            // the flags, so the update cannot be lost in between.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        // The views are updated later in executeBindings, not here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear: setters called during this pass mark new work for the next one.
            mDirtyFlags = 0;
        }
        // field initialization
        IdentificationType userIdentificationType = null;
        String userIdentificationTypeName = null;
        String userAddress = null;
        String userFirstName = null;
        String userLastName = null;
        String userAddressAndAddressIsEmptyAndProvideUserAddress = null;
        User user = mUser;
        String botUserMobilePhoneElseProvideEmptyData = null;
        String dirtyFlagsBoolUserIdNumberIsEmptyAndUserIdNumberIsEmpty_userIdNumber = null;
        String dirtyFlagsUserIdentificationTypeNameToIdentificationTypeNameElseProvideIdTypeEmptyOptions = null;
        String userMobilePhone = null;
        String userIdNumber = null;
        boolean boolUserHasMobilePhone = false;
        boolean boolUserHasId = false;
        boolean boolUserHasAddress = false;
        boolean boolUserHasIdentificationType = false;
        boolean boolAddressIsEmpty_userAddressAndAddressIsEmpty = false;
        boolean boolUserMobilePhoneIsEmpty_userMobilePhone = false;
        boolean boolUserIdNumberIsEmpty_userIdNumber = false;

        // The mask 0x3 is true when the user changed or a full rebind was requested. All six texts
        // are then recomputed together.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null user, every field stays null, so both name views get null text and the
            // other four get the empty-data string.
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
            boolUserHasId = (userIdNumber) != (null);
            // read user.address != null
            boolUserHasAddress = (userAddress) != (null);
            // read user.mobilePhone != null
            boolUserHasMobilePhone = (userMobilePhone) != (null);
            // read user.identificationType != null
            boolUserHasIdentificationType = (userIdentificationType) != (null);
            // Each field sets one of a pair of branch bits: id number 0x200 present / 0x100
            // absent, address 0x20 / 0x10, mobile phone 0x2000 / 0x1000, identification type 0x8 /
            // 0x4. The checks below read the "present" bits so that they only dereference non-null
            // values.
            if((dirtyFlags & 0x3L) != 0) {
                if(boolUserHasId) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(boolUserHasAddress) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(boolUserHasMobilePhone) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(boolUserHasIdentificationType) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // Bit 0x8 is set only when the identification type is non-null. Its name can still be
        // null, and the view then shows null text rather than the fallback.
        if ((dirtyFlags & 0x8L) != 0) {

                if (userIdentificationType != null) {
                    // read user.identificationType.name
                    userIdentificationTypeName = userIdentificationType.getName();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {

                // read !(user.address != null ? user.address.isEmpty() : false)
                boolAddressIsEmpty_userAddressAndAddressIsEmpty = !(userAddress != null ? userAddress.isEmpty() : false);
        }
        // Same rule for the id number: true only when it is non-null and not "".
        if ((dirtyFlags & 0x200L) != 0) {

                // read !(user.idNumber != null ? user.idNumber.isEmpty() : false)
                boolUserIdNumberIsEmpty_userIdNumber = !(userIdNumber != null ? userIdNumber.isEmpty() : false);
        }
        // Same rule for the mobile phone: true only when it is non-null and not "".
        if ((dirtyFlags & 0x2000L) != 0) {

                // read !(user.mobilePhone != null ? user.mobilePhone.isEmpty() : false)
                boolUserMobilePhoneIsEmpty_userMobilePhone = !(userMobilePhone != null ? userMobilePhone.isEmpty() : false);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Only a null identification type selects the empty-data text. A present type with
                // an empty name shows that empty name.
                if (boolUserHasIdentificationType) {
                    // read user.identificationType.name
                    dirtyFlagsUserIdentificationTypeNameToIdentificationTypeNameElseProvideIdTypeEmptyOptions = userIdentificationTypeName;
                } else {
                    // no identification type: show the empty-data text
                    dirtyFlagsUserIdentificationTypeNameToIdentificationTypeNameElseProvideIdTypeEmptyOptions = mboundView3.getResources().getString(R.string.verify_data_fragment_empty_data);
                }
                // An address needs to be both non-null and non-empty to be shown. For example,
                // address "" takes the else branch and shows the empty-data text.
                if (boolUserHasAddress && boolAddressIsEmpty_userAddressAndAddressIsEmpty) {
                    // read user.address
                    userAddressAndAddressIsEmptyAndProvideUserAddress = userAddress;
                } else {
                    // missing or empty address: show the empty-data text
                    userAddressAndAddressIsEmptyAndProvideUserAddress = mboundView6.getResources().getString(R.string.verify_data_fragment_empty_data);
                }
                // The id number follows the same rule as the address: null or "" shows the
                // empty-data text.
                if (boolUserHasId && boolUserIdNumberIsEmpty_userIdNumber) {
                    // read user.idNumber
                    dirtyFlagsBoolUserIdNumberIsEmptyAndUserIdNumberIsEmpty_userIdNumber = userIdNumber;
                } else {
                    // missing or empty id number: show the empty-data text
                    dirtyFlagsBoolUserIdNumberIsEmptyAndUserIdNumberIsEmpty_userIdNumber = mboundView4.getResources().getString(R.string.verify_data_fragment_empty_data);
                }
                // The mobile phone follows the same rule: null or "" shows the empty-data text.
                if (boolUserHasMobilePhone && boolUserMobilePhoneIsEmpty_userMobilePhone) {
                    // read user.mobilePhone
                    botUserMobilePhoneElseProvideEmptyData = userMobilePhone;
                } else {
                    // missing or empty mobile phone: show the empty-data text
                    botUserMobilePhoneElseProvideEmptyData = mboundView5.getResources().getString(R.string.verify_data_fragment_empty_data);
                }
        }
        // First and last name get no fallback, so a null or empty value is written as is.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, userFirstName);
            TextViewBindingAdapter.setText(this.mboundView2, userLastName);
            TextViewBindingAdapter.setText(this.mboundView3, dirtyFlagsUserIdentificationTypeNameToIdentificationTypeNameElseProvideIdTypeEmptyOptions);
            TextViewBindingAdapter.setText(this.mboundView4, dirtyFlagsBoolUserIdNumberIsEmptyAndUserIdNumberIsEmpty_userIdNumber);
            TextViewBindingAdapter.setText(this.mboundView5, botUserMobilePhoneElseProvideEmptyData);
            TextViewBindingAdapter.setText(this.mboundView6, userAddressAndAddressIsEmptyAndProvideUserAddress);
        }
    }

    // dirty flag: 0x1L user, 0x2L full rebind
    private long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
}
