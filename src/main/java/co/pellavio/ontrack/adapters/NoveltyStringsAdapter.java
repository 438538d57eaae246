/*
 * Lists a caller-supplied set of strings and keeps its own multi-selection as a list of row
 * positions; a row is shaded when its position is selected. Callers change the selection with
 * addValue, removeValue and clear. None of these redraws the list, so the caller must call
 * notifyDataSetChanged afterwards. The selection is tied to indices, not to the strings
 * themselves.
 */
package co.pellavio.ontrack.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import java.util.ArrayList;

public class NoveltyStringsAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so later changes to it appear on the next redraw
     * while the selected positions stay unchanged.
     */
    private ArrayList<String> strings;
    /**
     * Positions of selected rows. Duplicates are possible because addValue does no check.
     */
    private ArrayList<Integer> selectedValues;
    private LayoutInflater inflater;

    public NoveltyStringsAdapter(ArrayList<String> strings) {

        this.strings = strings;
        selectedValues = new ArrayList<>();

        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.string_row, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.rlMainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main_layout);
            viewHolder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);

            convertView.setTag(viewHolder);

        } else  {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        String value = strings.get(position);

        // The color is reset on every bind so a recycled row does not keep the shading of its
        // previous position.
        viewHolder.rlMainLayout.setBackgroundColor(ContextCompat.getColor(ApplicationManager.getContext(), hasValue(position) ? R.color.gray_light_text : android.R.color.transparent));

        viewHolder.tvValue.setText(value);

        return convertView;

    }

    /**
     * No duplicate check: adding 3 twice stores [3, 3].
     */
    public void addValue(int position) {

        selectedValues.add(position);

    }

    /**
     * Removes one entry for the position, or does nothing if the position is absent.
     */
    public void removeValue(int position) {

        int removeIndex = -1;

        for (int i = 0; i < selectedValues.size(); i++) {

            // The stored Integer is unboxed against the int, so this compares values, not
            // references.
            if (selectedValues.get(i) == position) {

                // The scan keeps going and remembers the last match. For [3, 5, 3] and position 3,
                // index 2 is removed, leaving [3, 5], so a position added twice stays selected.
                removeIndex = i;

            }

        }

        if (removeIndex != -1) {

            // removeIndex is an int, so this calls remove(int) and drops by index, not by value.
            selectedValues.remove(removeIndex);

        }

    }

    /**
     * Linear scan that returns true if the position appears at least once.
     */
    public boolean hasValue(int position) {

        for (int value : selectedValues) {

            if (value == position) {

                return true;

            }

        }

        return false;

    }

    public void clear() {

        selectedValues.clear();

    }

    private class ViewHolder {

        private RelativeLayout rlMainLayout;
        private TextView tvValue;

    }

}
