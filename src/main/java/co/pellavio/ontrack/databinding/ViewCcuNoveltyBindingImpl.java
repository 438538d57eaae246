/*
 * Shows one GetCcuInfoResponse.Novelty in a scroll view that holds a colored card and a set of
 * rows: route period, subtype, route, creation date, validator, address, pickup time, comments,
 * creator and a caretakers container. setNovelty and invalidateAll only set bits in mDirtyFlags
 * under the object's lock and ask for a rebind. executeBindings later takes a copy of those bits
 * and clears them, reads the novelty's getters, formats texts from string resources, and picks
 * visibilities and the card color. All widget writes happen together at the end, and only when the
 * novelty bit or the invalidate bit is set. A null novelty blanks the texts, hides the optional
 * rows and paints the card light blue.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;

import java.util.ArrayList;

/**
 * Concrete binding for the layout; mNovelty and the slot-14 LinearLayout handed to the super
 * constructor belong to the inherited ViewCcuNoveltyBinding, so they are not declared here.
 */
public class ViewCcuNoveltyBindingImpl extends ViewCcuNoveltyBinding {

    /**
     * Null, so mapBindings treats the layout as having no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the caretakers container is located by its id, and it lands in slot 14 of the
        // bindings array; the other bound views fill slots 0 to 13 and are matched to the
        // same-numbered mboundView fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_caretakers, 14);
    }
    /**
     * Each mboundViewN holds the view that mapBindings placed at index N: index 0 is the root
     * ScrollView and index 2 is the card whose background shows the validation state.
     */
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final LinearLayout mboundView11;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final TextView mboundView13;
    @NonNull
    private final CardView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TextView mboundView9;

