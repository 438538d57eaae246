/*
 * Shows the current novelty's people in charge, pairing each name with the id at the same index in
 * a parallel list. The count comes from the names list only. The ids list must therefore be at
 * least as long, or binding a row throws IndexOutOfBoundsException. The current novelty must be
 * non-null whenever the list queries the adapter.
 */
package co.pellavio.ontrack.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

public class PeopleInChargeAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public PeopleInChargeAdapter() {

        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Only the names list decides how many rows exist.
        return OnTrackManager.getInstance().getCurrentNovelty().getPeopleInCharge().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getCurrentNovelty().getPeopleInCharge().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            // Passing false for attachToRoot lets the ListView attach the row itself.
            convertView = inflater.inflate(R.layout.person_in_charge_row, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.tvPersonInChargeName = (TextView) convertView.findViewById(R.id.tv_person_in_charge_name);
            viewHolder.tvPersonInChargeId = (TextView) convertView.findViewById(R.id.tv_person_in_charge_id);

            // The holder rides in the tag so recycled rows skip the lookups.
            convertView.setTag(viewHolder);

        } else  {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        String personName = OnTrackManager.getInstance().getCurrentNovelty().getPeopleInCharge().get(position);
        // Names and ids are matched purely by index. For position 2, this reads the third name and
        // the third id.
        String personId = OnTrackManager.getInstance().getCurrentNovelty().getPeopleInChargeIds().get(position);

        viewHolder.tvPersonInChargeName.setText(personName);
        // Both texts are set on every bind so a recycled row never shows stale values.
        viewHolder.tvPersonInChargeId.setText(personId);

        return convertView;

    }

    private class ViewHolder {

        private TextView tvPersonInChargeName, tvPersonInChargeId;

    }

}
