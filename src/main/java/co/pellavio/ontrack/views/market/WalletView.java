/*
 * Shows one wallet card, built on RelativeLayout, with a recharge button and a QR icon. The wallet
 * and its position are bound into the layout once, in init. Each of the two controls calls its own
 * listener method, and either tap is ignored when no listener was given.
 */
package co.pellavio.ontrack.views.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.ViewWalletBinding;
import co.pellavio.ontrack.entities.market.Wallet;

public class WalletView extends RelativeLayout {

    private int position;
    private Wallet wallet;
    private ViewWalletBinding binding;
    private WalletListener listener;

    public interface WalletListener {
        void onTopUpListener();
        void onShowQrListener();
    }

    public WalletView(Context context, Wallet wallet, int position, WalletListener listener) {
        super(context);

        this.wallet = wallet;
        this.position = position;
        this.listener = listener;

        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_wallet, this, true);
        binding.setWallet(wallet);
        // The position goes to the layout binding unchanged, and this class reads it nowhere else.
        binding.setPosition(position);

        binding.bRecharge.setOnClickListener(view -> {
            if (listener != null)
                listener.onTopUpListener();
        });

        binding.ivQr.setOnClickListener(view -> {
            if (listener != null)
                listener.onShowQrListener();
        });
    }
}
