/*
 * Lists the school transportation contracts of the user attached to the organization that
 * OnTrackManager holds as selected for contracts. Each adapter call walks the chain
 * getSelectedContractOrganization, getUser, getSchoolTransportationContracts again and
 * dereferences every step. A selected organization with a user therefore has to be in place
 * whenever the list asks for rows. getView fills five text fields per contract and joins the
 * contract's route names into one line.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.SchoolTransportationContract;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

public class ContractsAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Caches the five text views of a contract row.
     */
    private class ViewHolder {
        private TextView tvJourneyName;
        private TextView tvConsecutive;
        private TextView tvName;
        private TextView tvCode;
        private TextView tvRoutes;
    }

    public ContractsAdapter() {
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Row count is the size of the selected organization's user's contract list.
        return OnTrackManager.getInstance().getSelectedContractOrganization().getUser().getSchoolTransportationContracts().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getSelectedContractOrganization().getUser().getSchoolTransportationContracts().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row view holder
        ViewHolder holder;

        // Check if row is created
        if (convertView == null) {
            // Set row view
            convertView = inflater.inflate(R.layout.contract_row, parent, false);
            // Set row view holder
            holder = new ViewHolder();
            // Lookups run once per inflated row; later binds use the tagged holder.
            holder.tvJourneyName = convertView.findViewById(R.id.tv_journey_name);
            holder.tvConsecutive = convertView.findViewById(R.id.tv_consecutive);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvCode = convertView.findViewById(R.id.tv_code);
            holder.tvRoutes = convertView.findViewById(R.id.tv_routes);
            // Set view tag
            convertView.setTag(holder);
        } else {
            // Set row view holder
            holder = (ViewHolder) convertView.getTag();
        }

        // Get current contract
        SchoolTransportationContract currentSchoolTransportationContract = OnTrackManager.getInstance().getSelectedContractOrganization().getUser().getSchoolTransportationContracts().get(position);

        // Set journey name
        holder.tvJourneyName.setText(currentSchoolTransportationContract.getJourneyName());
        // Set consecutive
        holder.tvConsecutive.setText(currentSchoolTransportationContract.getConsecutive());
        // Set name
        holder.tvName.setText(currentSchoolTransportationContract.getTrackableName());
        // Set code
        holder.tvCode.setText(currentSchoolTransportationContract.getTrackableCode());
        // Set routes
        StringBuilder areasRoutesBuilder = new StringBuilder();
        // Each route name is followed by ", ", so routes A and B build "A, B, ".
        for (Route currentRoute : currentSchoolTransportationContract.getRoutes()) {
            areasRoutesBuilder.append(currentRoute.getName()).append(", ");
        }
        // When the builder holds at least two characters, the trailing ", " is cut, giving "A, B";
        // a contract with no routes leaves the builder empty, and an empty string fills the routes
        // placeholder.
        holder.tvRoutes.setText(ApplicationManager.getContext().getString(R.string.contracts_activity_routes, areasRoutesBuilder.length() >= 2 ? areasRoutesBuilder.substring(0, areasRoutesBuilder.length()-2) : ""));

        // Returns the inflated or recycled row, now bound to this contract.
        return convertView;
    }
}
