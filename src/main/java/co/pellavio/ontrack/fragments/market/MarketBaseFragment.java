package co.pellavio.ontrack.fragments.market;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import global.ontrack.utilsmodule.fragments.LoadingDialogFragment;
import global.ontrack.utilsmodule.managers.WebServicesManager;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Base of the market screens: a blocking loading dialog shared by the screen's requests, the
 * handling of a failed Retrofit call, and the action bar's up arrow, which goes back.
 */
public abstract class MarketBaseFragment extends Fragment {

    private LoadingDialogFragment loadingDialogFragment;

    /**
     * Requests still running. The dialog stays up until each showLoadingIndicator has been
     * matched by a hide (or a failed).
     */
    private int pendingRequests;

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showLoadingIndicator() {
        pendingRequests++;
        if (loadingDialogFragment == null && getActivity() != null) {
            loadingDialogFragment = WebServicesManager.showLoadingDialog(getActivity(), getString(R.string.loading));
        }
    }

    protected void hideLoadingIndicator() {
        if (pendingRequests > 0) {
            pendingRequests--;
        }
        if (pendingRequests == 0 && loadingDialogFragment != null) {
            if (getActivity() != null) {
                WebServicesManager.hideLoadingDialog(getActivity(), loadingDialogFragment);
            }
            loadingDialogFragment = null;
        }
    }

    /**
     * A call that got no response: the loading indicator is released and a time-out, network or
     * server error dialog is shown. Nothing is shown once the screen has left its activity.
     */
    protected void failed(Throwable throwable) {
        hideLoadingIndicator();
        if (getActivity() == null) {
            return;
        }
        if (throwable instanceof SocketTimeoutException) {
            ApplicationManager.onTimeOutException(getActivity());
        } else if (throwable instanceof IOException) {
            ApplicationManager.onNetworkException(getActivity());
        } else {
            ApplicationManager.onInternalServerError(getActivity());
        }
    }
}
