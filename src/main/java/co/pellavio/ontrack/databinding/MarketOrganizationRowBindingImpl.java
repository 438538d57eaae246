/*
 * Fills an organization row: setOrganization records the value and a dirty bit, and
 * executeBindings writes its image and name into a round image and a text view. All three views,
 * including the root, are tagged, so none is found by id alone. The dirty flags, read and cleared
 * under the object's lock, carry each change from the setter to the next binding pass.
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
 * Shows the organization's image and name. Bit 0x1 marks the organization and 0x2 a full
 * refresh.
 */
public class MarketOrganizationRowBindingImpl extends MarketOrganizationRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A null id table means only tagged views are collected, and here those are indices 0 to
        // 2, hence the array of 3.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public MarketOrganizationRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MarketOrganizationRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No views are exposed by id and no observable fields are watched, so only the component,
        // the root and 0 go to the base class.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit replaces the all-ones start value, so the first pass writes
                // both views even with no organization.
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
        // Only the organization id is accepted; other ids return false, and a value of the wrong
        // type fails the cast.
        if (BR.organization == variableId) {
            setOrganization((co.pellavio.ontrack.entities.Organization) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrganization(@Nullable co.pellavio.ontrack.entities.Organization Organization) {
        this.mOrganization = Organization;
        synchronized(this) {
            // OR-ing keeps a full-refresh bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.organization);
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
            // A change made during this pass sets a bit again after the reset, so it triggers
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.pellavio.ontrack.entities.Organization organization = mOrganization;
        java.lang.String organizationImage = null;
        java.lang.String organizationName = null;

        // For example, a later setOrganization gives flags 0x1, and 0x1 & 0x3 is nonzero, so both
        // fields are read again.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null organization leaves image and name null, which clears the text and passes
                // null to the image method.
                if (organization != null) {
                    // read organization.image
                    organizationImage = organization.getImage();
                    // read organization.name
                    organizationName = organization.getName();
                }
        }
        // The writes use the same mask as the reads, so views are only touched when fresh values
        // were read.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            co.pellavio.ontrack.entities.Organization.setImageDrawable(this.mboundView1, organizationImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, organizationName);
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): organization
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
