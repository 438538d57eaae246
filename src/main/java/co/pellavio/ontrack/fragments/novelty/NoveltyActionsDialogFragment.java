/*
 * Offers three choices for one novelty: see its details, create a new one from it, or close. Each
 * action button first makes the given novelty the current one on the shared OnTrackManager. It
 * then opens the summary dialog and dismisses this one. The two buttons differ only in the flag
 * passed to showSummaryDialog: false for viewing and true for creating from it.
 */
package co.pellavio.ontrack.fragments.novelty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

public class NoveltyActionsDialogFragment extends DialogFragment {

    /**
     * Set only by newInstance and read when an action button is tapped.
     */
    private Novelty novelty;

    public static NoveltyActionsDialogFragment newInstance(Novelty novelty) {
        NoveltyActionsDialogFragment noveltyActionsDialogFragment = new NoveltyActionsDialogFragment();
        noveltyActionsDialogFragment.novelty = novelty;
        return noveltyActionsDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_novelty_actions, null);
        builder.setView(view);
        ((Button) view.findViewById(R.id.b_see_details)).setOnClickListener(view1 -> {
            // The steps run in a fixed order: the current novelty is set, the summary is
            // requested, and only then is this dialog dismissed.
            OnTrackManager.getInstance().setCurrentNovelty(novelty);
            Dialogs.showSummaryDialog(getActivity(), false);
            Dialogs.dismissDialog(getActivity(), NoveltyActionsDialogFragment.this);
        });
        ((Button) view.findViewById(R.id.b_create_from)).setOnClickListener(view12 -> {
            // Same steps as the details button, but true asks showSummaryDialog for the
            // create-from mode.
            OnTrackManager.getInstance().setCurrentNovelty(novelty);
            Dialogs.showSummaryDialog(getActivity(), true);
            Dialogs.dismissDialog(getActivity(), NoveltyActionsDialogFragment.this);
        });
        ((Button) view.findViewById(R.id.b_close)).setOnClickListener(view13 -> Dialogs.dismissDialog(getActivity(), NoveltyActionsDialogFragment.this));
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Dims the activity behind to 60%. The width is left as the layout gives it.
        layoutParams.dimAmount = 0.6F;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }
}
