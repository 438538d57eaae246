/*
 * Shows the product currently selected in the MarketManager singleton and lets the user change its
 * temporary quantity, from zero up to the product's stock limit when it has one. When the view
 * loads, the quantity the product had on entry is saved. Back navigation, whether the system back
 * or the toolbar up arrow, writes that saved quantity back, clears the selected product and
 * category, and pops the screen, so the edits are dropped. The Add button clears the selection and
 * pops the screen too, but it keeps the edited quantity on the product.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.FragmentProductBinding;
import co.pellavio.ontrack.entities.market.Product;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.utils.Dialogs;

public class ProductFragment extends Fragment {

    private FragmentProductBinding binding;
    /**
     * The product's quantity when the view loaded, written back when the user leaves by back so
     * that changes made here are undone.
     */
    private int temporalQuantity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is created enabled and registered with this fragment as its lifecycle
        // owner, so it handles back only while this screen is active.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true){
            @Override
            public void handleOnBackPressed(){
                // The product is reached through the selection, so its quantity is restored before
                // the selection is cleared below.
                MarketManager.getInstance().getSelectedProduct().setTemporalQuantity(temporalQuantity);
                MarketManager.getInstance().setSelectedProduct(null);
                MarketManager.getInstance().setSelectedCategory(null);
                NavHostFragment.findNavController(ProductFragment.this).popBackStack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_product, container, false);
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item){
        if(item.getItemId() == android.R.id.home) {
            // This sends the up arrow through the activity's back dispatcher, so it reaches the
            // callback from onCreate and gets the same restore-and-clear behaviour.
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.product_fragment_title);
    }

    private void loadView() {
        binding.setProduct(MarketManager.getInstance().getSelectedProduct());
        binding.setCategory(MarketManager.getInstance().getSelectedCategory());
        // This must run before either button can change the product, because the back callback
        // relies on it holding the starting quantity.
        temporalQuantity = MarketManager.getInstance().getSelectedProduct().getTemporalQuantity();
        binding.bDecrease.setOnClickListener(v -> {
            Product product = MarketManager.getInstance().getSelectedProduct();
            // The quantity never goes below zero: at 0 a tap does nothing, and at 3 it becomes 2.
            if(product.getTemporalQuantity() > 0){
                product.setTemporalQuantity(product.getTemporalQuantity() - 1);
                // Binding the same product object again pushes its changed quantity back into the
                // layout.
                binding.setProduct(product);
            }
        });

        binding.bIncrease.setOnClickListener(v -> {
            Product product = MarketManager.getInstance().getSelectedProduct();
            // A null stock limit means there is no cap. With a limit of 5, a quantity of 4 goes up
            // to 5, and at 5 the dialog is shown and nothing changes.
            if(product.getStockLimit() != null && product.getTemporalQuantity() >= product.getStockLimit()){
                Dialogs.showInformationDialog(getContext(), getString(R.string.product_fragment_stock_limit_title), getString(R.string.product_fragment_stock_limit_message), getString(R.string.accept), true, null);
            }
            else{
                product.setTemporalQuantity(product.getTemporalQuantity() + 1);
                binding.setProduct(product);
            }

        });

        // Unlike the back path, this leaves the edited temporary quantity on the product.
        binding.bAdd.setOnClickListener(v -> {
            MarketManager.getInstance().setSelectedProduct(null);
            MarketManager.getInstance().setSelectedCategory(null);
            NavHostFragment.findNavController(ProductFragment.this).popBackStack();
        });
    }
}
