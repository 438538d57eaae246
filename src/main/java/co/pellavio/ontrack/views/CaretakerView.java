/*
 * Shows one caretaker row by inflating the ccu_caretaker_row data-binding layout into this view
 * and handing the caretaker to the binding for its bound fields.
 */
package co.pellavio.ontrack.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;
import co.pellavio.ontrack.databinding.CcuCaretakerRowBinding;

public class CaretakerView extends LinearLayout {

    private GetCcuInfoResponse.Caretaker caretaker;
    private CcuCaretakerRowBinding binding;

    public CaretakerView(Context context, GetCcuInfoResponse.Caretaker caretaker){
        super(context);
        this.caretaker = caretaker;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing true attaches the row as this view's child; the constructor assigns caretaker
        // before init so the binding receives it here.
        binding = DataBindingUtil.inflate(inflater, R.layout.ccu_caretaker_row, this, true);
        binding.setCaretaker(caretaker);
    }
}
