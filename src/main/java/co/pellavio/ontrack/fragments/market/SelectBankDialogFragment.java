/*
 * Shows a dialog listing the banks for the organization currently selected in MarketManager, and
 * reports the tapped bank to a listener before closing. The banks are fetched from the server each
 * time the dialog is built. onCreateDialog inflates the layout, wires the close icon and the list
 * clicks, then starts load(). load() shows a loading dialog and attaches a new adapter when the
 * call returns 200. The listener comes from newInstance or, when that field is empty at click
 * time, from the parent fragment or hosting activity, and onStart sizes and dims the window once
 * the dialog exists.
 */
package co.pellavio.ontrack.fragments.market;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.BanksAdapter;
import co.pellavio.ontrack.entities.market.Bank;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.fragments.LoadingDialogFragment;
import global.ontrack.utilsmodule.managers.WebServicesManager;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectBankDialogFragment extends DialogFragment
{
    /**
     * Set only by newInstance and not kept in the arguments bundle, so it is empty after the
     * system recreates the fragment; the click handler then falls back to findListener.
     */
    private OnBankSelectedListener onBankSelectedListener;
    /**
     * Starts empty so the first adapter has a list to show while the request runs; load() later
     * points this field at the response body.
     */
    private ArrayList<Bank> banks = new ArrayList<>();
    private ListView lvBanks;

    /**
     * Use this factory instead of the constructor so the listener is attached to the instance.
     */
    public static SelectBankDialogFragment newInstance(OnBankSelectedListener onBankSelectedListener)
    {
        SelectBankDialogFragment selectBankDialogFragment = new SelectBankDialogFragment();
        selectBankDialogFragment.onBankSelectedListener = onBankSelectedListener;
        return selectBankDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_select_bank, null);
        builder.setView(dialogView);

        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(view -> Dialogs.dismissDialog(getActivity(), this));

        lvBanks = dialogView.findViewById(R.id.lv_banks);
        // Shows an empty list until load() attaches a new adapter with the fetched banks.
        lvBanks.setAdapter(new BanksAdapter(banks));
        lvBanks.setOnItemClickListener((adapterView, view, i, l) ->
        {
            Bank bank = (Bank) adapterView.getItemAtPosition(i);
            // The listener is resolved lazily here, so a host that implements the interface still
            // gets the bank after recreation; if no host does, the tap only closes the dialog.
            if (onBankSelectedListener == null)
            {
                onBankSelectedListener = findListener();
            }
            if (onBankSelectedListener != null)
            {
                onBankSelectedListener.onBankSelected(bank);
            }
            Dialogs.dismissDialog(getActivity(), this);
        });

        // Called on every dialog creation, so after a recreation the banks are requested again
        // rather than restored.
        load();
        return builder.create();
    }

    private void load()
    {
        LoadingDialogFragment loading = WebServicesManager.showLoadingDialog(getActivity(), getString(R.string.loading));
        // Needs an organization already selected in MarketManager; its id decides which banks the
        // server returns.
        Call<ArrayList<Bank>> getPseBanksWS = RetrofitManager.createService(ApiInterface.class, true).getPseBanks(MarketManager.getInstance().getSelectedOrganization().getId());
        getPseBanksWS.enqueue(new Callback<ArrayList<Bank>>()
        {
            @Override
            public void onResponse(Call<ArrayList<Bank>> call, Response<ArrayList<Bank>> response)
            {
                // The loading dialog is hidden on every outcome before any result or error
                // handling runs.
                WebServicesManager.hideLoadingDialog(getActivity(), loading);
                if (response.code() == 200)
                {
                    // The list held by the current adapter is emptied first, then the field points
                    // at the body and a fresh adapter is attached so the ListView redraws with the
                    // new rows.
                    banks.clear();
                    banks = response.body();
                    lvBanks.setAdapter(new BanksAdapter(banks));
                }
                else
                {
                    // Any status other than 200 is reported as a server error and the list stays
                    // as it was.
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Bank>> call, Throwable t)
            {
                WebServicesManager.hideLoadingDialog(getActivity(), loading);
                // Timeouts get their own handler; every other failure is reported as a network
                // problem.
                if (t instanceof SocketTimeoutException)
                {
                    ApplicationManager.onTimeOutException(getActivity());
                }
                else
                {
                    ApplicationManager.onNetworkException(getActivity());
                }
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Runs each time the fragment starts, after the dialog has been created, so getDialog()
        // has a window here; the width becomes 98% of the screen, e.g. 1080 px gives 1058 px after
        // truncation, with a 60% dim behind it.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.60f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.width = (int)(getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setAttributes(windowParams);
    }

    /**
     * The parent fragment is checked before the activity, so a nested host wins when both
     * implement the interface; returns null if neither does.
     */
    private OnBankSelectedListener findListener()
    {
        if (getParentFragment() instanceof OnBankSelectedListener)
        {
            return (OnBankSelectedListener) getParentFragment();
        }
        if (getActivity() instanceof OnBankSelectedListener)
        {
            return (OnBankSelectedListener) getActivity();
        }
        return null;
    }

    /**
     * Receives the chosen bank just before the dialog dismisses itself.
     */
    public interface OnBankSelectedListener
    {
        void onBankSelected(Bank bank);
    }
}
