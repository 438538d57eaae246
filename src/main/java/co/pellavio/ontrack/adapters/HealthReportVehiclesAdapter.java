/*
 * Shows a list of health report vehicles. Each row is labelled only by the plate and shows the
 * default vehicle picture, with the organization and code fields hidden. The adapter keeps the
 * caller's list itself rather than a copy, so the count and the rows follow whatever the caller
 * adds to it. When the second-to-last row is drawn, the listener is called, which tells the caller
 * that the end of the list is close.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.HealthVehicle;
import co.pellavio.ontrack.managers.ApplicationManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class HealthReportVehiclesAdapter extends BaseAdapter {

    private ArrayList<HealthVehicle> vehicles;

    private OnRefreshListener listener;

    public HealthReportVehiclesAdapter(ArrayList<HealthVehicle> vehicles, OnRefreshListener listener) {
        this.vehicles = vehicles;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    @Override
    public Object getItem(int i) {
        return vehicles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vH;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.health_trackable_report_list_row, viewGroup, false);
            vH = new ViewHolder(view);
            view.setTag(vH);
        } else {
            vH = (ViewHolder) view.getTag();
        }

        HealthVehicle vehicle = vehicles.get(i);

        // The plate is the only text. Organization and code are hidden on every bind, and the
        // picture never comes from the vehicle.
        vH.tvName.setText(vehicle.getPlate());
        vH.tvOrganizationName.setVisibility(View.GONE);
        vH.tvCode.setVisibility(View.GONE);
        vH.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_vehicle));

        // With 5 vehicles this fires when row 3 is drawn, and again whenever that row is drawn
        // anew. A single vehicle never triggers it, since the target position is then -1.
        if (i == vehicles.size() - 2)
            listener.onRefresh();

        return view;
    }

    public static class ViewHolder {

        private TextView tvName;
        private TextView tvOrganizationName;
        private TextView tvCode;

        private CircleImageView civImage;

        /**
         * Looks up the report row's views once, when the row is first inflated.
         */
        private ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvOrganizationName = (TextView) view.findViewById(R.id.tv_organization_name);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            civImage = (CircleImageView) view.findViewById(R.id.civ_image);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
