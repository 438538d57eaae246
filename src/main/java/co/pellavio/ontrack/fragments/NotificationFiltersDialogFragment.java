/*
 * Shows a dialog listing notification types whose show flag the user can toggle. A tap flips the
 * flag on the tapped Notification object in place and redraws the list, with no request sent. The
 * close icon calls the FiltersListener passed to newInstance and then dismisses the dialog;
 * NewIncidentsDialogFragment uses that call to re-filter its list.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.NotificationFiltersAdapter;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;

public class NotificationFiltersDialogFragment extends DialogFragment {

    // Listener.
    public interface FiltersListener {
        void onFiltersSet();
    }
    /**
     * Set only through newInstance and not kept in the arguments, so a fragment recreated through
     * the no-argument constructor has no listener, and close then just dismisses.
     */
    private FiltersListener filtersListener;

    // Attributes.
    private RecyclerView rvNotifications;

    public static NotificationFiltersDialogFragment newInstance(FiltersListener filtersListener) {
        NotificationFiltersDialogFragment dialog = new NotificationFiltersDialogFragment();
        dialog.filtersListener = filtersListener;

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_notification_filters, null);
        builder.setView(view);

        // Set listeners.
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> {
            if (filtersListener != null) {
                // The listener runs before the dismissal, while the flags already hold the final
                // choices.
                filtersListener.onFiltersSet();
            }
            Dialogs.dismissDialog(getActivity(), NotificationFiltersDialogFragment.this);
        });

        // Set RecyclerView.
        rvNotifications = view.findViewById(R.id.rv_notifications);
        Operations.removeDecorationsFromRecyclerView(rvNotifications);
        rvNotifications.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvNotifications.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        rvNotifications.addItemDecoration(dividerItemDecoration);
        rvNotifications.setAdapter(new NotificationFiltersAdapter());
        ((NotificationFiltersAdapter) rvNotifications.getAdapter()).setOnItemClickListener((view1, object, position) -> {
            Notification notification = (Notification) object;
            // Flipping the flag changes the object the adapter shows, so a full redraw is enough
            // to reflect it.
            notification.setShow(!notification.isShow());
            rvNotifications.getAdapter().notifyDataSetChanged();
        });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Dim the background and make the dialog almost as wide as the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.dimAmount = 0.6f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.98);

        window.setAttributes(layoutParams);
    }
}
