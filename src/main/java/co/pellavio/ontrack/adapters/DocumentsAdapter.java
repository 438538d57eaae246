/*
 * Supplies list rows that show the name of each document in the contract currently selected in the
 * OnTrackManager singleton. It reads that list on every call, so a contract must be selected
 * before the list is shown.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.SchoolTransportationContractDocument;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

public class DocumentsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public DocumentsAdapter() {

        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // Follows the selected contract with no null check; the row count is the document count.
        return OnTrackManager.getInstance().getSelectedContract().getDocuments().size();
    }

    @Override
    public Object getItem(int i) {

        return OnTrackManager.getInstance().getSelectedContract().getDocuments().get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // Rows are inflated once and then reused through the holder kept in the view tag.
        if (view == null) {

            view = inflater.inflate(R.layout.document_row, viewGroup, false);

            viewHolder = new ViewHolder();

            viewHolder.tvDocumentName = view.findViewById(R.id.tv_document_name);

            view.setTag(viewHolder);
        } else

            viewHolder = (ViewHolder) view.getTag();

        SchoolTransportationContractDocument document = OnTrackManager.getInstance().getSelectedContract().getDocuments().get(i);

        // Only the document name is bound; nothing else from the document is shown.
        viewHolder.tvDocumentName.setText(document.getName());

        return view;
    }

    /**
     * Caches the row's single name label.
     */
    private class ViewHolder {

        private TextView tvDocumentName;
    }
}
