/*
 * Lets the user mark the shared current novelty as temporal or permanent, writing the choice to
 * the novelty at once and highlighting the chosen button. Reopening the dialog restores any stored
 * choice. The first button acts as back: it resets the category to TEMPORAL and reopens the step
 * that precedes this one, chosen by novelty type. The second button moves on to a date dialog,
 * DATE for TEMPORAL and BEGIN_DATE for anything else.
 */
package co.pellavio.ontrack.fragments.novelty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

public class SelectDateCategoryDialogFragment extends DialogFragment {

    //Widgets
    private Button bTemporal, bPermanent;

    //Flow control
    private Novelty novelty;

    public SelectDateCategoryDialogFragment(){

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(),R.style.OnTrackTransparentDialogTheme);
        View view=getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_select_date_category, null);
        builder.setView(view);
        novelty= OnTrackManager.getInstance().getCurrentNovelty();
        bTemporal=view.findViewById(R.id.b_temporal);
        bTemporal.setOnClickListener(view1 -> selectDateCategory(Novelty.NoveltyDateCategory.TEMPORAL));
        bPermanent=view.findViewById(R.id.b_permanent);
        bPermanent.setOnClickListener(view1 -> selectDateCategory(Novelty.NoveltyDateCategory.PERMANENT));
        Button bFirstOption=view.findViewById(R.id.b_first_option);
        bFirstOption.setOnClickListener(v -> firstOptionClicked());
        Button bSecondOption=view.findViewById(R.id.b_second_option);
        bSecondOption.setOnClickListener(v -> secondOptionClicked());
        // With no stored category, neither button is recoloured, so both keep the layout's default
        // look.
        if(novelty.getSelectedDateCategory()!=null)
            selectDateCategory(novelty.getSelectedDateCategory());
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        //Set dimmer
        Window window=getDialog().getWindow();
        WindowManager.LayoutParams wlp=window.getAttributes();
        wlp.dimAmount=0.6f;
        wlp.flags|=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
    }

    /**
     * The value is stored first, then both buttons are recoloured. Any category other than
     * TEMPORAL highlights the permanent button; for example, PERMANENT gives bPermanent a blue
     * background with white text and bTemporal a transparent background with blue text.
     */
    private void selectDateCategory(Novelty.NoveltyDateCategory category){
        novelty.setSelectedDateCategory(category);
        bTemporal.setBackgroundColor(ContextCompat.getColor(getActivity(),category==Novelty.NoveltyDateCategory.TEMPORAL?R.color.blue_ontrack:android.R.color.transparent));
        bPermanent.setBackgroundColor(ContextCompat.getColor(getActivity(),category!=Novelty.NoveltyDateCategory.TEMPORAL?R.color.blue_ontrack:android.R.color.transparent));
        bTemporal.setTextColor(ContextCompat.getColor(getActivity(),category==Novelty.NoveltyDateCategory.TEMPORAL?android.R.color.white:R.color.blue_ontrack));
        bPermanent.setTextColor(ContextCompat.getColor(getActivity(),category!=Novelty.NoveltyDateCategory.TEMPORAL?android.R.color.white:R.color.blue_ontrack));
    }

    private void firstOptionClicked(){
        getDialog().dismiss();
        // The choice is reset to TEMPORAL whatever the user picked, so going back never leaves a
        // permanent selection behind. Types not listed only dismiss.
        novelty.setSelectedDateCategory(Novelty.NoveltyDateCategory.TEMPORAL);
        switch (novelty.getSelectedNoveltyCategory().getNoveltyType()) {
            case ABSENCE:
                Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
                break;
            case REGULAR_ROUTE:
                Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
                break;
            case PICKED_UP:
                Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.PICK_UP_TIME);
                break;
            case ROUTE_CHANGE:
                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS);
                break;
            case STOP_CHANGE:
                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS);
                break;
            case GUARDIAN_CHANGED:
                Dialogs.showPeopleInChargeSummaryDialog(getActivity());
                break;
            case ROUTE_CHANGE_WITH_GUARDIAN:
                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.REASON);
                break;
            case STOP_CHANGE_WITH_GUARDIAN:
                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.REASON);
                break;
            case ROUTE_CHANGE_AS_ABSENCE:
                Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.PICK_UP_TIME);
                break;
        }
    }

    private void secondOptionClicked(){
        getDialog().dismiss();
        // A null category counts as not TEMPORAL here and leads to BEGIN_DATE.
        Dialogs.showNoveltyDateDialog(getActivity(), novelty.getSelectedDateCategory()==Novelty.NoveltyDateCategory.TEMPORAL?Novelty.NoveltyStep.DATE:Novelty.NoveltyStep.BEGIN_DATE);
    }

}
