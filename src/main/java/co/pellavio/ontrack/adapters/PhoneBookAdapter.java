/*
 * Lists the contacts of the phone book organization currently selected in OnTrackManager. Each row
 * shows the contact name, dependency name and phone. The adapter keeps no copy of the contacts.
 * Each call reaches through the manager to the selected organization, which must be set before the
 * list is shown. After the selection or its contacts change, the list needs notifyDataSetChanged
 * to redraw.
 */
package co.pellavio.ontrack.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.PhoneBookContact;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

public class PhoneBookAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public PhoneBookAdapter() {

        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Switching the selected organization changes this count with no change to the adapter
        // itself.
        return OnTrackManager.getInstance().getSelectedPhoneBookOrganization().getPhoneBookContacts().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getSelectedPhoneBookOrganization().getPhoneBookContacts().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the contact list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            // Passing false for attachToRoot leaves adding the row to the ListView.
            convertView = inflater.inflate(R.layout.phone_book_contact_row, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.tvContactName = (TextView) convertView.findViewById(R.id.tv_contact_name);
            viewHolder.tvDependencyName = (TextView) convertView.findViewById(R.id.tv_dependency_name);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);

            // Caching the holder avoids findViewById each time a recycled row is rebound.
            convertView.setTag(viewHolder);

        } else  {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        // This must use the same chain as getCount so the position stays within the list the
        // ListView sized itself by.
        PhoneBookContact phoneBookContact = OnTrackManager.getInstance().getSelectedPhoneBookOrganization().getPhoneBookContacts().get(position);

        viewHolder.tvContactName.setText(phoneBookContact.getContactName());

        viewHolder.tvDependencyName.setText(phoneBookContact.getDependencyName());

        // All three fields are overwritten on each bind, so recycled rows carry no text from an
        // earlier contact.
        viewHolder.tvPhone.setText(phoneBookContact.getPhone());

        return convertView;

    }

    private class ViewHolder {

        private TextView tvContactName, tvDependencyName, tvPhone;

    }

}