    // long field to indicate which bindings are dirty
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the inflated tree once and fills an array of 15 slots, indices 0 to 14,
     * which the private constructor then casts into typed fields; a view mapped to any index above
     * 14 would fall outside this array.
     */
    public ViewCcuNoveltyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ViewCcuNoveltyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered, which is why onFieldChange never has work to do;
        // bindings[14] is cast to LinearLayout, so the view with id ll_caretakers must be a
        // LinearLayout.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[14]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the tag that mapBindings used to find this view, so the tag does not stay on the
        // widget after binding; every bound view gets the same step.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (CardView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view, so a later bind call on the same view can return
        // this instance instead of mapping the tree again.
        setRootTag(root);
        // Forces a first full pass even if setNovelty is never called, so the views start out in
        // the null-novelty state: empty texts and a light blue card.
        invalidateAll();
    }

    /**
     * Marks every view as stale.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment, not an OR: it replaces the all-ones starting value and any
                // pending setNovelty bit. Because executeBindings tests the mask 0x3, bit 0x2 on
                // its own is enough to redo every view.
                mDirtyFlags = 0x2L;
        }
        // Only schedules executeBindings; nothing is written to the views inside this call.
        requestRebind();
    }

    /**
     * Reports whether a bound value has changed and executeBindings has not run since.
     */
    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that the setters and executeBindings use, so the 64-bit flag
        // value is never seen half written.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets generic code set the novelty by its variable id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the only id accepted, and it is the same id that setNovelty passes to
        // notifyPropertyChanged. Any other id returns false and changes nothing. A null value
        // passes the cast and clears the novelty, while an object that is not a Novelty throws
        // ClassCastException.
        if (12 == variableId) {
            setNovelty((GetCcuInfoResponse.Novelty) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Public entry point for showing a novelty.
     */
    @Override
    public void setNovelty(@Nullable GetCcuInfoResponse.Novelty Novelty) {
        // The object is stored before the dirty bit is raised, so a pass that sees the bit also
        // sees the new object.
        this.mNovelty = Novelty;
        synchronized(this) {
            // The OR keeps an invalidate bit that is already pending instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the bindable novelty property are told about the change before the views
        // are updated.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Always false: the constructor registered no observable fields, so no field change can reach
     * this method.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs in four stages: read the novelty's getters, fold a null novelty into empty texts and
     * false flags, format the strings that depend on the values read, then write the widgets. Bits
     * ORed into the local dirtyFlags along the way only steer which getters and formats run in
     * this pass; they are never written back to mDirtyFlags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags inside the lock means a setNovelty that arrives during
        // this pass sets a fresh bit and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once; every getter call below goes through this local, so one pass works on a
        // single object even if mNovelty is replaced meanwhile.
        GetCcuInfoResponse.Novelty novelty = this.mNovelty;
        // Nonzero when setNovelty or invalidateAll has run since the last pass; every row depends
        // on the novelty, so this mask gates nearly all the work.
        long noveltyDirty = dirtyFlags & 0x3L;
        boolean noveltyNotNull;
        boolean noveltyNull;
        int caretakersVisibility;
        if (noveltyDirty != 0L) {
            ArrayList<GetCcuInfoResponse.Caretaker> caretakers;
            if (novelty != null) {
                caretakers = novelty.getCaretakers();
            } else {
                caretakers = null;
            }
            noveltyNotNull = novelty != null;
            noveltyNull = novelty == null;
            if (noveltyDirty != 0L) {
                // The constants ORed here and in the next steps record which side of each null or
                // empty check was taken; the masks tested further down use them to decide which
                // getters to call and which strings to format.
                dirtyFlags |= noveltyNotNull ? 2181038120L : 1090519060L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= noveltyNull ? 143623708606592L : 71811854303296L;
            }
            boolean caretakersEmpty;
            if (caretakers != null) {
                caretakersEmpty = caretakers.isEmpty();
            } else {
                // A missing list counts as not empty, so with a null novelty or a null caretakers
                // list the container stays visible; only an existing empty list hides it. Example:
                // novelty null gives caretakers null, caretakersEmpty false, visibility VISIBLE.
                caretakersEmpty = false;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= caretakersEmpty ? 144115188075855872L : 72057594037927936L;
            }
            caretakersVisibility = caretakersEmpty ? View.GONE : View.VISIBLE;
        } else {
            // When neither novelty bit is set, these values only satisfy definite assignment; the
            // widget block at the end checks the same low bits before it uses them.
            caretakersVisibility = 0;
            noveltyNotNull = false;
            noveltyNull = false;
        }
        String stopAddress;
        boolean stopAddressNotNull;
        GetCcuInfoResponse.Route destinationRoute;
        boolean destinationRouteNull;
        String createdText;
        String createdTextBottom;
        Integer validated;
        boolean validatedIsZero;
        boolean personCreatorNull;
        String pickUpTime;
        boolean pickUpTimeNotNull;
        GetCcuInfoResponse.ValidatedInfo validatedInfo;
        boolean validatedInfoNotNull;
        GetCcuInfoResponse.Route originRoute;
        String periodText;
        String comments;
        boolean commentsNotNull;
        String subtypeName;
        GetCcuInfoResponse.PersonCreator personCreator;
        int validatedValue;
        // The outer mask gathers the per-field bits set above; when none is present, every field
        // falls back to the defaults in the else branch.
        if ((dirtyFlags & 0x415082110068L) != 0L) {
            if ((dirtyFlags & 0x2000000L) != 0L) {
                // Each field below follows one pattern: call the getter only if its steering bit
                // is set, treat a null novelty as a null value, and keep a null check for the
                // visibility stage.
                if (novelty != null) {
                    stopAddress = novelty.getStopAddress();
                } else {
                    stopAddress = null;
                }
                stopAddressNotNull = stopAddress != null;
            } else {
                stopAddressNotNull = false;
                stopAddress = null;
            }
            long destinationDirty = dirtyFlags & 0x10000000000L;
            if (destinationDirty != 0L) {
                if (novelty != null) {
                    destinationRoute = novelty.getDestinationRoute();
                } else {
                    destinationRoute = null;
                }
                // A missing destination later switches the route line to the origin name alone; a
                // present one selects the arrow form built in the third stage.
                destinationRouteNull = destinationRoute == null;
                if (destinationDirty != 0L) {
                    if (destinationRouteNull) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
            } else {
                destinationRouteNull = false;
                destinationRoute = null;
            }
            if ((dirtyFlags & 0x110000L) != 0L) {
                String creationDate;
                if (novelty != null) {
                    creationDate = novelty.getCreationDate();
                } else {
                    creationDate = null;
                }
                // The top and bottom creation texts share one format resource and one date read,
                // but each has its own bit; a null date is passed to String.format unchanged.
                createdText = (dirtyFlags & 0x10000L) != 0L
                        ? String.format(mboundView6.getResources().getString(R.string.ccu_fragment_novelty_created),
                        creationDate) : null;
                if ((dirtyFlags & 0x100000L) != 0L) {
                    createdTextBottom = String.format(mboundView12.getResources().getString(R.string.ccu_fragment_novelty_created),
                            creationDate);
                } else {
                    createdTextBottom = null;
                }
            } else {
                createdText = null;
                createdTextBottom = null;
            }
            long validatedDirty = dirtyFlags & 0x400000000000L;
            if (validatedDirty != 0L) {
                if (novelty != null) {
                    validated = novelty.getValidated();
                } else {
                    validated = null;
                }
                // safeUnbox maps a null Integer to 0, so a novelty with no validated value is
                // treated the same as state 0.
                validatedValue = ViewDataBinding.safeUnbox(validated);
                validatedIsZero = validatedValue == 0;
                if (validatedDirty != 0L) {
                    // A nonzero value sets the bit that makes the third stage read the value again
                    // to test it for 1; the zero case is carried by validatedIsZero directly.
                    if (validatedIsZero) {
                        dirtyFlags |= 0x8000000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000000L;
                    }
                }
            } else {
                validatedValue = 0;
                validatedIsZero = false;
                validated = null;
            }
            if ((dirtyFlags & 0x1000000000L) != 0L) {
                if (novelty != null) {
                    personCreator = novelty.getPersonCreator();
                } else {
                    personCreator = null;
                }
                // A null creator later hides the creator row; a null novelty forces the same
                // result in the second stage.
                personCreatorNull = personCreator == null;
            } else {
                personCreatorNull = false;
                personCreator = null;
            }
            if ((dirtyFlags & 0x20L) != 0L) {
                if (novelty != null) {
                    pickUpTime = novelty.getPickUpTime();
                } else {
                    pickUpTime = null;
                }
                pickUpTimeNotNull = pickUpTime != null;
            } else {
                pickUpTimeNotNull = false;
                pickUpTime = null;
            }
            if ((dirtyFlags & 0x8L) != 0L) {
                if (novelty != null) {
                    validatedInfo = novelty.getValidatedInfo();
                } else {
                    validatedInfo = null;
                }
                validatedInfoNotNull = validatedInfo != null;
            } else {
                validatedInfoNotNull = false;
                validatedInfo = null;
            }
            // The name stays null when either the novelty or its subtype is missing; a null
            // novelty later turns it into an empty string.
            if ((dirtyFlags & 0x4000000000L) != 0L) {
                GetCcuInfoResponse.NoveltySubtype noveltySubtype;
                if (novelty != null) {
                    noveltySubtype = novelty.getNoveltySubtype();
                } else {
                    noveltySubtype = null;
                }
                if (noveltySubtype != null) {
                    subtypeName = noveltySubtype.getName();
                } else {
                    subtypeName = null;
                }
            } else {
                subtypeName = null;
            }
            long originDirty = dirtyFlags & 0x40L;
            if (originDirty != 0L) {
                if (novelty != null) {
                    originRoute = novelty.getOriginRoute();
                } else {
                    originRoute = null;
                }
                // route type 0 is shown as the morning route
                boolean morningRoute = (originRoute != null ? originRoute.getType() : 0) == 0;
                if (originDirty != 0L) {
                    dirtyFlags |= morningRoute ? 8388608L : 4194304L;
                }
                // A missing origin route falls back to type 0 and therefore to the AM string; any
                // other type gives the PM string.
                periodText = morningRoute ? mboundView1.getResources().getString(R.string.ccu_fragment_novelty_am)
                        : mboundView1.getResources().getString(R.string.ccu_fragment_novelty_pm);
            } else {
                periodText = null;
                originRoute = null;
            }
            if ((dirtyFlags & 0x80000000L) != 0L) {
                if (novelty != null) {
                    comments = novelty.getComments();
                } else {
                    comments = null;
                }
                // Only null is checked here; emptiness is tested in the third stage, so an empty
                // comment hides the row just as a missing one does.
                commentsNotNull = comments != null;
            } else {
                comments = null;
                commentsNotNull = false;
            }
        } else {
            createdText = null;
            createdTextBottom = null;
            personCreator = null;
            periodText = null;
            validated = null;
            comments = null;
            stopAddress = null;
            stopAddressNotNull = false;
            validatedValue = 0;
            destinationRoute = null;
            destinationRouteNull = false;
            validatedIsZero = false;
            personCreatorNull = false;
            pickUpTime = null;
            pickUpTimeNotNull = false;
            validatedInfo = null;
            validatedInfoNotNull = false;
            subtypeName = null;
            originRoute = null;
            commentsNotNull = false;
        }
        // Second stage: the novelty mask is tested again now that the reads are done.
        long noveltyDirtyAfterReads = dirtyFlags & 0x3L;
        int validatedInfoVisibility;
        int creatorVisibility;
        if (noveltyDirtyAfterReads != 0L) {
            // A null novelty overrides everything read above: the flags become false and the texts
            // empty, so the optional rows hide and no text from an earlier novelty stays on
            // screen.
            if (!noveltyNotNull) {
                validatedInfoNotNull = false;
            }
            if (!noveltyNotNull) {
                pickUpTimeNotNull = false;
            }
            if (noveltyNull) {
                periodText = "";
            }
            if (noveltyNull) {
                createdText = "";
            }
            if (noveltyNull) {
                createdTextBottom = "";
            }
            if (!noveltyNotNull) {
                stopAddressNotNull = false;
            }
            if (!noveltyNotNull) {
                commentsNotNull = false;
            }
            if (noveltyNull) {
                personCreatorNull = true;
            }
            if (noveltyNull) {
                subtypeName = "";
            }
            if (noveltyDirtyAfterReads != 0L) {
                // Steering bits for the third stage: each present value turns on its formatting
                // and its emptiness check, and each absent one skips them.
                dirtyFlags |= validatedInfoNotNull ? 9007233614479360L : 4503616807239680L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (pickUpTimeNotNull) {
                    dirtyFlags |= 0x2080000000000L;
                } else {
                    dirtyFlags |= 0x1040000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (stopAddressNotNull) {
                    dirtyFlags |= 0x2080000000000000L;
                } else {
                    dirtyFlags |= 0x1040000000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (commentsNotNull) {
                    dirtyFlags |= 0x200080000L;
                } else {
                    dirtyFlags |= 0x100040000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= personCreatorNull ? 576460752303424000L : 288230376151712000L;
            }
            // The same visibility drives both mboundView4 and mboundView7, so the validator label
            // and its text show or hide together.
            if (validatedInfoNotNull) {
                validatedInfoVisibility = View.VISIBLE;
            } else {
                validatedInfoVisibility = View.GONE;
            }
            creatorVisibility = personCreatorNull ? View.GONE : View.VISIBLE;
        } else {
            createdText = null;
            createdTextBottom = null;
            periodText = null;
            validatedInfoVisibility = 0;
            stopAddressNotNull = false;
            personCreatorNull = false;
            pickUpTimeNotNull = false;
            validatedInfoNotNull = false;
            commentsNotNull = false;
            subtypeName = null;
            creatorVisibility = 0;
        }
        boolean validatedIsOne;
        boolean stopAddressNotEmpty;
        boolean pickUpTimeNotEmpty;
        String originRouteWithArrow;
        boolean commentsNotEmpty;
        String pickUpTimeText;
        String addressText;
        String creatorText;
        String commentsText;
        String originRouteName;
        String validatedByText;
        // Third stage: the mask covers the bits set by the steering above, and nothing is
        // formatted when none of them applies.
        if ((dirtyFlags & 0x2486080a0c080000L) != 0L) {
            if ((dirtyFlags & 0x2080000000000000L) != 0L) {
                // The getter is called again because the local from the first stage is null
                // whenever its own bit was clear; with a null novelty the earlier value is kept.
                if (novelty != null) {
                    stopAddress = novelty.getStopAddress();
                }
                if ((dirtyFlags & 0x2000000000000000L) != 0L) {
                    addressText = String.format(mboundView8.getResources().getString(R.string.ccu_fragment_novelty_address),
                            stopAddress);
                } else {
                    addressText = null;
                }
                if ((dirtyFlags & 0x80000000000000L) != 0L) {
                    // isEmpty is only consulted for a non-null string, so a null address counts as
                    // not empty here; the null case is hidden separately by the stopAddressNotNull
                    // override in the last stage.
                    stopAddressNotEmpty = !(stopAddress != null ? stopAddress.isEmpty() : false);
                } else {
                    stopAddressNotEmpty = false;
                }
            } else {
                addressText = null;
                stopAddressNotEmpty = false;
            }
            long validatedNotZeroDirty = dirtyFlags & 0x4000000000000L;
            if (validatedNotZeroDirty != 0L) {
                // Reads validated again, so state 1 is recognised even when the first read was
                // skipped; with a null novelty the earlier Integer is used, and null unboxes to 0.
                validatedValue = ViewDataBinding.safeUnbox(novelty != null ? novelty.getValidated() : validated);
                validatedIsOne = validatedValue == 1;
                if (validatedNotZeroDirty != 0L) {
                    if (validatedIsOne) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
            } else {
                validatedIsOne = false;
            }
            if ((dirtyFlags & 0x400000000000000L) != 0L) {
                if (novelty != null) {
                    personCreator = novelty.getPersonCreator();
                }
                String role;
                String fullName;
                // A missing creator still formats both placeholders with null; the last stage
                // replaces this text with an empty string when the creator is null.
                if (personCreator != null) {
                    role = personCreator.getRole();
                    fullName = personCreator.getFullName();
                } else {
                    fullName = null;
                    role = null;
                }
                creatorText = String.format(mboundView13.getResources().getString(R.string.ccu_fragment_novelty_creator),
                        fullName, role);
            } else {
                creatorText = null;
            }
            if ((dirtyFlags & 0x2080000000000L) != 0L) {
                if (novelty != null) {
                    pickUpTime = novelty.getPickUpTime();
                }
                if ((dirtyFlags & 0x80000000000L) != 0L) {
                    pickUpTimeNotEmpty = !(pickUpTime != null ? pickUpTime.isEmpty() : false);
                } else {
                    pickUpTimeNotEmpty = false;
                }
                if ((dirtyFlags & 0x2000000000000L) != 0L) {
                    pickUpTimeText = String.format(mboundView9.getResources().getString(R.string.ccu_fragment_novelty_pickup_time),
                            pickUpTime);
                } else {
                    pickUpTimeText = null;
                }
            } else {
                pickUpTimeText = null;
                pickUpTimeNotEmpty = false;
            }
            if ((dirtyFlags & 0x800000000L) != 0L) {
                if (novelty != null) {
                    validatedInfo = novelty.getValidatedInfo();
                }
                GetCcuInfoResponse.PersonValidated personValidated;
                if (validatedInfo != null) {
                    personValidated = validatedInfo.getPersonValidated();
                } else {
                    personValidated = null;
                }
                // A missing validatedInfo or validator still formats the resource with null; the
                // text is blanked in the last stage when validatedInfo is null.
                String validatorName = personValidated != null ? personValidated.getFullName() : null;
                validatedByText = String.format(mboundView7.getResources().getString(R.string.ccu_fragment_novelty_validated_by),
                        validatorName);
            } else {
                validatedByText = null;
            }
            if ((dirtyFlags & 0xc000000L) != 0L) {
                if (novelty != null) {
                    originRoute = novelty.getOriginRoute();
                }
                if (originRoute != null) {
                    originRouteName = originRoute.getName();
                } else {
                    originRouteName = null;
                }
                if ((dirtyFlags & 0x4000000L) != 0L) {
                    // String concatenation turns a null name into the text "null". Example: an
                    // origin named "A" gives "A -> ", which becomes "A -> B" once a destination
                    // named "B" is appended.
                    originRouteWithArrow = originRouteName + " -> ";
                } else {
                    originRouteWithArrow = null;
                }
            } else {
                originRouteName = null;
                originRouteWithArrow = null;
            }
            if ((dirtyFlags & 0x200080000L) != 0L) {
                if (novelty != null) {
                    comments = novelty.getComments();
                }
                if ((dirtyFlags & 0x200000000L) != 0L) {
                    // Same rule as the address: a null comment counts as not empty here and is
                    // hidden by the commentsNotNull override.
                    commentsNotEmpty = !(comments != null ? comments.isEmpty() : false);
                } else {
                    commentsNotEmpty = false;
                }
                if ((dirtyFlags & 0x80000L) != 0L) {
                    commentsText = String.format(mboundView10.getResources().getString(R.string.ccu_fragment_novelty_comments),
                            comments);
                } else {
                    commentsText = null;
                }
            } else {
                commentsText = null;
                commentsNotEmpty = false;
            }
        } else {
            commentsNotEmpty = false;
            validatedIsOne = false;
            pickUpTimeNotEmpty = false;
            stopAddressNotEmpty = false;
            commentsText = null;
            validatedByText = null;
            originRouteName = null;
            originRouteWithArrow = null;
            pickUpTimeText = null;
            addressText = null;
            creatorText = null;
        }
        String routeText;
        // Built only when a destination exists; with originRouteWithArrow "A -> " and destination
        // "B", the result is "A -> B".
        if ((dirtyFlags & 0x4000000L) != 0L) {
            String destinationName;
            if (destinationRoute != null) {
                destinationName = destinationRoute.getName();
            } else {
                destinationName = null;
            }
            routeText = originRouteWithArrow + destinationName;
        } else {
            routeText = null;
        }
        long noveltyDirtyForTexts = dirtyFlags & 0x3L;
        int pickUpTimeVisibility;
        int commentsVisibility;
        int addressVisibility;
        if (noveltyDirtyForTexts != 0L) {
            // Last override: values already known to be null get empty texts and hidden rows,
            // whatever the formatting stage produced.
            if (!commentsNotNull) {
                commentsText = "";
            }
            if (!commentsNotNull) {
                commentsNotEmpty = false;
            }
            if (!validatedInfoNotNull) {
                validatedByText = "";
            }
            if (!pickUpTimeNotNull) {
                pickUpTimeNotEmpty = false;
            }
            if (!pickUpTimeNotNull) {
                pickUpTimeText = "";
            }
            if (!stopAddressNotNull) {
                stopAddressNotEmpty = false;
            }
            if (personCreatorNull) {
                creatorText = "";
            }
            if (!stopAddressNotNull) {
                addressText = "";
            }
            if (noveltyDirtyForTexts != 0L) {
                dirtyFlags |= commentsNotEmpty ? 32768L : 16384L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= pickUpTimeNotEmpty ? 35184372088832L : 17592186044416L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= stopAddressNotEmpty ? 8192L : 4096L;
            }
            // A row shows only for a value that is both non-null and non-empty: null or "" gives
            // GONE, and any other string gives VISIBLE.
            pickUpTimeVisibility = pickUpTimeNotEmpty ? View.VISIBLE : View.GONE;
            commentsVisibility = commentsNotEmpty ? View.VISIBLE : View.GONE;
            addressVisibility = stopAddressNotEmpty ? View.VISIBLE : View.GONE;
        } else {
            commentsVisibility = 0;
            addressVisibility = 0;
            pickUpTimeVisibility = 0;
            commentsText = null;
            validatedByText = null;
            creatorText = null;
            addressText = null;
            pickUpTimeText = null;
        }
        if ((dirtyFlags & 0x10000000000L) != 0L) {
            // With no destination, the route line shows the origin name on its own.
            if (destinationRouteNull) {
                routeText = originRouteName;
            }
        } else {
            routeText = null;
        }
        String shownRouteText;
        if ((dirtyFlags & 0x3L) != 0L) {
            // A null novelty always shows an empty route.
            shownRouteText = noveltyNull ? "" : routeText;
        } else {
            shownRouteText = null;
        }
        // card color by validation state: 0 green, 1 alternate, -1 gray, otherwise dark blue
        long otherStateDirty = dirtyFlags & 0x10000000L;
        int cardColor;
        // The color checks run in this order, and a later match overwrites cardColor. Example:
        // validated -1 makes validatedIsMinusOne true and selects the gray resource.
        if (otherStateDirty != 0L) {
            boolean validatedIsMinusOne = validatedValue == -1;
            if (otherStateDirty != 0L) {
                dirtyFlags |= validatedIsMinusOne ? 2048L : 1024L;
            }
            cardColor = getColorFromResource(mboundView2,
                    validatedIsMinusOne ? R.color.gray_dark_text : R.color.blue_dark_logo);
        } else {
            cardColor = 0;
        }
        if ((dirtyFlags & 0x4000000000000L) != 0L) {
            if (validatedIsOne) {
                cardColor = getColorFromResource(mboundView2, R.color.ontrack_alternate_third_color);
            }
        } else {
            cardColor = 0;
        }
        if ((dirtyFlags & 0x400000000000L) != 0L) {
            if (validatedIsZero) {
                cardColor = getColorFromResource(mboundView2, R.color.green_ccu);
            }
        } else {
            cardColor = 0;
        }
        long noveltyDirtyForViews = dirtyFlags & 0x3L;
        // A null novelty ignores the validation colors and uses light blue; otherwise the color
        // chosen above is used.
        int backgroundColor = noveltyDirtyForViews != 0L
                ? noveltyNull ? getColorFromResource(mboundView2, R.color.blue_light_logo) : cardColor
                : 0;
        // Last stage: every widget write sits behind the novelty bits, so a pass triggered by
        // neither bit leaves all views untouched.
        if (noveltyDirtyForViews != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, periodText);
            this.mboundView10.setVisibility(commentsVisibility);
            TextViewBindingAdapter.setText(this.mboundView10, commentsText);
            this.mboundView11.setVisibility(caretakersVisibility);
            TextViewBindingAdapter.setText(this.mboundView12, createdTextBottom);
            this.mboundView13.setVisibility(creatorVisibility);
            TextViewBindingAdapter.setText(this.mboundView13, creatorText);
            this.mboundView2.setCardBackgroundColor(backgroundColor);
            TextViewBindingAdapter.setText(this.mboundView3, subtypeName);
            this.mboundView4.setVisibility(validatedInfoVisibility);
            TextViewBindingAdapter.setText(this.mboundView5, shownRouteText);
            TextViewBindingAdapter.setText(this.mboundView6, createdText);
            this.mboundView7.setVisibility(validatedInfoVisibility);
            TextViewBindingAdapter.setText(this.mboundView7, validatedByText);
            this.mboundView8.setVisibility(addressVisibility);
            TextViewBindingAdapter.setText(this.mboundView8, addressText);
            this.mboundView9.setVisibility(pickUpTimeVisibility);
            TextViewBindingAdapter.setText(this.mboundView9, pickUpTimeText);
        }
    }
}
