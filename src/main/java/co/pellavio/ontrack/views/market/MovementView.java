/*
 * Renders one wallet movement row and picks its icon and amount styling from the movement's data.
 * init inflates and binds the layout, then picks one branch: a movement with a customer shows the
 * customer's picture, and otherwise its status selects a success, pending or failed icon. Taps on
 * the whole row go to an optional listener.
 */
package co.pellavio.ontrack.views.market;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.HomeMovementRowBinding;
import co.pellavio.ontrack.entities.market.WalletMovement;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MovementView extends LinearLayout {

    private WalletMovement movement;
    private HomeMovementRowBinding binding;
    private MovementListener listener;

    public interface MovementListener {
        void onMovementSelectedListener();
    }

    public MovementView(Context context, WalletMovement movement, MovementListener listener) {
        super(context);

        this.movement = movement;
        this.listener = listener;

        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.home_movement_row, this, true);
        binding.setMovement(movement);

        // The customer check comes before status, so a movement with a customer never gets a
        // status icon. Its picture URL is loaded through the shared ImageLoader only when it is
        // non-null, non-empty and not the literal text "null"; otherwise the placeholder drawable
        // is shown.
        if (movement.getCustomer() != null) {
            // Imagen perfil
            if (movement.getCustomer().getImage() != null && !movement.getCustomer().getImage().isEmpty() && !movement.getCustomer().getImage().equals("null"))
                ImageLoader.getInstance().displayImage(movement.getCustomer().getImage(), binding.ivImage);
            else
                binding.ivImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));

            // Setting the flags to 0 clears any strike-through left over from the failed case,
            // along with every other paint flag on the amount text.
            binding.tvAmount.setPaintFlags(0);

        } else if (movement.getStatus().equals("SUCCESSFUL")) {
            // This branch is reached only when there is no customer, so getStatus() must be
            // non-null here because equals is called on it.
            binding.ivImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.ic_topup_success));
            binding.tvAmount.setPaintFlags(0);

        } else if (movement.getStatus().equals("IN_PROGRESS")) {
            binding.ivImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.ic_topup_pending));
            binding.tvAmount.setPaintFlags(0);

        } else {
            // Any status other than SUCCESSFUL or IN_PROGRESS, including an unknown value, is
            // shown as failed. The strike-through flag is OR-ed in, so the existing paint flags
            // stay.
            binding.ivImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.ic_topup_failed));
            binding.tvAmount.setPaintFlags(binding.tvAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        binding.getRoot().setOnClickListener(view -> {
            if (listener != null)
                listener.onMovementSelectedListener();
        });
    }
}
