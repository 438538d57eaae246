/*
 * Binds a Wallet and a list position onto a wallet card view. The position picks the card
 * background and the button label. The wallet fills in the name, the balance, the customer avatar
 * and whether the QR image or the avatar shows. Setters store a value, mark a bit in mDirtyFlags
 * and request a rebind; executeBindings later takes and clears those bits under the object lock
 * and writes only the views whose inputs changed. Bit 0x1 stands for position, 0x2 for wallet and
 * 0x4 for a full refresh, so the masks 0x5 and 0x6 select the position-driven and wallet-driven
 * views.
 */
package co.pellavio.ontrack.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.Wallet;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewWalletBindingImpl extends ViewWalletBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout layout;
    @NonNull
    private final ImageView cardImage;
    @NonNull
    private final CircleImageView avatarImage;
    // variables
    private long mDirtyFlags = -1L;

    public ViewWalletBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the seven views of the layout into an array by index, with no
        // included layouts and no extra id-only views, and hands the array to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewWalletBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes 5, 6, 3 and 4 go to the superclass as the recharge button, the QR image, the
        // name text and the balance text; indexes 0 to 2 are the root layout, the card image and
        // the avatar, which are kept in this class.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // Each view's tag is cleared once the view is looked up, so the tags used to find views
        // during mapping do not stay on them.
        this.bRecharge.setTag(null);
        this.ivQr.setTag(null);
        this.layout = (RelativeLayout) bindings[0];
        this.layout.setTag(null);
        this.cardImage = (ImageView) bindings[1];
        this.cardImage.setTag(null);
        this.avatarImage = (CircleImageView) bindings[2];
        this.avatarImage.setTag(null);
        this.tvName.setTag(null);
        this.tvYourBalance.setTag(null);
        setRootTag(root);
        // Runs after every view is assigned, so the first executeBindings pass fills both the
        // position-driven and the wallet-driven views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags rather than OR-ing is enough here, because 0x4 already
                // matches both masks 0x5 and 0x6, so every view is rewritten on the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, whether from a setter or from invalidateAll, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16: position, 27: wallet
        if (16 == variableId) {
            setPosition((Integer) variable);
        }
        else if (27 == variableId) {
            setWallet((Wallet) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the index, marks bit 0x1 under the lock, notifies listeners of property 16 and
     * schedules a rebind; the views change only when executeBindings runs.
     */
    @Override
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Follows the same sequence as setPosition but with bit 0x2 and property 27; a null wallet is
     * accepted and later blanks the name and balance texts.
     */
    @Override
    public void setWallet(@Nullable Wallet Wallet) {
        this.mWallet = Wallet;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so edits made inside a Wallet that is already set do
        // not refresh the views; only setWallet or invalidateAll does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter called while this pass
        // runs sets fresh bits that trigger the next pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int position = mPosition;
        Wallet wallet = mWallet;
        int positionMod3 = 0;
        boolean positionEqualsZero = false;
        boolean positionMod3EqualsZero = false;
        boolean positionMod3EqualsOne = false;
        String bRechargeText = null;
        Customer walletCustomer = null;
        String walletGetName = null;
        String walletGetStrBalance = null;
        String walletCustomerGetImage = null;
        int walletCustomerRole = 0;
        boolean walletCustomerRoleNotZero = false;
        boolean walletCustomerRoleEqualsZero = false;
        int ivQrVisibility = 0;
        int avatarImageVisibility = 0;
        Drawable coloredCardDrawable = null;
        Drawable cardDrawable = null;

        // Position block, run when the position changed or on a full refresh; it works out the
        // remainder used for the card colour and the label for the button.
        if ((dirtyFlags & 0x5L) != 0) {
            // Java keeps the sign of the left operand, so 4 gives 1, 5 gives 2 and -1 gives -1.
            positionMod3 = position % 3;
            positionEqualsZero = position == 0;
            if ((dirtyFlags & 0x5L) != 0) {
                if (positionEqualsZero) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            positionMod3EqualsZero = positionMod3 == 0;
            // Only the first item, position 0, gets the top-up label; every other position shows
            // the transfer label.
            if (positionEqualsZero) {
                bRechargeText = bRecharge.getResources().getString(R.string.home_fragment_top_up);
            }
            else {
                bRechargeText = bRecharge.getResources().getString(R.string.home_fragment_transfer);
            }
            if ((dirtyFlags & 0x5L) != 0) {
                // Bit 0x80 on the local copy records that the remainder is not zero, and that bit
                // is what lets the coloured-card block below run; for position 3 it stays clear
                // and for position 4 it is set.
                if (positionMod3EqualsZero) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
                // With a null wallet the customer, name and balance stay null, and the role falls
                // back to 0 below.
                if (wallet != null) {
                        // read wallet.customer
                        walletCustomer = wallet.getCustomer();
                        // read wallet.name
                        walletGetName = wallet.getName();
                        // read wallet.strBalance
                        walletGetStrBalance = wallet.getStrBalance();
                }

                if (walletCustomer != null) {
                        // read wallet.customer.image
                        walletCustomerGetImage = walletCustomer.getImage();
                        // read wallet.customer.role
                        walletCustomerRole = walletCustomer.getRole();
                }

                // Role 0 and a non-zero role are the only two cases, and the next lines turn them
                // into opposite visibilities.
                walletCustomerRoleNotZero = walletCustomerRole != 0;
                walletCustomerRoleEqualsZero = walletCustomerRole == 0;
            if ((dirtyFlags & 0x6L) != 0) {
                if (walletCustomerRoleNotZero) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (walletCustomerRoleEqualsZero) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }

                // A customer with a non-zero role shows the QR image and hides the avatar; role 0,
                // which includes a missing wallet or customer, shows the avatar and hides the QR
                // image.
                ivQrVisibility = walletCustomerRoleNotZero ? View.VISIBLE : View.GONE;
                avatarImageVisibility = walletCustomerRoleEqualsZero ? View.VISIBLE : View.GONE;
        }

        // Reached only when the position block ran with a remainder other than 0: remainder 1
        // picks the purple card, and any other value, such as 2 or -1, picks the yellow one.
        if ((dirtyFlags & 0x80L) != 0) {
                positionMod3EqualsOne = positionMod3 == 1;
            if ((dirtyFlags & 0x80L) != 0) {
                if (positionMod3EqualsOne) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                coloredCardDrawable = AppCompatResources.getDrawable(cardImage.getContext(),
                        positionMod3EqualsOne ? R.drawable.new_market_card_background_purple : R.drawable.new_market_card_background_yellow);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // Remainder 0 uses the default card background; otherwise the coloured drawable chosen
            // above is used. For example, positions 0, 1 and 2 give default, purple and yellow,
            // and position 3 returns to default.
            cardDrawable = positionMod3EqualsZero ? AppCompatResources.getDrawable(cardImage.getContext(), R.drawable.new_market_card_background) : coloredCardDrawable;
        }

        // Views are written only after all values are computed, and only the group whose mask
        // matched is touched.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.bRecharge, bRechargeText);
            ImageViewBindingAdapter.setImageDrawable(this.cardImage, cardDrawable);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.ivQr.setVisibility(ivQrVisibility);
            // The avatar image comes from Customer.setImageDrawable with the customer's image
            // string, which is null when there is no customer.
            Customer.setImageDrawable(this.avatarImage, walletCustomerGetImage);
            this.avatarImage.setVisibility(avatarImageVisibility);
            TextViewBindingAdapter.setText(this.tvName, walletGetName);
            TextViewBindingAdapter.setText(this.tvYourBalance, walletGetStrBalance);
        }
    }
}
