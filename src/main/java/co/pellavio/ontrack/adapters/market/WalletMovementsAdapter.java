/*
 * Shows a fixed list of wallet movements, binding each movement to a row and choosing its icon and
 * amount styling. Movements tied to a customer show that customer's image, loaded by Universal
 * Image Loader, or else a placeholder. Movements without a customer are drawn by status as
 * successful, in progress or failed top-ups. Because rows are recycled, every branch sets both the
 * image and the strike-through flag, so no state from a previous row survives.
 */
package co.pellavio.ontrack.adapters.market;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.MovementRowBinding;
import co.pellavio.ontrack.entities.market.WalletMovement;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WalletMovementsAdapter extends BaseAdapter {

    /**
     * Held by reference, so the size and items reflect changes made to this same list by its
     * owner.
     */
    private ArrayList<WalletMovement> walletMovements;

    public WalletMovementsAdapter(ArrayList<WalletMovement> walletMovements) {
        this.walletMovements = walletMovements;
    }

    @Override
    public int getCount() {
        return walletMovements.size();
    }

    @Override
    public Object getItem(int i) {
        return walletMovements.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are inflated only when no view is offered for reuse; the holder rides in the root's
        // tag.
        if (view == null) {
            MovementRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.movement_row, viewGroup, false);
            holder = new ViewHolder(binding);
            binding.getRoot().setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        WalletMovement walletMovement = walletMovements.get(i);
        holder.binding.setMovement(walletMovement);

        if (walletMovement.getCustomer() != null) {
            // An image string that is null, empty or the literal text "null" counts as missing and
            // shows the placeholder.
            if (walletMovement.getCustomer().getImage() != null && !walletMovement.getCustomer().getImage().isEmpty() && !walletMovement.getCustomer().getImage().equals("null")) {
                ImageLoader.getInstance().displayImage(walletMovement.getCustomer().getImage(), holder.binding.ivImage);
            } else {
                holder.binding.ivImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));
            }
            // The AND with the inverted flag clears only the strike-through bit and keeps the
            // other paint flags.
            holder.binding.tvAmount.setPaintFlags(holder.binding.tvAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Status strings are compared exactly, so anything other than SUCCESSFUL or
            // IN_PROGRESS, including another letter case, falls into the failed branch.
            if (walletMovement.getStatus().equals("SUCCESSFUL")) {
                holder.binding.ivImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.ic_topup_success));
                holder.binding.tvAmount.setPaintFlags(holder.binding.tvAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            } else if (walletMovement.getStatus().equals("IN_PROGRESS")) {
                holder.binding.ivImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.ic_topup_pending));
                holder.binding.tvAmount.setPaintFlags(holder.binding.tvAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                holder.binding.ivImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.ic_topup_failed));
                // The OR sets the strike-through bit, so only failed top-ups show a struck-through
                // amount.
                holder.binding.tvAmount.setPaintFlags(holder.binding.tvAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        return holder.binding.getRoot();
    }

    private  static  class ViewHolder {

        private MovementRowBinding binding;

        private ViewHolder(MovementRowBinding binding) {
            this.binding = binding;
        }
    }
}
