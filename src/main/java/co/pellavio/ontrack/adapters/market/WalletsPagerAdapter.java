/*
 * Supplies ViewPager pages, one WalletView per wallet in the given list. Each page is created in
 * instantiateItem, added to the container and returned as its own key, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view. Top-up and show-QR
 * taps on a page are forwarded to the optional WalletTopUpListener with the wallet at that page's
 * position.
 */
package co.pellavio.ontrack.adapters.market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import co.pellavio.ontrack.entities.market.Wallet;
import co.pellavio.ontrack.views.market.WalletView;

import java.util.ArrayList;

public class WalletsPagerAdapter extends PagerAdapter {

    public interface WalletTopUpListener {
        void onTopUp(Wallet wallet);
        void onShowQr(Wallet wallet);
    }

    private Context context;
    private ArrayList<Wallet> wallets;
    private WalletTopUpListener listener;

    public WalletsPagerAdapter(Context context, ArrayList<Wallet> wallets, WalletTopUpListener listener) {
        this.context = context;
        this.wallets = wallets;
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WalletView walletView  = new WalletView(context, wallets.get(position), position, new WalletView.WalletListener() {
            @Override
            public void onTopUpListener() {
                if (listener != null) {
                    // The wallet is looked up at tap time, so it is whatever sits at this position
                    // in the list by then.
                    listener.onTopUp(wallets.get(position));
                }
            }

            @Override
            public void onShowQrListener() {
                if (listener != null) {
                    listener.onShowQr(wallets.get(position));
                }
            }
        });
        // The page must be added here, since the pager only gets the returned key back.
        container.addView(walletView);
        return walletView;
    }

    @Override
    public int getCount() {
        return wallets.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the WalletView returned from instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
