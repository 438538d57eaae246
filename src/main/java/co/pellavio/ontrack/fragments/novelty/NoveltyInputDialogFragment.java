/*
 * Runs one step of the novelty entry wizard as a text-input dialog. The static factories choose
 * the step and, optionally, the summary dialog to return to. onCreateDialog takes the current
 * Novelty from OnTrackManager and sets the title, hint, button labels and prefilled text for that
 * step. The two button handlers then write the typed value into that shared Novelty and open the
 * next or previous step through Dialogs. The Novelty's editing flag decides whether they walk the
 * wizard or go back to the summary. The password step asks the server to verify the password
 * before the summary sends the novelty.
 */
package co.pellavio.ontrack.fragments.novelty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class NoveltyInputDialogFragment extends DialogFragment
{
    /**
     * The single input field shared by every step; check() and both button handlers read it, and
     * it is assigned in onCreateDialog before the buttons get their listeners.
     */
    private EditText etInput;

    /**
     * Validation mode used by check() for non-empty input; each step handled in onCreateDialog
     * sets it to TEXT, so for those steps any non-empty text passes.
     */
    private Type type;
    /**
     * Set only by the factories and read by every switch in this class to pick the step's labels,
     * validation and navigation.
     */
    private Novelty.NoveltyStep noveltyStep;

    /**
     * The shared Novelty taken from OnTrackManager in onCreateDialog; the handlers change it in
     * place and never replace it.
     */
    private Novelty novelty;

    /**
     * Given only by the two-argument factory; the edit-mode paths and passwordSet call build(),
     * sendNovelty() or pass it on, so those flows need that factory.
     */
    private SummaryDialogFragment summaryDialogFragment;

    /**
     * Format rule applied by check() to non-empty input: TEXT accepts anything, NUMERIC a
     * non-negative whole number, MAIL whatever Operations.isEmailValid accepts.
     */
    private enum Type {
        TEXT,
        NUMERIC,
        MAIL
    }


    /**
     * Factory for walking the wizard forward; summaryDialogFragment stays null, so it suits only
     * the paths that never call the summary.
     */
    public static NoveltyInputDialogFragment newInstance(Novelty.NoveltyStep noveltyStep)
    {
        NoveltyInputDialogFragment f = new NoveltyInputDialogFragment();
        f.noveltyStep = noveltyStep;
        return f;
    }

    /**
     * Factory for editing from the summary; it keeps the summary so it can be rebuilt or its
     * people list reopened after the value changes.
     */
    public static NoveltyInputDialogFragment newInstance(Novelty.NoveltyStep noveltyStep, SummaryDialogFragment summaryDialogFragment)
    {
        NoveltyInputDialogFragment f = new NoveltyInputDialogFragment();
        f.noveltyStep = noveltyStep;
        f.summaryDialogFragment = summaryDialogFragment;
        return f;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The layout is inflated without a parent because the AlertDialog hosts it through
        // setView.
        View dialogView = inflater.inflate(R.layout.dialog_fragment_novelty_input, null);

        builder.setView(dialogView);

        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvMessage = dialogView.findViewById(R.id.tv_message);
        etInput = dialogView.findViewById(R.id.et_input);

        Button bFirstOption = dialogView.findViewById(R.id.b_first_option);
        // Button labels change per step below: the first button always means back or cancel, and
        // the second means next, change or create.
        bFirstOption.setOnClickListener(view -> firstOptionClicked());

        Button bSecondOption = dialogView.findViewById(R.id.b_second_option);
        bSecondOption.setOnClickListener(view -> secondOptionClicked());

        // Fetched here rather than in the factories, so it holds the manager's Novelty at the time
        // the dialog is created; both handlers depend on this having run.
        novelty = OnTrackManager.getInstance().getCurrentNovelty();

        switch (noveltyStep)
        {
            case STOP_ADDRESS:

                type = Type.TEXT;

                tvTitle.setText(getString(R.string.novelties_activity_type_address_title));
                tvMessage.setText(getString(R.string.novelties_activity_type_address_message));

                etInput.setHint(getString(R.string.write_here));

                // In edit mode the labels read cancel and change, because both buttons return to
                // the summary instead of moving through the wizard.
                bFirstOption.setText(novelty.isEditing() ? getString(R.string.cancel) : getString(R.string.back));
                bSecondOption.setText(novelty.isEditing() ? getString(R.string.change) : getString(R.string.next));

                // Prefills the stored address, so reopening this step, either going back or
                // editing, shows the earlier entry.
                if (novelty.getStopAddress() != null)
                    etInput.setText(novelty.getStopAddress());

                break;
            case PERSON_IN_CHARGE:

                type = Type.TEXT;

                tvTitle.setText(getString(R.string.novelties_activity_type_person_in_charge_title));
                tvMessage.setText(getString(R.string.novelties_activity_type_person_in_charge_message));

                etInput.setHint(getString(R.string.write_here));

                bFirstOption.setText(getString(R.string.back));
                bSecondOption.setText(getString(R.string.next));

                // Names and ids are parallel lists, and a name with no id yet means the user came
                // back from the ID step. Example: names [A, B] with ids [1] gives sizes 2 and 1,
                // so the field shows B; names [A] with ids [1] leaves it empty for a new person.
                if ((!novelty.getPeopleInCharge().isEmpty()) && (novelty.getPeopleInCharge().size() != novelty.getPeopleInChargeIds().size()))
                    etInput.setText(novelty.getPeopleInCharge().get(novelty.getPeopleInCharge().size() - 1));

                break;
            case PERSON_IN_CHARGE_ID:

                type = Type.TEXT;

                tvTitle.setText(getString(R.string.novelties_activity_type_person_in_charge_id_title));
                tvMessage.setText(getString(R.string.novelties_activity_type_person_in_charge_id_message));

                etInput.setHint(getString(R.string.write_here));

                bFirstOption.setText(getString(R.string.back));
                bSecondOption.setText(getString(R.string.next));

                // No prefill here, and check() accepts an empty field for this step, so the id is
                // optional.
                break;
            case REASON:

                type = Type.TEXT;

                tvTitle.setText(getString(R.string.novelties_activity_type_reason_title));
                tvMessage.setText(getString(R.string.novelties_activity_type_reason_message));

                etInput.setHint(getString(R.string.write_here));

                bFirstOption.setText(novelty.isEditing() ? getString(R.string.cancel) : getString(R.string.back));
                bSecondOption.setText(novelty.isEditing() ? getString(R.string.change) : getString(R.string.next));

                // TOP gravity plus a fixed height of 200 pixels (setHeight takes pixels) makes the
                // field a taller free-text area; DETAIL does the same.
                etInput.setGravity(Gravity.TOP);
                etInput.setHeight(200);

                if (novelty.getReason() != null)
                    etInput.setText(novelty.getReason());

                break;
            case DETAIL:

                type = Type.TEXT;

                tvTitle.setText(getString(R.string.novelties_activity_type_detail_title));
                tvMessage.setText(getString(R.string.novelties_activity_type_detail_message));

                etInput.setHint(getString(R.string.write_here));

                bFirstOption.setText(novelty.isEditing() ? getString(R.string.cancel) : getString(R.string.back));
                bSecondOption.setText(novelty.isEditing() ? getString(R.string.change) : getString(R.string.next));

                etInput.setGravity(Gravity.TOP);
                etInput.setHeight(200);

                if (novelty.getDetail() != null)
                    etInput.setText(novelty.getDetail());

                break;
            case PASSWORD:

                type = Type.TEXT;

                tvTitle.setText(getString(R.string.novelties_activity_type_password_title));
                tvMessage.setText(getString(R.string.novelties_activity_type_password_message));

                etInput.setHint(getString(R.string.write_here));
                // Masks the typed characters while keeping a plain text class.
                etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                // No branch of firstOptionClicked handles PASSWORD, so cancel here only dismisses
                // the dialog.
                bFirstOption.setText(getString(R.string.cancel));
                bSecondOption.setText(getString(R.string.create));

                break;
        }

        return builder.create();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Dims the screen behind the dialog to 60 percent; FLAG_DIM_BEHIND has to be set for
        // dimAmount to take effect.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.6f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }


    /**
     * Back or cancel. Dismisses first in every case. Outside editing, it clears the current step's
     * value and opens the previous step. In edit mode, STOP_ADDRESS, REASON and DETAIL just close
     * and leave the novelty unchanged, while the person steps return to the summary's people list.
     */
    private void firstOptionClicked()
    {
        getDialog().dismiss();

        if ( ! novelty.isEditing() )
        {
            switch (noveltyStep)
            {
                case STOP_ADDRESS:

                    // Clears the address before going back, so it does not survive when the
                    // earlier step is shown again.
                    novelty.setStopAddress(null);

                    // Route types go back to the destination choice and stop types go back to the
                    // category choice.
                    switch (novelty.getSelectedNoveltyCategory().getNoveltyType())
                    {
                        case ROUTE_CHANGE:
                            // TRASLADO DE RUTA
                            // debe volver atrás
                            Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.ROUTE_DESTINATION);
                            break;

                        case STOP_CHANGE:
                            // TRASLADO DE PARADERO
                            // debe volver atrás
                            Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
                            break;

                        case ROUTE_CHANGE_WITH_GUARDIAN:
                            // TRASLADO DE RUTA
                            // debe volver atrás
                            Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.ROUTE_DESTINATION);
                            break;

                        case STOP_CHANGE_WITH_GUARDIAN:
                            // TRASLADO DE PARADERO
                            Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
                            break;
                    }
                    break;

                case PERSON_IN_CHARGE:

                    // This flag means the name screen was reopened from the ID step, with its name
                    // already last in the list and no id. Removing that name restores equal sizes.
                    // Example: names [A, B] and ids [1] become names [A].
                    if (novelty.isEditingPersonInCharge())
                    {
                        novelty.setEditingPersonInCharge(false);
                        novelty.getPeopleInCharge().remove(novelty.getPeopleInCharge().size() - 1);
                    }

                    // If people remain, the people summary is shown; otherwise it goes back to
                    // whatever step comes before the first person for this novelty type.
                    if (!novelty.getPeopleInCharge().isEmpty())
                    {
                        Dialogs.showPeopleInChargeSummaryDialog(getActivity());
                    }
                    else
                        {
                        switch (novelty.getSelectedNoveltyCategory().getNoveltyType())
                        {
                            case ROUTE_CHANGE_WITH_GUARDIAN:
                                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS);
                                break;
                            case STOP_CHANGE_WITH_GUARDIAN:
                                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS);
                                break;
                            case PICKED_UP:
                                // se debe volver al paso anterior
                                Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
                                break;
                            case ROUTE_CHANGE_AS_ABSENCE:
                                // se debe volver al paso anterior
                                Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.ROUTE_DESTINATION);
                                break;
                            case GUARDIAN_CHANGED:
                                Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
                                break;
                        }
                    }
                    break;

                case PERSON_IN_CHARGE_ID:

                    // Marks that the reopened name screen's name is already stored, so its back
                    // button removes it and its next button does not add it again.
                    novelty.setEditingPersonInCharge(true);

                    Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.PERSON_IN_CHARGE);

                    break;

                case REASON:

                    // Clears the reason and goes back to the people summary, the step shown before
                    // the reason.
                    novelty.setReason(null);

                    Dialogs.showPeopleInChargeSummaryDialog(getActivity());

                    break;

                case DETAIL:

                    novelty.setDetail(null);

                    // The back target follows how the date was chosen: temporal goes to the date
                    // dialog, monthly periodicity goes to the day choice, and anything else goes
                    // to the number of weeks.
                    if (novelty.getSelectedDateCategory() == Novelty.NoveltyDateCategory.TEMPORAL)
                        Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.DATE);
                    else if (novelty.getSelectedPeriodicity() == Novelty.NoveltyPeriodicity.MONTHLY)
                        Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.DAY);
                    else
                        Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NUMBER_OF_WEEKS);

                    break;
            }
        }
        else
        {
            // Only the person steps need extra handling in edit mode; the other steps were already
            // dismissed above with no change.
            switch (noveltyStep)
            {
                case PERSON_IN_CHARGE:

                    if (novelty.isEditingPersonInCharge())
                    {
                        novelty.setEditingPersonInCharge(false);
                        novelty.getPeopleInCharge().remove(novelty.getPeopleInCharge().size() - 1);
                    }

                    Dialogs.showPeopleInChargeSummaryForEditDialog(getActivity(), summaryDialogFragment);

                    break;

                case PERSON_IN_CHARGE_ID:

                    novelty.setEditingPersonInCharge(true);

                    Dialogs.showNoveltyInputForSummaryDialog(getActivity(), Novelty.NoveltyStep.PERSON_IN_CHARGE, summaryDialogFragment);

                    break;
            }
        }
    }


    /**
     * Next, change or create. Every branch except DETAIL validates with check() first and keeps
     * the dialog open with the error shown if it fails. In edit mode it stores the value and
     * rebuilds the summary or returns to its people list; otherwise it stores the value and opens
     * the next wizard step.
     */
    private void secondOptionClicked()
    {
        if ( novelty.isEditing() )
        {
            switch (noveltyStep)
            {
                case STOP_ADDRESS:

                    if (check())
                    {
                        getDialog().dismiss();

                        novelty.setStopAddress(etInput.getText().toString());

                        summaryDialogFragment.build();
                    }

                    break;

                case PERSON_IN_CHARGE:

                    if (check())
                    {
                        // A name is added only when the lists have equal sizes; when the screen
                        // was reopened from the ID step, its name is already last in the list and
                        // is not appended twice.
                        if (novelty.getPeopleInCharge().size() == novelty.getPeopleInChargeIds().size())
                            novelty.getPeopleInCharge().add(etInput.getText().toString());

                        novelty.setEditingPersonInCharge(false);

                        getDialog().dismiss();

                        Dialogs.showNoveltyInputForSummaryDialog(getActivity(), Novelty.NoveltyStep.PERSON_IN_CHARGE_ID, summaryDialogFragment);
                    }
                    break;

                case PERSON_IN_CHARGE_ID:

                    if (check())
                    {
                        // Appends the id even when empty so both lists stay the same length.
                        // Example: names [A] with ids [] becomes ids [""].
                        novelty.getPeopleInChargeIds().add(etInput.getText().toString());

                        getDialog().dismiss();

                        Dialogs.showPeopleInChargeSummaryForEditDialog(getActivity(), summaryDialogFragment);
                    }
                    break;

                case REASON:

                    if (check())
                    {
                        getDialog().dismiss();

                        novelty.setReason(etInput.getText().toString());

                        summaryDialogFragment.build();
                    }

                    break;

                case DETAIL:

                    getDialog().dismiss();

                    // Detail is optional: an empty field stores null, so clearing the text removes
                    // the detail.
                    novelty.setDetail(etInput.getText().toString().isEmpty() ? null : etInput.getText().toString());

                    summaryDialogFragment.build();

                    break;

                case PASSWORD:

                    if (check())
                    {
                        WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CHECK_PASSWORD), true, new WebServicesManager.WebServiceResponseListener() {
                            @Override
                            public void onResponse(WebServiceResponse webServiceResponse) {
                                try {
                                    // The body is parsed before the status is checked, so a body
                                    // that is not JSON goes to onJsonError and passwordSet is not
                                    // reached even on 200.
                                    JSONObject jsonObject = new JSONObject(webServiceResponse.getData());

                                    // Only 200 continues; for 422 and 401 the server's JSON error
                                    // is shown, and other codes reaching this method do nothing.
                                    if (webServiceResponse.getResponseCode() == 200)
                                        passwordSet();
                                    else if (webServiceResponse.getResponseCode() == 422 || webServiceResponse.getResponseCode() == 401)
                                        Dialogs.showHTTPError(getActivity(), jsonObject);
                                } catch (JSONException e) {
                                    ApplicationManager.onJsonError(getActivity(), e);
                                }
                            }

                            @Override
                            public void onTimeOutException(Exception e) {
                                ApplicationManager.onTimeOutException(getActivity());
                            }

                            @Override
                            public void onNetworkException(Exception e) {
                                ApplicationManager.onNetworkException(getActivity());
                            }

                            @Override
                            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                                ApplicationManager.onInternalServerError(getActivity());
                            }

                            @Override
                            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                                try {
                                    JSONObject jsonObject = new JSONObject(webServiceResponse.getData());
                                    Dialogs.showHTTPError(getActivity(), jsonObject);
                                } catch (JSONException e) {
                                    ApplicationManager.onJsonError(getActivity(), e);
                                }
                            }

                            @Override
                            public void onMaintenance(WebServiceResponse webServiceResponse)
                            {
                                // During maintenance this dialog is closed before the app-wide
                                // maintenance handling runs.
                                Dialogs.dismissDialog(getActivity(), NoveltyInputDialogFragment.this);
                                ApplicationManager.onMaintenance(getActivity());
                            }
                        });

                        webServicesOptions.context = getActivity();
                        webServicesOptions.message = getString(R.string.loading);
                        // The typed password is sent as a key-value pair under the key from
                        // KeyParameters.
                        webServicesOptions.addKeyValue(KeyParameters.General.PASSWORD_KEY.getValue(), etInput.getText().toString());

                        WebServicesManager.get(webServicesOptions);

                        // build() runs right after the request is handed to
                        // WebServicesManager.get, not from a response callback, so the summary is
                        // rebuilt whatever the check's result.
                        summaryDialogFragment.build();
                    }

                    break;
            }
        }
        else
        {
            switch (noveltyStep)
            {
                case STOP_ADDRESS:

                    if (check())
                    {
                        novelty.setStopAddress(etInput.getText().toString());

                        getDialog().dismiss();

                        // The next step depends on the novelty type chosen earlier.
                        switch (novelty.getSelectedNoveltyCategory().getNoveltyType())
                        {
                            case ROUTE_CHANGE:
                                // TRASLADO DE RUTA
                                if (novelty.getSelectedNoveltyCategory().hasPermanentNovelties())
                                    // debe preguntar la categoría de fecha pues hay multiples o solo permanentes
                                    Dialogs.showSelectDateCategoryDialog(getActivity());
                                else
                                    // debe preguntar por la fecha simple
                                    Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.DATE);
                                break;

                            case STOP_CHANGE:
                                // TRASLADO DE PARADERO
                                if (novelty.getSelectedNoveltyCategory().hasPermanentNovelties())
                                    // debe preguntar la categoría de fecha pues hay multiples o solo permanentes
                                    Dialogs.showSelectDateCategoryDialog(getActivity());
                                else
                                    // debe preguntar por la fecha simple
                                    Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.DATE);
                                break;

                            case ROUTE_CHANGE_WITH_GUARDIAN:
                                // TRASLADO DE RUTA CON ADULTO
                                // debe preguntar por la persona encargada
                                if (novelty.getPeopleInCharge().isEmpty())
                                    Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.PERSON_IN_CHARGE);
                                else
                                    Dialogs.showPeopleInChargeSummaryDialog(getActivity());

                                break;

                            case STOP_CHANGE_WITH_GUARDIAN:
                                // TRASLADO DE PARADERO CON ADULTO
                                // debe preguntar por la persona encargada
                                if (novelty.getPeopleInCharge().isEmpty())
                                    Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.PERSON_IN_CHARGE);
                                else
                                    Dialogs.showPeopleInChargeSummaryDialog(getActivity());

                                break;
                        }
                    }
                    break;

                case PERSON_IN_CHARGE:

                    if (check())
                    {
                        if (novelty.getPeopleInCharge().size() == novelty.getPeopleInChargeIds().size())
                            novelty.getPeopleInCharge().add(etInput.getText().toString());

                        novelty.setEditingPersonInCharge(false);

                        getDialog().dismiss();

                        // A new or kept name is always followed by its id step.
                        Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.PERSON_IN_CHARGE_ID);
                    }
                    break;

                case PERSON_IN_CHARGE_ID:

                    if (check())
                    {
                        novelty.getPeopleInChargeIds().add(etInput.getText().toString());

                        getDialog().dismiss();

                        Dialogs.showPeopleInChargeSummaryDialog(getActivity());
                    }
                    break;

                case REASON:

                    if (check())
                    {
                        novelty.setReason(etInput.getText().toString());

                        getDialog().dismiss();

                        // The reason is followed by the pick-up time step.
                        Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.PICK_UP_TIME);
                    }
                    break;

                case DETAIL:

                    // Not validated by check(); an empty field leaves the detail untouched, which
                    // is null after coming back through this step's back button.
                    if (!etInput.getText().toString().isEmpty())
                        novelty.setDetail(etInput.getText().toString());

                    getDialog().dismiss();

                    // Detail is the last input step, so the summary dialog opens next.
                    Dialogs.showSummaryDialog(getActivity(), true);

                    break;
            }
        }
    }


    /**
     * Returns true when the input is acceptable; otherwise it sets an error on the field and
     * returns false. Non-empty input is judged by type. Empty input is accepted for
     * PERSON_IN_CHARGE_ID and DETAIL, and every other step shows its own message.
     */
    private boolean check()
    {
        if (!etInput.getText().toString().equals(""))
        {
            if (type == Type.TEXT)
                return true;
            else if (type == Type.NUMERIC)
            {
                // Accepts "0", "42" and "+42"; rejects "042", "-5" and "4.2".
                String pattern = "^([+]?[1-9]\\d*|0)$";

                if (Operations.isRegexValid(pattern, etInput.getText().toString()))
                    return true;
                else
                    etInput.setError(getString(R.string.wrong_numeric_format));
            }
            else if (type == Type.MAIL)
            {
                if (Operations.isEmailValid(etInput.getText().toString()))
                    return true;
                else
                    etInput.setError(getString(R.string.wrong_email_format));
            }
        }
        else
        {
            switch (noveltyStep)
            {
                case STOP_ADDRESS:
                    etInput.setError(getString(R.string.novelties_activity_must_type_address));
                    break;
                case PERSON_IN_CHARGE:
                    etInput.setError(getString(R.string.novelties_activity_must_type_person_in_charge));
                    break;
                case PERSON_IN_CHARGE_ID:
                    // An empty id is allowed, so the person is stored with an empty id.
                    return true;
                case REASON:
                    etInput.setError(getString(R.string.novelties_activity_must_type_reason));
                    break;
                case DETAIL:
                    return true;
                case PASSWORD:
                    etInput.setError(getString(R.string.novelties_activity_must_type_password));
                    break;
            }
        }

        return false;
    }

    /**
     * Called after the server accepts the password with 200; it closes this dialog and has the
     * summary send the novelty, so the summary reference must be set.
     */
    public void passwordSet()
    {
        getDialog().dismiss();
        summaryDialogFragment.sendNovelty();
    }
}
