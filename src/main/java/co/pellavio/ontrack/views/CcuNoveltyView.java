/*
 * Shows one novelty by binding it to the view_ccu_novelty layout. It then fills the layout's
 * caretaker list with one CaretakerView for each caretaker of the novelty.
 */
package co.pellavio.ontrack.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;
import co.pellavio.ontrack.databinding.ViewCcuNoveltyBinding;

public class CcuNoveltyView extends LinearLayout {

    private GetCcuInfoResponse.Novelty novelty;
    private ViewCcuNoveltyBinding binding;

    public CcuNoveltyView(Context context, GetCcuInfoResponse.Novelty novelty){
        super(context);
        this.novelty =  novelty;
        init();
    }

    private void init(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater, R.layout.view_ccu_novelty, this, true);
        binding.setNovelty(novelty);

        // Clears the list first so only this novelty's caretakers show; an empty caretaker list
        // leaves it empty, and the for-each needs getCaretakers() to be non-null.
        binding.llCaretakers.removeAllViews();

        for(GetCcuInfoResponse.Caretaker caretaker : novelty.getCaretakers()){
            CaretakerView view = new CaretakerView(getContext(), caretaker);
            binding.llCaretakers.addView(view);
        }
    }

}
