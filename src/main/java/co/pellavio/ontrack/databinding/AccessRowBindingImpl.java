/*
 * Pushes an Access object's fields into the row's views. setAccess stores the value, sets dirty
 * bit 0x1 and requests a rebind, and invalidateAll sets bit 0x4. executeBindings later takes and
 * clears the flags under the lock, reads the needed values, then writes the icon drawable,
 * visibility and tint, the card colour and three texts together. setPosition stores a position,
 * but binding never reads it.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;

public class AccessRowBindingImpl extends AccessRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts and no id-only views, so mapBindings finds all six views
    // through their binding tags.
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  @NonNull
  private final androidx.cardview.widget.CardView mboundView2;

  @NonNull
  private final android.widget.TextView mboundView3;

  @NonNull
  private final android.widget.TextView mboundView4;

  @NonNull
  private final android.widget.TextView mboundView5;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public AccessRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot 0 is the root RelativeLayout, slot 1 the icon, slot 2 the card, and slots 3 to 5 the
    // three text views, as the private constructor reads them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private AccessRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        );
    // The binding tags were only needed for mapping, so each one is cleared once its view is held
    // in a field.
    this.ivIcon.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (androidx.cardview.widget.CardView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // executeBindings tests 0x5, so either this bit or a new access (0x1) makes it redo every
        // view write.
        mDirtyFlags = 0x4L;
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
    // 1: access, 16: position
    if (1 == variableId) {
      setAccess((GetCcuInfoResponse.Access) variable);
    }
    else if (16 == variableId) {
      setPosition((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAccess(@Nullable GetCcuInfoResponse.Access Access) {
    this.mAccess = Access;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setPosition(@Nullable Integer Position) {
    // Only stores the value: there is no dirty bit, notification or rebind, and executeBindings
    // never reads it, so no view changes.
    this.mPosition = Position;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and resetting under the lock means a setter that races with this pass sets a fresh
    // bit for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String accessDateGenerated = null;
    android.graphics.drawable.Drawable accessImageDrawable = null;
    boolean accessIsInOrganization = false;
    int accessIsInOrganizationColorBlueLightLogoColorOntrackAlternateThirdColor = 0;
    co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse.Access access = mAccess;
    boolean accessIsIconVisible = false;
    int accessIsIconVisibleViewVisibleViewGone = 0;
    co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse.Route accessRoute = null;
    boolean accessRouteNotNull = false;
    java.lang.String accessRouteName = null;
    co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse.Gate accessGate = null;
    java.lang.String accessGateName = null;
    java.lang.String accessRouteNotNullAccessRouteNameAccessGateName = null;
    int accessImageColor = 0;
    java.lang.String accessTitle = null;

    if ((dirtyFlags & 0x5L) != 0) {

            // A null access leaves every value at its default: null texts and drawable, false
            // flags and colour 0. That hides the icon and picks the alternate card colour.
            if (access != null) {
                // read access.date_generated
                accessDateGenerated = access.getDateGenerated();
                // read access.image_drawable
                accessImageDrawable = access.getImageDrawable();
                // read access.route
                accessRoute = access.getRoute();
                // read access.isInOrganization()
                accessIsInOrganization = access.isInOrganization();
                // read access.isIconVisible()
                accessIsIconVisible = access.isIconVisible();
                // read access.image_color
                accessImageColor = access.getImageColor();
                // read access.title
                accessTitle = access.getTitle();
            }
        // Bits 0x8 to 0x100 only steer branches inside this pass; they stay in the local copy and
        // are never written back to mDirtyFlags.
        if((dirtyFlags & 0x5L) != 0) {
            if(accessIsInOrganization) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(accessIsIconVisible) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }

        // read access.route != null
        accessRouteNotNull = (accessRoute) != (null);
        // The route decides which name is read: 0x100 reads the route name and 0x80 reads the gate
        // name, so only one of the two is fetched.
        if((dirtyFlags & 0x5L) != 0) {
            if(accessRouteNotNull) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }

        // read access.isInOrganization() ? @color/blue_light_logo : @color/ontrack_alternate_third_color
        accessIsInOrganizationColorBlueLightLogoColorOntrackAlternateThirdColor = accessIsInOrganization ? getColorFromResource(this.mboundView2, R.color.blue_light_logo) : getColorFromResource(this.mboundView2, R.color.ontrack_alternate_third_color);
        // read access.isIconVisible() ? View.VISIBLE : View.GONE
        accessIsIconVisibleViewVisibleViewGone = accessIsIconVisible ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    // Reached only when the route is null; a null gate leaves the name null, which clears the
    // third text.
    if ((dirtyFlags & 0x80L) != 0) {

            if (access != null) {
                // read access.gate
                accessGate = access.getGate();
            }

            if (accessGate != null) {
                // read access.gate.name
                accessGateName = accessGate.getName();
            }
    }
    if ((dirtyFlags & 0x100L) != 0) {

            if (accessRoute != null) {
                // read access.route.name
                accessRouteName = accessRoute.getName();
            }
    }

    if ((dirtyFlags & 0x5L) != 0) {

        // read access.route != null ? access.route.name : access.gate.name
        accessRouteNotNullAccessRouteNameAccessGateName = ((accessRouteNotNull) ? (accessRouteName) : (accessGateName));
    }
    if ((dirtyFlags & 0x5L) != 0) {

        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivIcon, accessImageDrawable);
        this.ivIcon.setVisibility(accessIsIconVisibleViewVisibleViewGone);
        this.mboundView2.setCardBackgroundColor(accessIsInOrganizationColorBlueLightLogoColorOntrackAlternateThirdColor);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, accessDateGenerated);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, accessTitle);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, accessRouteNotNullAccessRouteNameAccessGateName);
        // setImageTintList exists from API 21, so on older builds the icon keeps its own colours
        // and accessImageColor goes unused.
        if (getBuildSdkInt() >= 21) {
            this.ivIcon.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(accessImageColor));
        }
    }
  }
}
