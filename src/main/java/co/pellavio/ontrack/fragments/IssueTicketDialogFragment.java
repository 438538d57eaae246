/*
 * Shows a read-only view of one issue ticket: the issue title, whether the ticket is pending or
 * solved, its creation date and detail, and, once answered, the answer and its date. newInstance
 * keeps the Issue and IssueTicket in fields and marks the fragment retained, so the same instance
 * and its fields outlive a configuration change instead of being rebuilt empty. onCreateDialog
 * fills the layout from them, and onStart dims the screen behind the window.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Issue;
import co.pellavio.ontrack.entities.IssueTicket;

import global.ontrack.utilsmodule.Operations;

public class IssueTicketDialogFragment extends DialogFragment {

    private Issue issue;
    private IssueTicket issueTicket;

    public static IssueTicketDialogFragment newInstance(Issue issue, IssueTicket issueTicket) {
        IssueTicketDialogFragment dialogFragment = new IssueTicketDialogFragment();
        dialogFragment.issue = issue;
        dialogFragment.issueTicket = issueTicket;
        // Without retention a recreated fragment would have null issue and issueTicket fields, and
        // onCreateDialog would fail on the first getter call.
        dialogFragment.setRetainInstance(true);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_issue_ticket, null);
        builder.setView(view);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(issue.getTitle());

        TextView tvIssueTicketStatus = view.findViewById(R.id.tv_issue_ticket_status);
        // Only PENDING maps to the pending text; every other status is shown as solved.
        tvIssueTicketStatus.setText(getString(issueTicket.getStatus() == IssueTicket.IssueTicketStatus.PENDING ? R.string.issue_ticket_pending : R.string.issue_ticket_solved));

        TextView tvIssueTicketCreationDate = view.findViewById(R.id.tv_issue_ticket_creation_date);
        // The local time zone is passed as both time zone arguments of Operations.dateToString.
        tvIssueTicketCreationDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, issueTicket.getCreationDate()));

        TextView tvIssueTicketDetail = view.findViewById(R.id.tv_issue_ticket_detail);
        tvIssueTicketDetail.setText(issueTicket.getDetail());

        LinearLayout llAnswer = view.findViewById(R.id.ll_answer);
        // A null answer date is treated as no answer yet; the answer block then keeps the
        // visibility set in the layout.
        if (issueTicket.getAnswerDate() != null) {
            llAnswer.setVisibility(View.VISIBLE);

            TextView tvIssueTicketAnswerDate = view.findViewById(R.id.tv_issue_ticket_answer_date);
            tvIssueTicketAnswerDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, issueTicket.getAnswerDate()));

            TextView tvIssueTicketAnswer = view.findViewById(R.id.tv_issue_ticket_answer);
            tvIssueTicketAnswer.setText(issueTicket.getAnswer());
        }

        Button bClose = view.findViewById(R.id.b_close);
        // Dismisses the dialog directly; no listener is told about the close.
        bClose.setOnClickListener(view1 -> getDialog().dismiss());

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        //dim the content behind the dialog
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.6f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

}
