/*
 * Displays a profile screen as one RecyclerView list built from a mixed list: element 0 is a User,
 * shown in a header row, and any later elements are Trackables, each in its own row after a label
 * row. getItemCount, getItemViewType and onBindViewHolder share one position mapping: position 0
 * is the user, position 1 is the label, and any position p of 2 or more shows people element p-1.
 * The click listener is handed to each holder when that holder is created, so it has to be set
 * before the RecyclerView creates its holders.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.entities.User;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.util.ArrayList;

public class ProfilePeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they are picked purely by position, never by the class of the list
     * element.
     */
    private static final int STRING = 0;
    private static final int USER = 1;
    private static final int TRACKABLE = 2;

    /**
     * Held by reference, so changes the caller makes show up on the next bind; element 0 is cast
     * to User and each element bound after it to Trackable.
     */
    private ArrayList<Object> people;
    /**
     * Read only when a holder is created, so a later call to setOnItemClickListener does not reach
     * holders that already exist.
     */
    private RecyclerViewOnItemClickListener onItemClickListener;

    /**
     * Header row for the profile owner; taps on the edit area and on the picture both go to the
     * same listener.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerViewOnItemClickListener onItemClickListener;

        private RelativeLayout rlEdit;
        private CircleImageView civUserImage;
        private TextView tvUserName;
        private TextView tvUserEmail;
        private TextView tvUserMobilePhone;
        private TextView tvUserAddress;
        private TextView tvUserRole;

        private RelativeLayout rlUserRoutes;
        private TextView tvUserRoutes;

        private UserViewHolder(View itemView, RecyclerViewOnItemClickListener onItemClickListener) {
            super(itemView);

            this.onItemClickListener = onItemClickListener;

            rlEdit = (RelativeLayout) itemView.findViewById(R.id.rl_edit);
            rlEdit.setOnClickListener(this);

            TextView tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);

            civUserImage = (CircleImageView) itemView.findViewById(R.id.civ_user_image);
            civUserImage.setOnClickListener(this);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvUserEmail = (TextView) itemView.findViewById(R.id.tv_user_email);
            tvUserMobilePhone = (TextView) itemView.findViewById(R.id.tv_user_mobile_phone);
            tvUserAddress = (TextView) itemView.findViewById(R.id.tv_user_address);
            tvUserRole = (TextView) itemView.findViewById(R.id.tv_user_role);

            rlUserRoutes = (RelativeLayout) itemView.findViewById(R.id.rl_user_routes);
            tvUserRoutes = (TextView) itemView.findViewById(R.id.tv_user_routes);
        }

        /**
         * Passes the tapped view with a null item and position 0, so the view is the only thing
         * that tells the edit area apart from the picture.
         */
        @Override
        public void onClick(View view) {
            if(onItemClickListener != null)
                this.onItemClickListener.onItemClick(view, null, 0);
        }
    }

    /**
     * Label row between the user and the trackables; onBindViewHolder has no case for it, so its
     * text is whatever the inflated layout holds.
     */
    public static class StringViewHolder extends RecyclerView.ViewHolder {

        private StringViewHolder(View itemView) {
            super(itemView);

            TextView tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * Row for one trackable; only a tap on its picture is passed on, with a null item and position
     * 0 as in the user row.
     */
    public static class TrackableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerViewOnItemClickListener onItemClickListener;

        private CircleImageView civTrackableImage;
        private TextView tvTrackableName;
        private TextView tvTrackableOrganization;
        private TextView tvTrackableCode;
        private TextView tvTrackableRoutes;
        private TextView tvTrackableRole;

        private TrackableViewHolder(View itemView, RecyclerViewOnItemClickListener onItemClickListener) {
            super(itemView);

            this.onItemClickListener = onItemClickListener;

            civTrackableImage = (CircleImageView) itemView.findViewById(R.id.civ_trackable_image);
            civTrackableImage.setOnClickListener(this);
            tvTrackableName = (TextView) itemView.findViewById(R.id.tv_trackable_name);
            tvTrackableOrganization = (TextView) itemView.findViewById(R.id.tv_trackable_organization);
            tvTrackableCode = (TextView) itemView.findViewById(R.id.tv_trackable_code);
            tvTrackableRoutes = (TextView) itemView.findViewById(R.id.tv_trackable_routes);
            tvTrackableRole = (TextView) itemView.findViewById(R.id.tv_trackable_role);
        }

        @Override
        public void onClick(View view) {
            if(onItemClickListener != null)
                this.onItemClickListener.onItemClick(view, null, 0);
        }
    }

    /**
     * The list must have the User first; the adapter neither copies nor checks it.
     */
    public ProfilePeopleAdapter(ArrayList<Object> people) {
        this.people = people;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType is not one of the three codes, but getItemViewType only ever
        // returns those three.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch(viewType) {
            case STRING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_string_row, parent, false);
                viewHolder = new StringViewHolder(view);
                break;
            case USER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_profile_row, parent, false);
                viewHolder = new UserViewHolder(view, onItemClickListener);
                break;
            case TRACKABLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trackable_profile_row, parent, false);
                viewHolder = new TrackableViewHolder(view, onItemClickListener);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case USER:
                // The user row always reads element 0, whatever the position. The email comes from
                // the stored USER_LOGIN preference, not from the User. The role shows "N/A" when
                // it is null or empty, the caretaker label when it is exactly "caretaker", and the
                // employee label for any other value.
                User user = (User) people.get(0);

                // With no image URL the default picture is set explicitly, so a recycled holder
                // does not keep a picture from an earlier bind.
                if(user.getImage() != null)
                    ImageLoader.getInstance().displayImage(user.getImage(), ((UserViewHolder) holder).civUserImage);
                else
                    ((UserViewHolder) holder).civUserImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_user));
                ((UserViewHolder) holder).tvUserName.setText(user.getFirstName()+ " " +user.getLastName());
                ((UserViewHolder) holder).tvUserEmail.setText(SharedPreferencesManager.getSharedPreference("USER_LOGIN"));
                ((UserViewHolder) holder).tvUserMobilePhone.setText(user.getMobilePhone());
                ((UserViewHolder) holder).tvUserAddress.setText(user.getAddress());
                ((UserViewHolder) holder).tvUserRole.setText(user.getRole() != null && !user.getRole().isEmpty() ? ApplicationManager.getContext().getString(user.getRole().equals("caretaker") ? R.string.profile_activity_caretaker :R.string.profile_activity_employee) : "N/A");

                // The routes block is shown only when the user has a trackable of their own;
                // otherwise it is set to GONE so it takes no space.
                if(user.getUserTrackable() != null) {
                    ((UserViewHolder) holder).rlUserRoutes.setVisibility(View.VISIBLE);

                    // Names are joined with newlines and the trailing one is trimmed: routes
                    // "North" and "South" give "North\nSouth\n", which is shown as "North\nSouth".
                    String routeNames = "";
                    for(RouteSchedule rs: user.getUserTrackable().getRouteSchedules())
                        routeNames = routeNames + rs.getRoute().getName() +"\n";

                    ((UserViewHolder) holder).tvUserRoutes.setText(routeNames.trim());
                } else
                    ((UserViewHolder) holder).rlUserRoutes.setVisibility(View.GONE);

                break;
            case TRACKABLE:
                // Shifted by one because position 1 is the label row: with people = [user, t1,
                // t2], positions 2 and 3 read elements 1 and 2.
                Trackable trackable = (Trackable) people.get(position-1);

                // With no image URL the placeholder is set explicitly, so a recycled row does not
                // show another trackable's picture.
                if(trackable.getImage() != null)
                    ImageLoader.getInstance().displayImage(trackable.getImage(), ((TrackableViewHolder) holder).civTrackableImage);
                else
                    ((TrackableViewHolder) holder).civTrackableImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));
                ((TrackableViewHolder) holder).tvTrackableName.setText(trackable.getName());
                ((TrackableViewHolder) holder).tvTrackableOrganization.setText(trackable.getOrganization().getName());
                ((TrackableViewHolder) holder).tvTrackableCode.setText(trackable.getCode());

                // Joined the same way as in the user row; a trackable with no route schedules
                // shows empty text.
                String routeNames = "";
                for(RouteSchedule rs: trackable.getRouteSchedules())
                    routeNames = routeNames + rs.getRoute().getName() +"\n";

                ((TrackableViewHolder) holder).tvTrackableRoutes.setText(routeNames.trim());

                // Type 4 is shown as an employee, every other type as a student
                ((TrackableViewHolder) holder).tvTrackableRole.setText(ApplicationManager.getContext().getString(trackable.getType() == 4 ? R.string.profile_activity_employee : R.string.profile_activity_student));

                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the label row only when at least one trackable follows the user: a list of
        // 3 gives 4 rows, a list of 1 gives only the user row, and an empty list gives no rows.
        return people.size() + (people.size() > 1 ? 1 : 0);
    }

    /**
     * Call this before the list is laid out, because each holder keeps the listener it was given
     * when it was created.
     */
    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone picks the type: 0 is USER, 1 is STRING, and anything higher is TRACKABLE.
        return position == 0 ? USER : position == 1 ? STRING : TRACKABLE;
    }
}
