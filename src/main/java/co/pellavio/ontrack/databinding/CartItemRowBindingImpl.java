/*
 * Binds a cart row layout to three variables, an item, a cart and a sale point type, and pushes
 * their values into the row's text views, image, divider-like view, switch and comment field. Each
 * setter stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the lock and recomputes only the expressions whose
 * inputs changed, then writes each group of views whose mask matches. Bit 0x8 stands for
 * invalidate-all and is part of every mask, so an invalidate refreshes every view.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Holds the concrete view references for the row and the bit set that decides which bound
 * expressions must be recomputed on the next pass. Every read and write of mDirtyFlags happens
 * while holding this object's lock.
 */
public class CartItemRowBindingImpl extends CartItemRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These two buttons carry no bound expression but must still be found, so mapBindings
        // locates them by id and stores them in slots 10 and 11 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.b_decrease, 10);
        sViewsWithIds.put(R.id.b_increase, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.view.View mboundView6;

    public CartItemRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated view tree into an array of 12 slots: slots 0 to 9 hold views that
        // carry bound values and slots 10 and 11 hold the id-mapped buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CartItemRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The buttons and the comment views go to the base class constructor, which keeps them in
        // the fields used below such as etComments; the 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.EditText) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.SwitchCompat) bindings[8]
            );
        // Each tag is cleared once its view has been located, so the views keep no leftover
        // binding marker.
        this.etComments.setTag(null);
        this.llComments.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.sComments.setTag(null);
        // Links the root view back to this binding so it can later be looked up from the view.
        setRootTag(root);
        // No setter has run yet, so the first pass must bind every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags, because bit 0x8 alone is enough: every mask
                // in executeBindings includes it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, means a bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Routes a variable set by id to its typed setter; an id this layout does not declare
            // returns false and leaves the binding unchanged, and a value of the wrong type fails
            // at the cast with ClassCastException.
            if (9 == variableId) {
                setItem((co.pellavio.ontrack.entities.market.Item) variable);
            }
            else if (5 == variableId) {
                setCart((co.pellavio.ontrack.entities.market.Cart) variable);
            }
            else if (21 == variableId) {
                setSalePointType((co.pellavio.ontrack.entities.market.SalePointType) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setItem(@Nullable co.pellavio.ontrack.entities.market.Item Item) {
        // The field is written before the flag is set under the lock, so a pass that sees bit 0x1
        // also sees the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners on this binding before scheduling the rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setCart(@Nullable co.pellavio.ontrack.entities.market.Cart Cart) {
        // Bit 0x2 feeds only the total text with its date-count suffix.
        this.mCart = Cart;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setSalePointType(@Nullable co.pellavio.ontrack.entities.market.SalePointType SalePointType) {
        // Bit 0x4 feeds the comment section's visibility and the comment field's hint.
        this.mSalePointType = SalePointType;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no field change ever triggers a rebind; changes
        // inside item, cart or sale point type only show after a setter or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so a setter called during binding is not lost: its
            // bit lands in the fresh mDirtyFlags and causes another pass. Bits above 0x8 are added
            // only to this local copy to record which branch a condition took.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.pellavio.ontrack.entities.market.Item Item = mItem;
        co.pellavio.ontrack.entities.market.Cart Cart = mCart;
        co.pellavio.ontrack.entities.market.SalePointType SalePointType = mSalePointType;
        java.lang.String itemQuantityString = null;
        java.lang.String itemFormattedPrice = null;
        java.lang.String itemComments = null;
        java.lang.String itemImage = null;
        java.lang.String itemFormattedTotal = null;
        int itemLastItemViewVISIBLEViewINVISIBLE = 0;
        java.lang.String itemName = null;
        boolean itemAddComments = false;
        java.util.ArrayList<java.lang.String> cartDates = null;
        int cartDatesSize = 0;
        boolean cartDatesSizeInt1 = false;
        boolean itemLastItem = false;
        java.lang.String cartDatesSizeX = null;
        java.lang.String itemFormattedTotalCartDatesSizeX = null;

        // Mask 0xb covers item, cart and invalidate-all, the inputs of the total text.
        if ((dirtyFlags & 0xbL) != 0) {


            // Mask 0x9 limits these reads to passes where the item changed or everything is
            // refreshed; with a null item every value keeps its default of null text and false
            // flags.
            if((dirtyFlags & 0x9L) != 0) {

                if (Item != null) {
                    // read item.addComments
                    itemAddComments = Item.isAddComments();
                    // read item.comments
                    itemComments = Item.getComments();
                    // read item.quantityString
                    itemQuantityString = Item.getQuantityString();
                    // read item.lastItem
                    itemLastItem = Item.isLastItem();
                    // read item.image
                    itemImage = Item.getImage();
                    // read item.name
                    itemName = Item.getName();
                    // read item.formattedPrice
                    itemFormattedPrice = Item.getFormattedPrice();
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(itemLastItem) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                // read item.lastItem ? View.INVISIBLE : View.VISIBLE
                itemLastItemViewVISIBLEViewINVISIBLE = ((itemLastItem) ? (View.INVISIBLE) : (View.VISIBLE));
            }


                // The formatted total is also read on cart-only changes, since the total text
                // combines it with the cart's date count.
                if (Item != null) {
                    // read item.formattedTotal
                    itemFormattedTotal = Item.getFormattedTotal();
                }
            if (Cart != null) {
                // read cart.dates
                cartDates = Cart.getDates();
            }
            // A null cart or null date list leaves the count at 0, which is treated like one date
            // or fewer.
            if((cartDates) != null) {
                    // read cart.dates.size()
                    cartDatesSize = cartDates.size();
            }


                // read cart.dates.size() > 1
                cartDatesSizeInt1 = (cartDatesSize) > (1);
                // Bit 0x20 marks a count above one and gates building the " x N" suffix further
                // down; bit 0x10 marks the opposite case.
                if((dirtyFlags & 0xbL) != 0) {
                    if(cartDatesSizeInt1) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
        }
        java.lang.String salePointTypeCommentPlaceholder = null;
        boolean salePointTypeIsCommentEnabled = false;
        boolean salePointTypeCommentPlaceholderNotNull = false;
        boolean salePointTypeCommentPlaceholderIsEmpty = false;
        boolean salePointTypeCommentPlaceholderNotEmpty = false;
        boolean showComments = false;
        int showCommentsViewVISIBLEViewGONE = 0;
        boolean useCommentPlaceholder = false;
        java.lang.String commentsHint = null;

        // Mask 0xd covers item, sale point type and invalidate-all, the inputs that decide whether
        // the comment section is shown.
        if ((dirtyFlags & 0xdL) != 0) {



                // A null sale point type leaves comments disabled, which hides the comment
                // section.
                if (SalePointType != null) {
                    // read salePointType.isCommentEnabled
                    salePointTypeIsCommentEnabled = SalePointType.isCommentEnabled();
                }
            if((dirtyFlags & 0xdL) != 0) {
                // Bit 0x2000 marks comments as enabled, the only case where item.lastItem matters
                // for the comment section.
                if(salePointTypeIsCommentEnabled) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


            // Mask 0xc covers sale point type and invalidate-all, the inputs of the comment
            // field's hint.
            if((dirtyFlags & 0xcL) != 0) {


                    if (SalePointType != null) {
                        // read salePointType.commentPlaceholder
                        salePointTypeCommentPlaceholder = SalePointType.getCommentPlaceholder();
                    }


                    // read salePointType.commentPlaceholder != null
                    salePointTypeCommentPlaceholderNotNull = (salePointTypeCommentPlaceholder) != (null);


                if((dirtyFlags & 0xcL) != 0) {
                    // Bit 0x8000 marks a non-null placeholder, the only case in which its
                    // emptiness is checked below.
                    if(salePointTypeCommentPlaceholderNotNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
        }


        // When only the sale point type changed, the item block above was skipped and itemLastItem
        // still holds false, so it is re-read here before it decides visibility.
        if((dirtyFlags & 0x2000L) != 0) {



                if (Item != null) {
                    // read item.lastItem
                    itemLastItem = Item.isLastItem();
                }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemLastItem) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }

        if ((dirtyFlags & 0x8000L) != 0) {

                // An empty placeholder counts as unusable, so the default hint will apply.
                if (salePointTypeCommentPlaceholder != null) {
                    // read salePointType.commentPlaceholder.isEmpty()
                    salePointTypeCommentPlaceholderIsEmpty = salePointTypeCommentPlaceholder.isEmpty();
                }
                // read !salePointType.commentPlaceholder.isEmpty()
                salePointTypeCommentPlaceholderNotEmpty = (!(salePointTypeCommentPlaceholderIsEmpty));
        }

        // Example: a cart with 3 dates gives " x 3"; with 0 or 1 date this stays null and is not
        // used.
        if ((dirtyFlags & 0x20L) != 0) {

                // read " x " + cart.dates.size()
                cartDatesSizeX = (" x ") + (cartDatesSize);
        }

        // Example: a total of "12.50" with 3 dates gives "12.50 x 3", while 1 date gives just
        // "12.50".
        if ((dirtyFlags & 0xbL) != 0) {

                // read item.formattedTotal + (cart.dates.size() > 1 ? " x " + cart.dates.size() : "")
                itemFormattedTotalCartDatesSizeX = (itemFormattedTotal) + (((cartDatesSizeInt1) ? (cartDatesSizeX) : ("")));
        }

        // The comment section shows only when the sale point type enables comments and the item is
        // the last one; every other case, including a null item or sale point type, gives GONE so
        // the section takes no space.
        if ((dirtyFlags & 0xdL) != 0) {

                // read salePointType.isCommentEnabled ? item.lastItem : false
                showComments = ((salePointTypeIsCommentEnabled) ? (itemLastItem) : (false));
            if((dirtyFlags & 0xdL) != 0) {
                if(showComments) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read (salePointType.isCommentEnabled ? item.lastItem : false) ? View.VISIBLE : View.GONE
                showCommentsViewVISIBLEViewGONE = ((showComments) ? (View.VISIBLE) : (View.GONE));
        }

        // Example: a null or "" placeholder falls back to the string resource read through the
        // comment field's resources, while "Notes" is used as the hint as is.
        if ((dirtyFlags & 0xcL) != 0) {

                // read salePointType.commentPlaceholder != null ? !salePointType.commentPlaceholder.isEmpty() : false
                useCommentPlaceholder = ((salePointTypeCommentPlaceholderNotNull) ? (salePointTypeCommentPlaceholderNotEmpty) : (false));
            if((dirtyFlags & 0xcL) != 0) {
                if(useCommentPlaceholder) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // fall back to the default hint when there is no usable placeholder
                commentsHint = ((useCommentPlaceholder) ? (salePointTypeCommentPlaceholder) : (etComments.getResources().getString(R.string.cart_fragment_comments_hint)));
        }
        // Each group writes only the views whose inputs match its mask, so unchanged views are
        // left alone.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etComments, itemComments);
            // Passes the image value and the circle view to Product.setImageDrawable.
            co.pellavio.ontrack.entities.market.Product.setImageDrawable(this.mboundView1, itemImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemFormattedPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemQuantityString);
            // The view in slot 6 becomes INVISIBLE for the last item, which keeps its space in the
            // layout, and VISIBLE otherwise.
            this.mboundView6.setVisibility(itemLastItemViewVISIBLEViewINVISIBLE);
            // The switch mirrors item.addComments, while the comment text itself went into
            // etComments above.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sComments, itemAddComments);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.llComments.setVisibility(showCommentsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Rewritten when the item or the cart changes, since both feed the total text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemFormattedTotalCartDatesSizeX);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Rewritten only when the sale point type changes or everything is refreshed.
            this.etComments.setHint(commentsHint);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
