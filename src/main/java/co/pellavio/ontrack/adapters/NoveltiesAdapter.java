/*
 * Shows one flat list that mixes organization headers, novelty rows and text labels, all taken
 * from getAllOrganizationsWithNovelties on the OnTrackManager singleton. getItemViewType decides
 * each row's kind from the class of the element at that position, and getView inflates or reuses
 * the matching layout and binds it. Novelty rows show the trackable's image with a border coloured
 * by the novelty's state, its category, its status text, and either a single date or a begin and
 * end range.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.Operations;

/**
 * This class is in charge of to show the existing novelties
 */
public class NoveltiesAdapter extends BaseAdapter {

    /**
     * Values returned by getItemViewType and tested again in getView to pick a layout.
     */
    private static final int ORGANIZATION = 0;
    private static final int NOVELTY = 1;
    private static final int LABEL = 2;

    private LayoutInflater inflater;

    public NoveltiesAdapter() {
        this.inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Every element of the mixed list is one row, so the count is the list's size.
        return OnTrackManager.getInstance().getAllOrganizationsWithNovelties().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither an Organization nor a Novelty is classed as a label, and
        // getView then casts it to String.
        return OnTrackManager.getInstance().getAllOrganizationsWithNovelties().get(position) instanceof Organization ? ORGANIZATION : OnTrackManager.getInstance().getAllOrganizationsWithNovelties().get(position) instanceof Novelty ? NOVELTY : LABEL;
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getAllOrganizationsWithNovelties().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Because getViewTypeCount is not overridden, BaseAdapter reports a single type and the
        // list may pass back a row built for another kind. Each branch therefore reuses the view
        // only when its tag holds the matching holder class, and otherwise inflates a new row.
        if (getItemViewType(i) == ORGANIZATION) {
            OrganizationViewHolder organizationViewHolder;
            if (view != null && view.getTag() instanceof OrganizationViewHolder) {
                organizationViewHolder = (OrganizationViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.organization_novelty_row, viewGroup, false);

                organizationViewHolder = new OrganizationViewHolder();
                organizationViewHolder.tvOrganizationName = view.findViewById(R.id.tv_organization_name);
                organizationViewHolder.tvOrganizationName = view.findViewById(R.id.tv_organization_name);
                organizationViewHolder.civOrganizationImage = view.findViewById(R.id.civ_organization_image);

                view.setTag(organizationViewHolder);
            }

            Organization organization = (Organization) OnTrackManager.getInstance().getAllOrganizationsWithNovelties().get(i);

            // Setting the default drawable when there is no image URL also replaces any picture
            // left from a recycled row.
            if (organization.getImage() != null)
                ImageLoader.getInstance().displayImage(organization.getImage(), organizationViewHolder.civOrganizationImage);
            else
                organizationViewHolder.civOrganizationImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_organization));

            organizationViewHolder.tvOrganizationName.setText(organization.getName());
        } else if (getItemViewType(i) == NOVELTY) {
            NoveltyViewHolder noveltyViewHolder;
            if (view != null && view.getTag() instanceof NoveltyViewHolder) {
                noveltyViewHolder = (NoveltyViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.novelty_row, viewGroup, false);

                noveltyViewHolder = new NoveltyViewHolder();
                noveltyViewHolder.civTrackableImage = view.findViewById(R.id.civ_trackable_image);
                noveltyViewHolder.tvTrackableName = view.findViewById(R.id.tv_trackable_name);
                noveltyViewHolder.tvNoveltyCategoryName = view.findViewById(R.id.tv_novelty_category_name);
                noveltyViewHolder.tvNoveltyStatus = view.findViewById(R.id.tv_novelty_status);
                noveltyViewHolder.tvNoveltyDate = view.findViewById(R.id.tv_novelty_date);

                view.setTag(noveltyViewHolder);
            }

            Novelty novelty = (Novelty) OnTrackManager.getInstance().getAllOrganizationsWithNovelties().get(i);
            // The trackable image loads through Universal Image Loader when a URL exists;
            // otherwise a placeholder is shown.
            if (novelty.getSelectedTrackable().getImage() != null)
                ImageLoader.getInstance().displayImage(novelty.getSelectedTrackable().getImage(), noveltyViewHolder.civTrackableImage);
            else
                noveltyViewHolder.civTrackableImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));

            noveltyViewHolder.tvTrackableName.setText(novelty.getSelectedTrackable().getName());
            noveltyViewHolder.tvNoveltyCategoryName.setText(novelty.getSelectedNoveltyCategory().getName());

            // Border colour by state: PENDING and PRE_APPROVED are orange, REJECTED and VOIDED are
            // red, and any other state is green.
            if (novelty.getState() == Novelty.NoveltyState.PENDING || novelty.getState() == Novelty.NoveltyState.PRE_APPROVED)
                noveltyViewHolder.civTrackableImage.setBorderColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.orange_notification));
            else if (novelty.getState() == Novelty.NoveltyState.REJECTED || novelty.getState() == Novelty.NoveltyState.VOIDED)
                noveltyViewHolder.civTrackableImage.setBorderColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.red_area));
            else
                noveltyViewHolder.civTrackableImage.setBorderColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.green_area));

            noveltyViewHolder.tvNoveltyStatus.setText(novelty.getStatus());
            // A set date is shown alone. Without it the row shows the begin and end dates joined
            // by " - ", each passed through Operations.dateToString with the same friendly format
            // and local time zone arguments.
            if (novelty.getDate() != null)
                noveltyViewHolder.tvNoveltyDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getDate()));
            else
                noveltyViewHolder.tvNoveltyDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getBeginDate()) + " - " + Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getEndDate()));
        } else {
            LabelViewHolder labelViewHolder;
            if (view != null && view.getTag() instanceof LabelViewHolder) {
                labelViewHolder = (LabelViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.novelty_label_row, viewGroup, false);

                labelViewHolder = new LabelViewHolder();
                labelViewHolder.tvTitle = view.findViewById(R.id.tv_title);

                view.setTag(labelViewHolder);
            }

            // Label elements are plain strings shown as given in the title view.
            String label = (String) OnTrackManager.getInstance().getAllOrganizationsWithNovelties().get(i);
            labelViewHolder.tvTitle.setText(label);
        }

        return view;
    }

    /**
     * Holder cached on organization header rows; its class is what getView tests before reusing a
     * view.
     */
    private class OrganizationViewHolder {

        private CircleImageView civOrganizationImage;
        private TextView tvOrganizationName;
    }

    /**
     * Holder for novelty rows; the border colour on civTrackableImage is reassigned on every bind,
     * so recycled rows never keep an old colour.
     */
    private class NoveltyViewHolder {

        private CircleImageView civTrackableImage;
        private TextView tvTrackableName;
        private TextView tvNoveltyCategoryName;
        private TextView tvNoveltyStatus;
        private TextView tvNoveltyDate;
    }

    /**
     * Holder for label rows, caching only the title view.
     */
    private class LabelViewHolder {

        private TextView tvTitle;
    }
}
