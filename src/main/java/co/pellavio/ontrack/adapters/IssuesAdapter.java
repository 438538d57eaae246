/*
 * Lists the issues of the selected help organization's user, plus one final row for the user's own
 * requests. The issues are read fresh from OnTrackManager on every count, bind and click, not
 * stored in the adapter. A row click goes to a RecyclerViewOnItemClickListener with the clicked
 * issue, or null for the final row, and the position.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Issue;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

public class IssuesAdapter extends RecyclerView.Adapter<IssuesAdapter.ViewHolder> {
    private RecyclerViewOnItemClickListener onItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder copies the listener when it is created, so setOnItemClickListener has to be
        // called before rows are built. Holders made earlier keep whatever listener they were
        // given, including null.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.issue_row, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the first row shows the top divider. The GONE case matters because holders are
        // reused at other positions.
        holder.vTopDivider.setVisibility(
                position == 0 ? View.VISIBLE : View.GONE);

        if (position < OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().getIssues().size()) {
            Issue issue = (Issue) OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().getIssues().get(position);
            holder.tvIssueName.setText(issue.getTitle());
        } else if (position == OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().getIssues().size()) {
            // Extra last row links to the user's own requests
            holder.tvIssueName.setText(ApplicationManager.getContext().getString(R.string.help_activity_my_requests));
        }
    }

    @Override
    public int getItemCount() {
        // The count is one more than the number of issues, to make room for the requests row. For
        // example, three issues give a count of 4: positions 0 to 2 show titles and position 3
        // shows the my-requests text.
        return OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().getIssues().size() + 1;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerViewOnItemClickListener onItemClickListener;
        private TextView tvIssueName;
        private View vTopDivider;

        private ViewHolder(View itemView, RecyclerViewOnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;

            vTopDivider = itemView.findViewById(R.id.v_top_divider);
            tvIssueName = (TextView) itemView.findViewById(R.id.tv_issue_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A click is skipped when the holder reports NO_POSITION, meaning it is no longer tied
            // to an adapter position. Positions are checked against the issue count, so the final
            // row passes a null item.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(
                        view,
                        getAdapterPosition() < OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().getIssues().size() ? OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().getIssues().get(getAdapterPosition()) : null,
                        getAdapterPosition());
            }
        }
    }
}
