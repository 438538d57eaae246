/*
 * Shows one list that mixes Issue items and IssueTicket items, each with its own row layout.
 * getItemViewType sorts items into the two kinds, and getViewTypeCount tells the list there are
 * two. A recycled row given to getView therefore comes from a row of the same kind, and its tag
 * can be cast to the matching holder class.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Issue;
import co.pellavio.ontrack.entities.IssueTicket;
import co.pellavio.ontrack.managers.ApplicationManager;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

public class IssueTicketsAdapter extends BaseAdapter {
    private static final int ISSUE = 0;
    private static final int ISSUE_TICKET = 1;

    private LayoutInflater inflater =
            (LayoutInflater) ApplicationManager.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    /**
     * This is a raw list holding both kinds. Any element that is not an Issue is treated as an
     * IssueTicket and cast to one in getView.
     */
    private ArrayList objects;

    public IssueTicketsAdapter(ArrayList objects) {
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public int getViewTypeCount() {
        // The count must match the number of distinct values getItemViewType returns, here ISSUE
        // and ISSUE_TICKET, because the list keeps a separate recycle pool for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return objects.get(position) instanceof Issue ? ISSUE : ISSUE_TICKET;
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Issue rows work as headers that show only the issue's title.
        if (getItemViewType(position) == ISSUE) {
            ViewHolderIssue viewHolderIssue;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.issue_ticket_issue_row, viewGroup, false);
                viewHolderIssue = new ViewHolderIssue();
                viewHolderIssue.tvIssueTitle = (TextView) convertView.findViewById(R.id.tv_issue_title);
                convertView.setTag(viewHolderIssue);
            } else {
                viewHolderIssue = (ViewHolderIssue) convertView.getTag();
            }

            Issue issue = (Issue) objects.get(position);
            viewHolderIssue.tvIssueTitle.setText(issue.getTitle());

        } else if (getItemViewType(position) == ISSUE_TICKET) {
            ViewHolderIssueTicket viewHolderIssueTicket;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.issue_ticket_row, viewGroup, false);
                viewHolderIssueTicket = new ViewHolderIssueTicket();
                viewHolderIssueTicket.vIssueTicketStatus = convertView.findViewById(R.id.v_issue_ticket_status);
                viewHolderIssueTicket.tvIssueTicketMessage = (TextView) convertView.findViewById(R.id.tv_issue_ticket_message);
                viewHolderIssueTicket.tvIssueTicketCreationDate = (TextView) convertView.findViewById(R.id.tv_issue_ticket_creation_date);
                convertView.setTag(viewHolderIssueTicket);
            } else {
                viewHolderIssueTicket = (ViewHolderIssueTicket) convertView.getTag();
            }

            IssueTicket issueTicket = (IssueTicket) objects.get(position);

            // A PENDING status shows a gray circle, and any other status shows a green one. The
            // background is set on every bind, so a recycled row never keeps an old status.
            viewHolderIssueTicket.vIssueTicketStatus.setBackground(ContextCompat.getDrawable(ApplicationManager.getContext(), issueTicket.getStatus() == IssueTicket.IssueTicketStatus.PENDING ? R.drawable.drawable_gray_circle : R.drawable.drawable_green_circle));
            viewHolderIssueTicket.tvIssueTicketMessage.setText(issueTicket.getDetail());

            // The creation date uses the friendly date-and-time format, with the local time zone
            // passed for both zone arguments.
            viewHolderIssueTicket.tvIssueTicketCreationDate.setText(
                    Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT,
                            Operations.LOCAL_TIME_ZONE,
                            Operations.LOCAL_TIME_ZONE,
                            issueTicket.getCreationDate()));
        }

        return convertView;
    }

    private class ViewHolderIssue {
        private TextView tvIssueTitle;
    }

    private class ViewHolderIssueTicket {
        private View vIssueTicketStatus;
        private TextView tvIssueTicketMessage, tvIssueTicketCreationDate;
    }
}
