/*
 * Shows an introductory market screen whose continue button navigates to the terms and conditions
 * destination. onCreateView builds the view with data binding. onViewCreated then styles the
 * host's action bar and wires the button, so it depends on the binding already existing.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.FragmentWelcomeBinding;

/**
 * First screen for an organization whose market terms are not accepted yet; continue opens the
 * terms.
 */
public class WelcomeFragment extends MarketBaseFragment
{
    private FragmentWelcomeBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_welcome, container, false);
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // As on the other market screens, the host must be an AppCompatActivity with a support
        // action bar.
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.home_activities_market);

        // The generated action takes no arguments. The navigation graph must define it from the
        // current destination, or navigate throws.
        binding.bContinue.setOnClickListener(v -> NavHostFragment.findNavController(this).navigate(WelcomeFragmentDirections.actionWelcomeFragmentToTermsAndConditionsFragment()));
    }
}
