/*
 * Presents seven country buttons as a single-choice picker with a continue button, inside a dialog
 * fragment handed in by the caller. Each country handler styles its own button as chosen, restyles
 * the other six as unchosen, makes the continue button opaque and records the choice. Continue
 * does nothing until a country has been picked. After that it passes the choice to the listener
 * and then dismisses the fragment set through setNoOptionDialogFragment, which stays null until
 * that setter is called.
 */
package co.pellavio.ontrack.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.fragments.NoOptionDialogFragment;

public class SelectCountryView extends RelativeLayout {

    //region Attributes

    private Button bColombia;
    private Button bEcuador;
    private Button bPeru;
    private Button bMexico;
    private Button bArgentina;
    private Button bElSalvador;
    private Button bGuatemala;
    /**
     * Its alpha is raised to fully opaque on the first country choice and is never lowered again
     * in this view.
     */
    private Button bContinue;

    /**
     * Called without a null check in continueToContact, so the constructor must receive a non-null
     * listener.
     */
    private OnContinueListener onContinueListener;

    private NoOptionDialogFragment noOptionDialogFragment;

    /**
     * Null until the first country tap; continueToContact uses this to ignore taps on continue
     * before any choice.
     */
    private SelectedCountry selectedCountry;
    public final static String COUNTRY = "COUNTRY";

    //endregion

    //region Builder

    public SelectCountryView(Context context, OnContinueListener onContinueListener) {
        // The listener is stored before inflation, and each button is looked up and given its
        // click handler right after inflating.
        super(context);
        this.onContinueListener = onContinueListener;
        inflate(context, R.layout.view_select_country, this);

        bColombia = findViewById(R.id.b_colombia);
        bColombia.setOnClickListener(v -> setColombia());
        bEcuador = findViewById(R.id.b_ecuador);
        bEcuador.setOnClickListener(v -> setEcuador());
        bPeru = findViewById(R.id.b_peru);
        bPeru.setOnClickListener(v -> setPeru());
        bMexico = findViewById(R.id.b_mexico);
        bMexico.setOnClickListener(v -> setMexico());
        bArgentina = findViewById(R.id.b_argentina);
        bArgentina.setOnClickListener(v -> setArgentina());
        bElSalvador = findViewById(R.id.b_el_salvador);
        bElSalvador.setOnClickListener(v -> setElSalvador());
        bGuatemala = findViewById(R.id.b_guatemala);
        bGuatemala.setOnClickListener(v -> setGuatemala());
        bContinue = findViewById(R.id.b_continue);
        bContinue.setOnClickListener(v -> continueToContact());
    }

    //endregion

    //region Methods

    //region Internal

    private void setColombia() {
        enableButton(bColombia);
        disableButton(bEcuador);
        disableButton(bPeru);
        disableButton(bMexico);
        disableButton(bArgentina);
        disableButton(bElSalvador);
        disableButton(bGuatemala);

        bContinue.setAlpha(1f);

        this.selectedCountry = SelectedCountry.COLOMBIA;
    }

    private void setEcuador() {
        enableButton(bEcuador);
        disableButton(bColombia);
        disableButton(bPeru);
        disableButton(bMexico);
        disableButton(bArgentina);
        disableButton(bElSalvador);
        disableButton(bGuatemala);

        bContinue.setAlpha(1f);

        this.selectedCountry = SelectedCountry.ECUADOR;
    }

    private void setPeru() {
        enableButton(bPeru);
        disableButton(bColombia);
        disableButton(bEcuador);
        disableButton(bMexico);
        disableButton(bArgentina);
        disableButton(bElSalvador);
        disableButton(bGuatemala);

        bContinue.setAlpha(1f);

        this.selectedCountry = SelectedCountry.PERU;
    }

    private void setMexico() {
        enableButton(bMexico);
        disableButton(bColombia);
        disableButton(bEcuador);
        disableButton(bPeru);
        disableButton(bArgentina);
        disableButton(bElSalvador);
        disableButton(bGuatemala);

        bContinue.setAlpha(1f);

        this.selectedCountry = SelectedCountry.MEXICO;
    }

    private void setArgentina() {
        enableButton(bArgentina);
        disableButton(bColombia);
        disableButton(bEcuador);
        disableButton(bPeru);
        disableButton(bMexico);
        disableButton(bElSalvador);
        disableButton(bGuatemala);

        bContinue.setAlpha(1f);

        this.selectedCountry = SelectedCountry.ARGENTINA;
    }

    private void setElSalvador() {
        enableButton(bElSalvador);
        disableButton(bColombia);
        disableButton(bEcuador);
        disableButton(bPeru);
        disableButton(bMexico);
        disableButton(bArgentina);
        disableButton(bGuatemala);

        bContinue.setAlpha(1f);

        this.selectedCountry = SelectedCountry.EL_SALVADOR;
    }

    private void setGuatemala() {
        enableButton(bGuatemala);
        disableButton(bColombia);
        disableButton(bEcuador);
        disableButton(bPeru);
        disableButton(bMexico);
        disableButton(bArgentina);
        disableButton(bElSalvador);

        bContinue.setAlpha(1f);

        this.selectedCountry = SelectedCountry.GUATEMALA;
    }

    private void enableButton(Button button) {
        // A flat color replaces the bordered drawable that disableButton sets.
        button.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_light_logo));
        button.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        // Bold is applied on top of the current typeface. disableButton resets it to Lato regular,
        // so repeated choices do not stack styles.
        button.setTypeface(button.getTypeface(), Typeface.BOLD);
    }

    private void disableButton(Button button) {
        // Restores the bordered drawable, undoing the flat color background from enableButton.
        button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_blue_border_button));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_light_logo));
        button.setTypeface(ApplicationManager.getLatoRegularTypeFace());
    }

    private void continueToContact() {
        if (selectedCountry != null) {
            // The listener receives the choice before the dialog is dismissed.
            onContinueListener.OnContinue(selectedCountry);
            Dialogs.dismissDialog(getContext(), noOptionDialogFragment);
        }
    }

    //endregion

    //region Public

    public void setNoOptionDialogFragment(NoOptionDialogFragment noOptionDialogFragment) {
        this.noOptionDialogFragment = noOptionDialogFragment;
    }

    //endregion

    //endregion

    //region Interfaces

    public interface OnContinueListener {

        void OnContinue(SelectedCountry selectedCountry);
    }

    //endregion

    //region Enums

    public enum SelectedCountry{
        COLOMBIA(0),
        ECUADOR(1),
        PERU(2),
        MEXICO(3),
        ARGENTINA(4),
        EL_SALVADOR(5),
        GUATEMALA(6);

        private final int value;

        SelectedCountry(int value){
            this.value=value;
        }

        public int getValue(){
            return value;
        }
    }

    //endregion
}
