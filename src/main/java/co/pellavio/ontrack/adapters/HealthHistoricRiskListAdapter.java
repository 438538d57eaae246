/*
 * Binds the completed health forms of the health historic currently selected in the OnTrackManager
 * singleton to a RecyclerView, with one row per form. Each row shows the form's date, its mode and
 * its risk level. Like getItemCount, onBindViewHolder reads the list through the singleton on
 * every call instead of keeping its own copy. The click listener is handed to each ViewHolder when
 * the holder is created, so setOnItemClickListener has to be called before the RecyclerView starts
 * creating rows.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.CompletedHealthForm;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

public class HealthHistoricRiskListAdapter extends RecyclerView.Adapter<HealthHistoricRiskListAdapter.ViewHolder> {

    private RecyclerViewOnItemClickListener onItemClickListener;

    public HealthHistoricRiskListAdapter() {
    }

    @NonNull
    @Override
    public HealthHistoricRiskListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout parameters but not attached,
        // because the RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.health_historic_risk_row, parent, false);
        // The listener is captured as it is at this moment, so a later change does not reach
        // holders that already exist.
        return new ViewHolder(itemView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull HealthHistoricRiskListAdapter.ViewHolder holder, int position) {
        CompletedHealthForm completedHealthForm = OnTrackManager.getInstance().getSelectedHealthTrackableHistoric().getCompletedHealthForms().get(position);
        holder.tvSubtitle1.setText(completedHealthForm.getLabelDate());

        // Mode 1 shows the daily label and mode 2 the weekly label; no other value sets the title.
        switch (completedHealthForm.getDaily()){
            case 1:
                holder.tvTitle.setText(R.string.historic_risk_list_health_activity_mode_daily);
                break;
            case 2:
                holder.tvTitle.setText(R.string.historic_risk_list_health_activity_mode_weekly);
                break;
        }
        // Risk 0, 1 and 2 each set both a label and a matching icon, for low, medium and high. Any
        // other value sets neither.
        switch (completedHealthForm.getRisk()){
            case 0:
                holder.tvSubtitle2.setText(R.string.historic_risk_list_health_activity_risk_low);
                holder.ivRisk.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.risk_low));
                break;
            case 1:
                holder.tvSubtitle2.setText(R.string.historic_risk_list_health_activity_risk_medium);
                holder.ivRisk.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.risk_medium));
                break;
            case 2:
                holder.tvSubtitle2.setText(R.string.historic_risk_list_health_activity_risk_high);
                holder.ivRisk.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.risk_high));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return OnTrackManager.getInstance().getSelectedHealthTrackableHistoric().getCompletedHealthForms().size();
    }

    /**
     * Only affects holders created after this call, since each holder keeps its own copy of the
     * reference.
     */
    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds a row's views, looked up once at creation, and registers itself as the click listener
     * of the whole row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivRisk;
        private TextView tvTitle;
        private TextView tvSubtitle1;
        private TextView tvSubtitle2;

        private View itemView;

        private RecyclerViewOnItemClickListener onItemClickListener;

        /**
         * Private, so holders are only built by onCreateViewHolder, which passes the adapter's
         * current listener.
         */
        private ViewHolder(View itemView, RecyclerViewOnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            this.itemView = itemView;

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubtitle1 = (TextView) itemView.findViewById(R.id.tv_subtitle_1);
            tvSubtitle2 = (TextView) itemView.findViewById(R.id.tv_subtitle_2);
            ivRisk = (ImageView) itemView.findViewById(R.id.iv_risk);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
