/*
 * Shows the people in charge already attached to the shared current novelty, lets the user delete
 * one after a confirmation or add one through an input dialog, and then moves the novelty flow
 * back or forward. The novelty's editing flag decides most of the behaviour. While editing, the
 * back button is hidden, adding passes the summary fragment along, and moving forward rebuilds
 * that summary. Otherwise, the next or previous dialog is chosen from the selected category's
 * novelty type. Each transition dismisses this dialog before opening the next one through Dialogs,
 * and moving forward requires at least one person in the list.
 */
package co.pellavio.ontrack.fragments.novelty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.PeopleInChargeAdapter;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

public class PeopleInChargeSummaryDialogFragment extends DialogFragment {

    //Widgets
    private ListView lvPeopleInCharge;

    //Flow control
    private Novelty novelty;
    /**
     * Set only through newInstance and used only when the novelty is being edited, to return to
     * that summary. It is kept as a plain field, not in the fragment arguments.
     */
    private SummaryDialogFragment summaryDialogFragment;

    public PeopleInChargeSummaryDialogFragment(){

    }

    /**
     * Use this factory instead of the empty constructor, because it is the only place the summary
     * reference gets attached.
     */
    public static PeopleInChargeSummaryDialogFragment newInstance(SummaryDialogFragment summaryDialogFragment){
        PeopleInChargeSummaryDialogFragment peopleInChargeSummaryDialogFragment=new PeopleInChargeSummaryDialogFragment();
        peopleInChargeSummaryDialogFragment.summaryDialogFragment=summaryDialogFragment;
        return peopleInChargeSummaryDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the framework is recreating this fragment, and
        // the shared helper receives it right after the base class has restored state.
        Dialogs.closeIfRebuilt(this,savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(),R.style.OnTrackTransparentDialogTheme);
        View view=getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_people_in_charge_summary, null);
        builder.setView(view);
        // The novelty is fetched each time the dialog is built, and every handler below reads and
        // changes this same object.
        novelty= OnTrackManager.getInstance().getCurrentNovelty();
        lvPeopleInCharge=view.findViewById(R.id.lv_people_in_charge);
        lvPeopleInCharge.setOnItemClickListener((parent, view1, position, id) -> personInChargeSelected(parent, position));
        lvPeopleInCharge.setAdapter(new PeopleInChargeAdapter());
        view.findViewById(R.id.b_add).setOnClickListener(v -> add());
        Button bFirstOption=view.findViewById(R.id.b_first_option);
        // Labels depend on the editing flag: Cancel and Change while editing, Back and Next
        // otherwise.
        bFirstOption.setText(getString(novelty.isEditing()?R.string.cancel:R.string.back));
        bFirstOption.setOnClickListener(v -> firstOptionClicked());
        Button bSecondOption=view.findViewById(R.id.b_second_option);
        bSecondOption.setText(getString(novelty.isEditing()?R.string.change:R.string.next));
        bSecondOption.setOnClickListener(v -> secondOptionClicked());
        // Because the first button is hidden while editing, firstOptionClicked only reaches its
        // non-editing branch from this view.
        if(novelty.isEditing()){ //Hide if editing
            bFirstOption.setVisibility(View.GONE);
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        //Set dimmer
        Window window=getDialog().getWindow();
        // The dim settings are applied in onStart because the dialog and its window exist only
        // after onCreateDialog has run. Then 0.6 darkens the content behind the dialog to 60
        // percent.
        WindowManager.LayoutParams wlp=window.getAttributes();
        wlp.dimAmount=0.6f;
        wlp.flags|=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
    }

    /**
     * Tapping a row asks for confirmation before deleting that person. The position is captured at
     * click time and used later inside the callback.
     */
    private void personInChargeSelected(AdapterView<?> parent,int position){
        String personInCharge=(String)parent.getItemAtPosition(position);
        Dialogs.showTwoOptionsInformationDialog(getActivity(),
                getString(R.string.ontrack_says),
                getString(R.string.novelties_activity_delete_person_in_charge_confirmation_message,personInCharge),
                getString(R.string.accept),
                getString(R.string.cancel),
                false,
                response -> {
            if(response) {
                // Names and ids are parallel lists, so both entries are removed at the same index
                // to keep them aligned. For example, with names [A, B] and ids [7, 9], accepting
                // on B removes B and 9.
                novelty.getPeopleInCharge().remove(position);
                novelty.getPeopleInChargeIds().remove(position);
                ((PeopleInChargeAdapter) lvPeopleInCharge.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    //Control
    private void add(){
        getDialog().dismiss();
        // While editing, the summary fragment is passed on so the person-in-charge input can lead
        // back to it.
        if(novelty.isEditing())
            Dialogs.showNoveltyInputForSummaryDialog(getActivity(), Novelty.NoveltyStep.PERSON_IN_CHARGE,summaryDialogFragment);
        else
            Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.PERSON_IN_CHARGE);
    }

    private void firstOptionClicked(){
        getDialog().dismiss();
        // Going back discards every person entered, in both lists, before reopening the step that
        // precedes this one for the novelty type. Types not listed here only dismiss.
        if(!novelty.isEditing()) { //Return
            novelty.getPeopleInCharge().clear();
            novelty.getPeopleInChargeIds().clear();
            switch (novelty.getSelectedNoveltyCategory().getNoveltyType()) {
                case PICKED_UP:
                    Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
                    break;
                case GUARDIAN_CHANGED:
                    Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
                    break;
                case ROUTE_CHANGE_WITH_GUARDIAN:
                    Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS);
                    break;
                case STOP_CHANGE_WITH_GUARDIAN:
                    Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS);
                    break;
                case ROUTE_CHANGE_AS_ABSENCE:
                    Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.ROUTE_DESTINATION);
                    break;
            }
        }
    }

    private void secondOptionClicked(){
        // This dialog is dismissed only when the check passes. On failure it stays open behind the
        // information message.
        if(check()) {
            getDialog().dismiss();
            if(novelty.isEditing())
                summaryDialogFragment.build();
            else
                switch (novelty.getSelectedNoveltyCategory().getNoveltyType()) {
                    case PICKED_UP:
                        Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.PICK_UP_TIME);
                        break;
                    case GUARDIAN_CHANGED:
                        // A guardian change first asks for temporal or permanent only if the
                        // category has permanent novelties; otherwise it goes straight to the
                        // date.
                        if(novelty.getSelectedNoveltyCategory().hasPermanentNovelties())
                            Dialogs.showSelectDateCategoryDialog(getActivity());
                        else
                            Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.DATE);
                        break;
                    case ROUTE_CHANGE_WITH_GUARDIAN:
                        Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.REASON);
                        break;
                    case STOP_CHANGE_WITH_GUARDIAN:
                        Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.REASON);
                        break;
                    case ROUTE_CHANGE_AS_ABSENCE:
                        Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.REASON);
                        break;
                }

        }else{
            Dialogs.showInformationDialog(getActivity(),
                    getString(R.string.ontrack_says),
                    getString(R.string.novelties_activity_must_add_person),
                    getString(R.string.accept),
                    false,
                    null);
        }
    }

    /**
     * Only the names list is tested. An empty list blocks moving forward.
     */
    private boolean check(){
        return !novelty.getPeopleInCharge().isEmpty();
    }

}
