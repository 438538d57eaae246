/*
 * Fills a novelty row: a card color from the validated state, the subtype name, a route line, a
 * creation line, and a validated-by line with a companion view. setNovelty and invalidateAll set
 * dirty bits 0x1 and 0x2 under the instance lock and request a rebind. executeBindings snapshots
 * and clears them, then ORs further bits into a local copy to decide which getters, formats and
 * color lookups run. A null novelty takes a separate path that blanks the texts, hides the
 * validated views and uses the light logo color.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;

public class CcuNoveltyRowBindingImpl extends CcuNoveltyRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final CardView mboundView1;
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

    public CcuNoveltyRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps exactly 7 views, indices 0 to 6; index 1 is the CardView whose background reflects
        // the validated value.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CcuNoveltyRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CardView) bindings[1];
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
        // Marks the row dirty so the first binding pass writes every view even before a novelty is
        // set.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2; executeBindings treats it like 0x1 through the 0x3 mask.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only id 12 is handled, with its value cast to GetCcuInfoResponse.Novelty; any other id
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setNovelty((GetCcuInfoResponse.Novelty) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value, marks 0x1, notifies property 12 and requests a rebind; the views change
     * only when executeBindings runs.
     */
    public void setNovelty(@Nullable GetCcuInfoResponse.Novelty Novelty) {
        this.mNovelty = Novelty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a setNovelty arriving mid-binding schedules
        // another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GetCcuInfoResponse.Novelty novelty = mNovelty;
        boolean noveltyNotNull = false;
        boolean noveltyIsNull = false;
        GetCcuInfoResponse.Route noveltyDestinationRoute = null;
        boolean noveltyDestinationRouteIsNull = false;
        java.lang.String noveltyCreatedText = null;
        GetCcuInfoResponse.ValidatedInfo noveltyValidatedInfo = null;
        boolean noveltyValidatedInfoNotNull = false;
        java.lang.String noveltyNoveltySubtypeName = null;
        java.lang.Integer noveltyValidated = null;
        int noveltyValidatedUnboxed = 0;
        boolean noveltyValidatedIsZero = false;
        int validatedInfoVisibility = 0;
        java.lang.String validatedByText = null;
        java.lang.String noveltyOriginRouteName = null;
        java.lang.String originRouteArrowText = null;
        boolean noveltyValidatedIsOne = false;
        java.lang.String fullRouteText = null;
        java.lang.String routeName = null;
        java.lang.String routeNameOrEmpty = null;
        int cardBackgroundColor = 0;
        int cardBackgroundColorOrDefault = 0;

        // A non-null novelty sets 0x8, to read validatedInfo, plus 0x5440: 0x4000 for validated,
        // 0x1000 for the destination route, 0x400 for the subtype name and 0x40 for the created
        // text. A null novelty sets 0x4 and 0xa880, whose bits none of the reads below test, so no
        // getter runs on null.
        if ((dirtyFlags & 0x3L) != 0) {

                // read novelty != null
                noveltyNotNull = (novelty) != (null);
                // read novelty == null
                noveltyIsNull = (novelty) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(noveltyNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(noveltyIsNull) {
                        dirtyFlags |= 0xa880L;
                }
                else {
                        dirtyFlags |= 0x5440L;
                }
            }
        }

        // 0x5448 covers only the non-null bits, so this block runs only for a non-null novelty.
        if ((dirtyFlags & 0x5448L) != 0) {

            if ((dirtyFlags & 0x1000L) != 0) {

                    if (novelty != null) {
                        // read novelty.destinationRoute
                        noveltyDestinationRoute = novelty.getDestinationRoute();
                    }

                    // read novelty.destinationRoute == null
                    noveltyDestinationRouteIsNull = (noveltyDestinationRoute) == (null);
                // 0x100000 marks a present destination route and gates the arrow and full route
                // text; 0x200000 marks a missing one. Either bit lets the origin route name be
                // read below through the 0x300000 mask.
                if((dirtyFlags & 0x1000L) != 0) {
                    if(noveltyDestinationRouteIsNull) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
            }
            if ((dirtyFlags & 0x40L) != 0) {

                    java.lang.String noveltyCreationDate = null;
                    if (novelty != null) {
                        // read novelty.creationDate
                        noveltyCreationDate = novelty.getCreationDate();
                    }

                    // Formats the creation date into the created string resource read through view
                    // 5's resources.
                    noveltyCreatedText = java.lang.String.format(mboundView5.getResources().getString(R.string.ccu_fragment_novelty_created), noveltyCreationDate);
            }
            if ((dirtyFlags & 0x8L) != 0) {

                    if (novelty != null) {
                        // read novelty.validatedInfo
                        noveltyValidatedInfo = novelty.getValidatedInfo();
                    }

                    // read novelty.validatedInfo != null
                    noveltyValidatedInfoNotNull = (noveltyValidatedInfo) != (null);
            }
            if ((dirtyFlags & 0x400L) != 0) {

                    GetCcuInfoResponse.NoveltySubtype noveltyNoveltySubtype = null;
                    if (novelty != null) {
                        // read novelty.noveltySubtype
                        noveltyNoveltySubtype = novelty.getNoveltySubtype();
                    }
                    if (noveltyNoveltySubtype != null) {
                        // read novelty.noveltySubtype.name
                        noveltyNoveltySubtypeName = noveltyNoveltySubtype.getName();
                    }
            }
            if ((dirtyFlags & 0x4000L) != 0) {

                    // safeUnbox turns a null validated into 0, so a novelty without a validated
                    // value is treated like validated 0 and gets the green card.
                    if (novelty != null) {
                        // read novelty.validated
                        noveltyValidated = novelty.getValidated();
                    }

                    // read safeUnbox(novelty.validated)
                    noveltyValidatedUnboxed = ViewDataBinding.safeUnbox(noveltyValidated);
                    // read safeUnbox(novelty.validated) == 0
                    noveltyValidatedIsZero = noveltyValidatedUnboxed == 0;
                // 0x20 marks validated == 0; 0x10 marks any other value and triggers the == 1
                // check further down.
                if((dirtyFlags & 0x4000L) != 0) {
                    if(noveltyValidatedIsZero) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
        }

        // For a null novelty the created and subtype texts become "" and validatedInfoNotNull is
        // forced false; without 0x3 the locals are reset, but no view is written in that case.
        if ((dirtyFlags & 0x3L) != 0) {

                if (!noveltyNotNull) {
                    noveltyValidatedInfoNotNull = false;
                }
                if (noveltyIsNull) {
                    noveltyCreatedText = "";
                    noveltyNoveltySubtypeName = "";
                }
            if((dirtyFlags & 0x3L) != 0) {
                // 0x800000 gates formatting of the validated-by text; 0x400000 leaves it
                // unformatted.
                if(noveltyValidatedInfoNotNull) {
                        dirtyFlags |= 0x880000L;
                }
                else {
                        dirtyFlags |= 0x440000L;
                }
            }
                // The same visibility goes to views 3 and 6, so both appear only when
                // validatedInfo is non-null.
                validatedInfoVisibility = noveltyValidatedInfoNotNull ? View.VISIBLE : View.GONE;
        }
        else {
                noveltyValidatedInfoNotNull = false;
                noveltyCreatedText = null;
                noveltyNoveltySubtypeName = null;
        }

        if ((dirtyFlags & 0xb00010L) != 0) {

            // Reads validatedInfo, then personValidated, then fullName, stopping at the first
            // null, and formats the name into the validated-by resource through view 6's
            // resources.
            if ((dirtyFlags & 0x800000L) != 0) {

                    if (novelty != null) {
                        // read novelty.validatedInfo
                        noveltyValidatedInfo = novelty.getValidatedInfo();
                    }
                    GetCcuInfoResponse.PersonValidated noveltyValidatedInfoPersonValidated = null;
                    if (noveltyValidatedInfo != null) {
                        // read novelty.validatedInfo.personValidated
                        noveltyValidatedInfoPersonValidated = noveltyValidatedInfo.getPersonValidated();
                    }
                    java.lang.String personValidatedFullName = null;
                    if (noveltyValidatedInfoPersonValidated != null) {
                        // read novelty.validatedInfo.personValidated.fullName
                        personValidatedFullName = noveltyValidatedInfoPersonValidated.getFullName();
                    }

                    validatedByText = java.lang.String.format(mboundView6.getResources().getString(R.string.ccu_fragment_novelty_validated_by), personValidatedFullName);
            }
            if ((dirtyFlags & 0x300000L) != 0) {

                    GetCcuInfoResponse.Route noveltyOriginRoute = null;
                    if (novelty != null) {
                        // read novelty.originRoute
                        noveltyOriginRoute = novelty.getOriginRoute();
                    }
                    if (noveltyOriginRoute != null) {
                        // read novelty.originRoute.name
                        noveltyOriginRouteName = noveltyOriginRoute.getName();
                    }

                    // The arrow prefix is built only when a destination route exists.
                    if ((dirtyFlags & 0x100000L) != 0) {
                        originRouteArrowText = noveltyOriginRouteName + " -> ";
                    }
            }
            // Reached only for a validated value other than 0; 0x20000 then marks 1, and 0x10000
            // any other value, which picks between the gray and blue colors below.
            if ((dirtyFlags & 0x10L) != 0) {

                    // read safeUnbox(novelty.validated)
                    noveltyValidatedUnboxed = ViewDataBinding.safeUnbox(novelty != null ? novelty.getValidated() : noveltyValidated);
                    // read safeUnbox(novelty.validated) == 1
                    noveltyValidatedIsOne = noveltyValidatedUnboxed == 1;
                if((dirtyFlags & 0x10L) != 0) {
                    if(noveltyValidatedIsOne) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
        }

        // Example: origin name "A" and destination name "B" give "A -> B".
        if ((dirtyFlags & 0x100000L) != 0) {

                fullRouteText = originRouteArrowText + (noveltyDestinationRoute != null ? noveltyDestinationRoute.getName() : null);
        }
        // Example: origin "A" with no destination route gives just "A".
        if ((dirtyFlags & 0x1000L) != 0) {

                // without a destination only the origin route name is shown
                routeName = noveltyDestinationRouteIsNull ? noveltyOriginRouteName : fullRouteText;
        }

        // Clears the validated-by text when validatedInfo is null, and the route text when the
        // novelty is null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (!noveltyValidatedInfoNotNull) {
                    validatedByText = "";
                }
                routeNameOrEmpty = noveltyIsNull ? "" : routeName;
        }
        else {
                validatedByText = null;
        }

        // Reached for validated values other than 0 and 1: -1 picks gray_dark_text, and any other
        // value picks blue_dark_logo. Example: validated 2 sets 0x10 and 0x10000, so the card
        // becomes blue_dark_logo and the later blocks leave it unchanged.
        if ((dirtyFlags & 0x10000L) != 0) {

                // read safeUnbox(novelty.validated) == -1
                boolean noveltyValidatedIsMinusOne = noveltyValidatedUnboxed == -1;
            if((dirtyFlags & 0x10000L) != 0) {
                if(noveltyValidatedIsMinusOne) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                cardBackgroundColor = getColorFromResource(mboundView1, noveltyValidatedIsMinusOne ? R.color.gray_dark_text : R.color.blue_dark_logo);
        }
        // Order matters: each later block overwrites the color only for its own case, and an else
        // branch resets it to 0 only when its bit is clear. For validated 0, this block is skipped
        // and resets to 0, then the 0x4000 block sets green_ccu. For validated 1, this block sets
        // ontrack_alternate_third_color.
        if ((dirtyFlags & 0x10L) != 0) {

                if (noveltyValidatedIsOne) {
                    cardBackgroundColor = getColorFromResource(mboundView1, R.color.ontrack_alternate_third_color);
                }
        }
        else {
                cardBackgroundColor = 0;
        }
        if ((dirtyFlags & 0x4000L) != 0) {

                if (noveltyValidatedIsZero) {
                    cardBackgroundColor = getColorFromResource(mboundView1, R.color.green_ccu);
                }
        }
        else {
                cardBackgroundColor = 0;
        }
        // A null novelty sets neither 0x10 nor 0x4000, leaving the color at 0, so the light logo
        // color replaces it here.
        if ((dirtyFlags & 0x3L) != 0) {

                cardBackgroundColorOrDefault = noveltyIsNull ? getColorFromResource(mboundView1, R.color.blue_light_logo) : cardBackgroundColor;
        }

        // Views 1 to 6 are written on every pass that had 0x1 or 0x2; view 3 only has its
        // visibility set.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setCardBackgroundColor(cardBackgroundColorOrDefault);
            TextViewBindingAdapter.setText(this.mboundView2, noveltyNoveltySubtypeName);
            this.mboundView3.setVisibility(validatedInfoVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, routeNameOrEmpty);
            TextViewBindingAdapter.setText(this.mboundView5, noveltyCreatedText);
            this.mboundView6.setVisibility(validatedInfoVisibility);
            TextViewBindingAdapter.setText(this.mboundView6, validatedByText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
