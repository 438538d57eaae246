/*
 * Lets the user choose which customers to add to, or keep in, the selected organization's wallet,
 * then sends the whole set to the server in one request. Each tap toggles a customer's market
 * selection flag. The confirm button's alpha doubles as its enabled state: it is 1 when at least
 * one student customer is selected and 0.3 otherwise. After a 200 response the customers' wallet
 * values are updated locally. Navigation then either pops back or moves on to the get-started
 * screen, depending on the label of the screen that opened this one. All customers' selection
 * flags are cleared when the fragment is destroyed.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.AssignTrackablesToWalletAdapter;
import co.pellavio.ontrack.databinding.FragmentAssignTrackablesToWalletBinding;
import co.pellavio.ontrack.entities.Course;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignTrackablesToWalletFragment extends MarketBaseFragment {
    private FragmentAssignTrackablesToWalletBinding binding;
    /**
     * Label of the back-stack entry below this screen, read in onCreateView from the destination's
     * label and compared with "fragment_settings" after a successful request to pick where to go
     * next.
     */
    private String previousFragment;

    public AssignTrackablesToWalletFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        previousFragment = NavHostFragment.findNavController(this).getPreviousBackStackEntry().getDestination().getLabel().toString();
        System.out.println("YAY "+previousFragment);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_assign_trackables_to_wallet, container, false);
        setHasOptionsMenu(true);
        return binding.getRoot();
    }
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setOrganization(MarketManager.getInstance().getSelectedOrganization());
        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Selection flags live on the customer objects shared through MarketManager, so they are
        // reset here; otherwise unconfirmed choices would still count as selected the next time
        // they are checked.
        for (Customer curstomer : MarketManager.getInstance().getAllCustomers()) {
            curstomer.setSelectedForMarket(false);
        }
    }

    private void loadActionBar(){
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.assign_trackables_to_wallet_fragment_title);
    }

    private void loadView(){
        binding.lvTrackables.setAdapter(new AssignTrackablesToWalletAdapter());
        binding.lvTrackables.setOnItemClickListener((adapterView, view, i, l) -> {
            Customer customer = (Customer) adapterView.getItemAtPosition(i);
            // Customers whose getWalletExisted() is 2 ignore taps, and the response handler leaves
            // them untouched as well.
            if(customer.getWalletExisted() != 2) {
                customer.setSelectedForMarket(!customer.isSelectedForMarket());
                ((AssignTrackablesToWalletAdapter) binding.lvTrackables.getAdapter()).notifyDataSetChanged();
                checkButton();
            }
        });
        binding.bConfirm.setOnClickListener(view -> {
            // An exact comparison works because this class only ever sets the alpha to 1f or 0.3f;
            // a tap on the dimmed button does nothing.
            if(binding.bConfirm.getAlpha() == 1f)
                updateTrackablesOfWalletWS();
        });
        // Starts dimmed, then checkButton raises it if a selection already exists on the shared
        // customers.
        binding.bConfirm.setAlpha(0.3f);
        checkButton();
    }

    private void checkButton(){
        boolean selected = false;
        // Only the list from getStudentCustomersFirstTime is scanned, the same list the request is
        // built from, so a selection outside it leaves the button dimmed.
        for(Customer customer : MarketManager.getInstance().getStudentCustomersFirstTime()){
            if(customer.isSelectedForMarket())
                selected = true;
        }
        binding.bConfirm.setAlpha(selected ? 1f : 0.3f);
    }

    private void updateTrackablesOfWalletWS(){
        JsonObject data = new JsonObject();
        data.addProperty("fk_ontrack_organization", MarketManager.getInstance().getSelectedOrganization().getId());
        JsonArray trackables = new JsonArray();
        for(Customer customer : MarketManager.getInstance().getStudentCustomersFirstTime()){
            // Customers at 1 are sent whatever their flag, customers at 0 only when selected, and
            // customers at 2 never. For example, a deselected customer at 1 goes with add 0, and a
            // selected customer at 0 goes with add 1.
            if(customer.getWalletExisted() == 1 || (customer.getWalletExisted() == 0 && customer.isSelectedForMarket())){
                JsonObject trackable = new JsonObject();
                trackable.addProperty("fk_trackable_code", customer.getCode());
                trackable.addProperty("fk_organization", MarketManager.getInstance().getSelectedOrganization().getId());
                trackable.addProperty("name", customer.getName());
                trackable.addProperty("image", customer.getImage());
                trackable.addProperty("add", customer.isSelectedForMarket() ? 1 : 0);
                // The course object is attached only when the customer's additional information
                // holds one; otherwise the "course" key is absent.
                if(customer.getAdditionalInformation().getCourse() != null) {
                    Course course = customer.getAdditionalInformation().getCourse();
                    JsonObject courseJson = new JsonObject();
                    courseJson.addProperty("fk_ontrack_course", course.getId());
                    courseJson.addProperty("name", course.getName());
                    trackable.add("course", courseJson);
                }
                trackables.add(trackable);
            }
        }
        data.add("trackables", trackables);
        showLoadingIndicator();
        RetrofitManager.createService(ApiInterface.class, true).updateTrackablesOfWallet(data).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideLoadingIndicator();
                // Only a 200 counts as success; any other code goes to the internal server error
                // handler, and transport failures go to the base class's failed().
                if(response.code() == 200){
                    for(Customer customer : MarketManager.getInstance().getStudentCustomersFirstTime()){
                        // Mirrors what was sent: a selected customer at 0 becomes 1 and a
                        // deselected one at 1 becomes 0, so a later confirm sends the new state.
                        // This runs before the activity check, so the shared customers are updated
                        // even after the screen has gone.
                        if(customer.getWalletExisted() != 2){
                            if(customer.isSelectedForMarket() && customer.getWalletExisted() == 0)
                                customer.setWalletExisted(1);
                            else if(!customer.isSelectedForMarket() && customer.getWalletExisted() == 1) {
                                customer.setWalletExisted(0);
                            }
                        }
                    }
                    // When opened from settings, the screen returns there. Otherwise it continues
                    // forward in the get-started flow. Nothing is shown once the screen has left
                    // its activity.
                    if(getActivity() == null)
                        return;
                    if(previousFragment.equals("fragment_settings")) {
                        NavHostFragment.findNavController(AssignTrackablesToWalletFragment.this).popBackStack();
                    }else {
                        NavHostFragment.findNavController(AssignTrackablesToWalletFragment.this).navigate(R.id.action_assignTrackablesToWalletFragment_to_getStartedFragment);
                    }
                }
                else if(getActivity() != null)
                    ApplicationManager.onInternalServerError(getActivity());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                failed(t);
            }
        });
    }
}
