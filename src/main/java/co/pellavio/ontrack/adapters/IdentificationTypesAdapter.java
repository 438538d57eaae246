/*
 * Backs an AdapterView, such as a spinner or list, with a list of identification types passed in
 * by the caller, each shown as a single text row. Positions map directly to list indexes, and the
 * item ID is the position itself. getView reuses recycled rows through a tag-held ViewHolder.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.IdentificationType;
import co.pellavio.ontrack.managers.ApplicationManager;

import java.util.ArrayList;

public class IdentificationTypesAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private ArrayList<IdentificationType> identificationTypes;

    public IdentificationTypesAdapter(ArrayList<IdentificationType> identificationTypes)
    {
        // The inflater is taken from the application context, not from the parent view's context.
        this.inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The list is stored by reference, so it must be non-null, and the caller's later changes
        // to it show only after the adapter is notified.
        this.identificationTypes = identificationTypes;
    }

    @Override
    public int getCount()
    {
        return identificationTypes.size();
    }

    @Override
    public Object getItem(int position)
    {
        return identificationTypes.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Because IDs are positions, an item's ID changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        // A new row is inflated only when there is no recycled view; otherwise the ViewHolder
        // stored in the view's tag saves repeating findViewById.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.identification_type_row, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.tvIdentificationType = convertView.findViewById(R.id.tv_identification_type);

            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        IdentificationType identificationType = identificationTypes.get(position);

        viewHolder.tvIdentificationType.setText(identificationType.getName());

        return convertView;
    }

    /**
     * Holds the single TextView so it is looked up only once per inflated row.
     */
    private class ViewHolder
    {
        private TextView tvIdentificationType;
    }
}
