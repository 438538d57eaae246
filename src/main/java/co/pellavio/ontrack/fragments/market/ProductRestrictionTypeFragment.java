/*
 * Lets the user choose between a total restriction (mode 0) and a partial restriction (mode 1).
 * The total option is shown only when MarketManager reports that one is available. Either choice
 * fetches the categories and their products for the selected organization and sale point type, and
 * stores them on that sale point type. It then removes the products that the selected customer
 * already has a matching restriction on, and navigates to product selection with the chosen mode.
 * The filtered list is handed on through the shared MarketManager state, not through navigation
 * arguments.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCategoriesWithProductsResponse;
import co.pellavio.ontrack.databinding.FragmentProductRestrictionTypeBinding;
import co.pellavio.ontrack.entities.market.Category;
import co.pellavio.ontrack.entities.market.Product;
import co.pellavio.ontrack.entities.market.ProductRestriction;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;

import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductRestrictionTypeFragment extends MarketBaseFragment {

    private FragmentProductRestrictionTypeBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_restriction_type, container, false);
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
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.product_restriction_type_fragment_title);
    }

    private void loadView() {
        // Hiding this row is the only gate on mode 0, so mode 0 can be chosen only when
        // hasTotalRestriction() is true.
        binding.llTotal.setVisibility(MarketManager.getInstance().hasTotalRestriction() ? View.VISIBLE : View.GONE);
        binding.llTotal.setOnClickListener(v -> loadCategoriesWithProductsWS(0));
        binding.llPartial.setOnClickListener(v -> loadCategoriesWithProductsWS(1));
    }

    /**
     * mode is 0 for total and 1 for partial. It decides which restriction type removes a product,
     * and it is passed on to the next screen.
     */
    private void loadCategoriesWithProductsWS(int mode) {
        showLoadingIndicator();
        // The selected organization and the selected sale point type in MarketManager must already
        // be set, since their ids are read here.
        Call<GetCategoriesWithProductsResponse> call = RetrofitManager.createService(ApiInterface.class, true).getCategoriesWithProducts(MarketManager.getInstance().getSelectedOrganization().getId(), MarketManager.getInstance().getSelectedSalePointType().getId(), null);
            call.enqueue(new Callback<GetCategoriesWithProductsResponse>() {
                @Override
                public void onResponse(Call<GetCategoriesWithProductsResponse> call, Response<GetCategoriesWithProductsResponse> response) {
                    // The indicator is hidden for every response, whether or not it succeeded.
                    hideLoadingIndicator();
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, goes to the server-error handler.
                    if(response.code() == 200) {

                        // The fetched categories replace those on the shared sale point type, and
                        // the filtering below edits those same lists in place.
                        MarketManager.getInstance().getSelectedSalePointType().setCategories(response.body().getCategories());
                        for(Category category : MarketManager.getInstance().getSelectedSalePointType().getCategories()){
                            // An explicit iterator is used so that products can be removed while
                            // walking the list, which a for-each loop would not allow.
                            Iterator<Product> iterator = category.getProducts().iterator();
                            while(iterator.hasNext()){
                                Product product = iterator.next();
                                for(ProductRestriction productRestriction : MarketManager.getInstance().getSelectedCustomerForRestrictions().getProductRestrictions()){
                                    // Type 1 restrictions are removed in mode 0 and type 3 in mode
                                    // 1. For example, in mode 0 a product with a type 1
                                    // restriction is dropped, while a product with only a type 3
                                    // restriction stays. Other types never remove anything.
                                    if((productRestriction.getProduct().getId() == product.getId()) && ((productRestriction.getType() == 1 && mode == 0) || (productRestriction.getType() == 3 && mode == 1))){
                                        iterator.remove();
                                        // The product is already removed, so the search stops;
                                        // calling remove again on the same element would throw
                                        // IllegalStateException.
                                        break;
                                    }
                                }
                            }
                        }

                        ProductRestrictionTypeFragmentDirections.ActionProductRestrictionTypeFragmentToSelectRestrictionProductsFragment action = ProductRestrictionTypeFragmentDirections.actionProductRestrictionTypeFragmentToSelectRestrictionProductsFragment();
                        // The mode travels as the navigation argument "mode".
                        action.setMode(mode);
                        NavHostFragment.findNavController(ProductRestrictionTypeFragment.this).navigate(action);
                    }
                    else{
                        ApplicationManager.onInternalServerError(getActivity());
                    }
                }

                @Override
                public void onFailure(Call<GetCategoriesWithProductsResponse> call, Throwable t) {
                    failed(t);
                }
            });
    }
}
