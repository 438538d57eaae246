/*
 * Binds one GetCcuInfoResponse.Caretaker onto a row of five views: an image, a name, and two
 * optional lines for the id number and the mobile phone. setCaretaker stores the value, marks bit
 * 0x1 of mDirtyFlags under the instance lock and asks for a rebind; invalidateAll does the same
 * with bit 0x2. executeBindings then takes and clears those bits under the same lock. When either
 * bit is present, it recomputes every view, ORing further bits into its local copy only, to route
 * each value through the branches that need it.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;
import co.pellavio.ontrack.entities.Person;

import de.hdodenhof.circleimageview.CircleImageView;

public class CcuCaretakerRowBindingImpl extends CcuCaretakerRowBinding  {

    /**
     * Both are null because the row has no included layouts and no views bound by id alone, so
     * mapBindings fills the array only with the bound views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final CircleImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    /**
     * Maps the inflated root into an array of exactly 5 views, indexed 0 to 4 in the order the
     * private constructor casts them.
     */
    public CcuCaretakerRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CcuCaretakerRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange can return false unconditionally.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Each mapped view has its tag reset to null, and setRootTag then ties the root view to
        // this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // This first invalidation marks the row dirty, so the first binding pass writes every view
        // even before a caretaker is set.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2 instead of ORing, since executeBindings treats 0x1 and 0x2
     * alike through its 0x3 mask.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports a pending pass while any dirty bit is set, including the all-ones value mDirtyFlags
     * holds before the constructor's invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 4 is accepted, and its value is cast to GetCcuInfoResponse.Caretaker; any
     * other id returns false so the caller can tell the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setCaretaker((GetCcuInfoResponse.Caretaker) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written outside the lock, which guards only mDirtyFlags;
     * notifyPropertyChanged(4) tells observers of the bindable caretaker before the rebind is
     * requested.
     */
    public void setCaretaker(@Nullable GetCcuInfoResponse.Caretaker Caretaker) {
        this.mCaretaker = Caretaker;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so there is never a field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a setter that runs during binding marks new bits
        // and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String caretakerFullName = null;
        java.lang.String caretakerIdNumber = null;
        java.lang.String caretakerMobilePhone = null;
        java.lang.String caretakerImage = null;
        GetCcuInfoResponse.Caretaker caretaker = mCaretaker;
        boolean caretakerIdNumberNotNull = false;
        boolean caretakerMobilePhoneNotNull = false;
        boolean caretakerIdNumberNotEmpty = false;
        boolean caretakerMobilePhoneNotEmpty = false;
        boolean showIdNumber = false;
        boolean showMobilePhone = false;
        int idNumberVisibility = 0;
        int mobilePhoneVisibility = 0;
        java.lang.String idNumberText = null;
        java.lang.String mobilePhoneText = null;
        java.lang.String idNumberTextOrEmpty = null;
        java.lang.String mobilePhoneTextOrEmpty = null;

        // A null caretaker leaves all four strings null, so the image gets null, the name is
        // cleared and both optional lines end up GONE with empty text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (caretaker != null) {
                    // read caretaker.fullName
                    caretakerFullName = caretaker.getFullName();
                    // read caretaker.idNumber
                    caretakerIdNumber = caretaker.getIdNumber();
                    // read caretaker.image
                    caretakerImage = caretaker.getImage();
                    // read caretaker.mobilePhone
                    caretakerMobilePhone = caretaker.getMobilePhone();
                }


                // read caretaker.idNumber != null
                caretakerIdNumberNotNull = (caretakerIdNumber) != (null);
                // read caretaker.mobilePhone != null
                caretakerMobilePhoneNotNull = (caretakerMobilePhone) != (null);
            // 0x2000 marks a non-null id number and 0x1000 a null one; only 0x2000 lets the
            // isEmpty check below run, so isEmpty is never called on null. The mobile phone uses
            // 0x8 and 0x4 the same way.
            if((dirtyFlags & 0x3L) != 0) {
                if(caretakerIdNumberNotNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(caretakerMobilePhoneNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        if ((dirtyFlags & 0x8L) != 0) {

                // read !caretaker.mobilePhone.isEmpty()
                caretakerMobilePhoneNotEmpty = !(caretakerMobilePhone != null ? caretakerMobilePhone.isEmpty() : false);
        }
        if ((dirtyFlags & 0x2000L) != 0) {

                // read !caretaker.idNumber.isEmpty()
                caretakerIdNumberNotEmpty = !(caretakerIdNumber != null ? caretakerIdNumber.isEmpty() : false);
        }

        // A line is shown only if its value is non-null and non-empty. Example: with idNumber "",
        // 0x2000 is set and isEmpty is true, so showIdNumber is false and 0x500 is ORed in. Bit
        // 0x800 stays clear, no formatting happens, and view 3 gets "" and GONE.
        if ((dirtyFlags & 0x3L) != 0) {

                // read caretaker.mobilePhone != null ? !caretaker.mobilePhone.isEmpty() : false
                showMobilePhone = caretakerMobilePhoneNotNull ? caretakerMobilePhoneNotEmpty : false;
                // read caretaker.idNumber != null ? !caretaker.idNumber.isEmpty() : false
                showIdNumber = caretakerIdNumberNotNull ? caretakerIdNumberNotEmpty : false;
            // 0xa0 includes 0x20, which gates the formatted mobile text, while 0x50 leaves it
            // clear; likewise 0xa00 includes 0x800 for the id text.
            if((dirtyFlags & 0x3L) != 0) {
                if(showMobilePhone) {
                        dirtyFlags |= 0xa0L;
                }
                else {
                        dirtyFlags |= 0x50L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(showIdNumber) {
                        dirtyFlags |= 0xa00L;
                }
                else {
                        dirtyFlags |= 0x500L;
                }
            }
                mobilePhoneVisibility = showMobilePhone ? View.VISIBLE : View.GONE;
                idNumberVisibility = showIdNumber ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x800L) != 0) {

                // Runs only when the id line is shown, formatting the id number into a string
                // resource read through view 3's resources.
                idNumberText = java.lang.String.format(mboundView3.getResources().getString(R.string.ccu_fragment_novelty_authorized_person_id), caretakerIdNumber);
        }
        if ((dirtyFlags & 0x20L) != 0) {

                mobilePhoneText = java.lang.String.format(mboundView4.getResources().getString(R.string.ccu_fragment_novelty_authorized_person_mobile_phone), caretakerMobilePhone);
        }

        // A hidden line gets "" instead of its formatted text, so a GONE view is also emptied.
        if ((dirtyFlags & 0x3L) != 0) {

                mobilePhoneTextOrEmpty = showMobilePhone ? mobilePhoneText : "";
                idNumberTextOrEmpty = showIdNumber ? idNumberText : "";
        }
        // Every view is rewritten whenever 0x1 or 0x2 was set; Person.setImageDrawable receives
        // the image string, which is null when the caretaker is null.
        if ((dirtyFlags & 0x3L) != 0) {

            Person.setImageDrawable(this.mboundView1, caretakerImage);
            TextViewBindingAdapter.setText(this.mboundView2, caretakerFullName);
            this.mboundView3.setVisibility(idNumberVisibility);
            TextViewBindingAdapter.setText(this.mboundView3, idNumberTextOrEmpty);
            this.mboundView4.setVisibility(mobilePhoneVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, mobilePhoneTextOrEmpty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
