/*
 * Loads the url argument into a WebView and shows the title argument in the action bar, both taken
 * from the arguments Bundle, which must be present. The WebView client toggles a progress bar
 * around each page load.
 */
package co.pellavio.ontrack.fragments.market;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.FragmentPseWebviewBinding;

/**
 * The bank's payment page of a pending top-up, opened in the app (arguments url and title). Back
 * returns to the pending screen, which keeps polling the top-up.
 */
public class PseWebviewFragment extends MarketBaseFragment
{
    private FragmentPseWebviewBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pse_webview, container, false);
        // Lets the base class's up-arrow handling receive menu events.
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getArguments().getString("title"));

        // Script and DOM storage are turned on so the payment page can run its own code and keep
        // its state in the browser.
        binding.wvWebview.getSettings().setJavaScriptEnabled(true);
        binding.wvWebview.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient keeps links and redirects inside this WebView instead of handing
        // them to an external browser.
        binding.wvWebview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // Each new page, redirects included, shows the bar again; onPageFinished hides it.
                binding.pbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                binding.pbLoading.setVisibility(View.GONE);
            }
        });
        binding.wvWebview.loadUrl(getArguments().getString("url"));
    }
}
