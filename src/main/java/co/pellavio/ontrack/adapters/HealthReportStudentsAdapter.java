/*
 * Shows a list of health report students. Each row gets the full name, the code and the trackable
 * placeholder picture, with the organization field hidden. The adapter keeps the caller's list
 * itself rather than a copy, so the count and the rows follow whatever the caller adds to it. When
 * the second-to-last row is drawn, the listener is called, which tells the caller that the end of
 * the list is close.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.HealthStudent;
import co.pellavio.ontrack.managers.ApplicationManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class HealthReportStudentsAdapter extends BaseAdapter {

    private ArrayList<HealthStudent> students;

    private OnRefreshListener listener;

    public HealthReportStudentsAdapter(ArrayList<HealthStudent> students, OnRefreshListener listener) {
        this.students = students;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public Object getItem(int i) {
        return students.get(i);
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

        HealthStudent student = students.get(i);

        vH.tvName.setText(student.getFirstName() +" "+student.getLastName());
        vH.tvOrganizationName.setVisibility(View.GONE);
        vH.tvCode.setText(student.getCode());
        // The picture is always the placeholder; no image is loaded for a student.
        vH.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));

        // With 6 students this fires when row 4 is drawn, and again each time that row is drawn
        // anew. A single student never triggers it, since the target position is then -1.
        if (i == students.size() - 2)
            listener.onRefresh();

        return view;
    }

    public static class ViewHolder{

        private TextView tvName;
        private TextView tvOrganizationName;
        private TextView tvCode;

        private CircleImageView civImage;

        /**
         * Looks up the report row's views once, when the row is first inflated.
         */
        private ViewHolder(View view){
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvOrganizationName = (TextView) view.findViewById(R.id.tv_organization_name);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            civImage = (CircleImageView) view.findViewById(R.id.civ_image);
        }
    }

    public interface OnRefreshListener{
        void onRefresh();
    }
}
