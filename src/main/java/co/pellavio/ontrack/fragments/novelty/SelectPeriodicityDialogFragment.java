/*
 * Lets the user choose a monthly or weekly repetition for the shared current novelty, storing the
 * choice and highlighting the chosen button, and restoring a stored choice when the dialog is
 * rebuilt. Back resets the periodicity to MONTHLY and returns to the end-date dialog. Forward
 * opens day selection for MONTHLY and week-day selection for anything else.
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

public class SelectPeriodicityDialogFragment extends DialogFragment {

    //Widgets
    private Button bMonthly, bWeekly;

    //Flow control
    private Novelty novelty;

    public SelectPeriodicityDialogFragment(){

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(),R.style.OnTrackTransparentDialogTheme);
        View view=getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_select_periodicity, null);
        builder.setView(view);
        novelty= OnTrackManager.getInstance().getCurrentNovelty();
        bMonthly=view.findViewById(R.id.b_monthly);
        bMonthly.setOnClickListener(view1 -> selectPeriodicity(Novelty.NoveltyPeriodicity.MONTHLY));
        bWeekly=view.findViewById(R.id.b_weekly);
        bWeekly.setOnClickListener(view1 -> selectPeriodicity(Novelty.NoveltyPeriodicity.WEEKLY));
        Button bFirstOption=view.findViewById(R.id.b_first_option);
        bFirstOption.setOnClickListener(v -> firstOptionClicked());
        Button bSecondOption=view.findViewById(R.id.b_second_option);
        bSecondOption.setOnClickListener(v -> secondOptionClicked());
        // Without a stored periodicity, neither button is recoloured.
        if(novelty.getSelectedPeriodicity()!=null)
            selectPeriodicity(novelty.getSelectedPeriodicity());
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
     * Any periodicity other than MONTHLY highlights the weekly button. For example, WEEKLY gives
     * bWeekly a blue background with white text and bMonthly a transparent background with blue
     * text.
     */
    private void selectPeriodicity(Novelty.NoveltyPeriodicity periodicity){
        novelty.setSelectedPeriodicity(periodicity);
        bMonthly.setBackgroundColor(ContextCompat.getColor(getActivity(),periodicity==Novelty.NoveltyPeriodicity.MONTHLY?R.color.blue_ontrack:android.R.color.transparent));
        bWeekly.setBackgroundColor(ContextCompat.getColor(getActivity(),periodicity!=Novelty.NoveltyPeriodicity.MONTHLY?R.color.blue_ontrack:android.R.color.transparent));
        bMonthly.setTextColor(ContextCompat.getColor(getActivity(),periodicity==Novelty.NoveltyPeriodicity.MONTHLY?android.R.color.white:R.color.blue_ontrack));
        bWeekly.setTextColor(ContextCompat.getColor(getActivity(),periodicity!=Novelty.NoveltyPeriodicity.MONTHLY?android.R.color.white:R.color.blue_ontrack));
    }

    private void firstOptionClicked(){
        getDialog().dismiss();
        // Going back always resets the periodicity to MONTHLY before reopening END_DATE.
        novelty.setSelectedPeriodicity(Novelty.NoveltyPeriodicity.MONTHLY);
        Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.END_DATE);
    }

    private void secondOptionClicked(){
        getDialog().dismiss();
        // WEEKLY or a null periodicity both lead to WEEK_DAYS.
        Dialogs.showSelectElementsDialog(getActivity(), novelty.getSelectedPeriodicity()==Novelty.NoveltyPeriodicity.MONTHLY?Novelty.NoveltyStep.DAY:Novelty.NoveltyStep.WEEK_DAYS);
    }

}
