/*
 * Loads info for the code passed in the "code" extra and shows it in one layout whose sections
 * (main, access log, novelties list, novelty details) are swapped by visibility. At start it shows
 * a spinner and a cover, then asks a Retrofit school service for that code and today's date. On a
 * 200 it binds the response, fills the access log, a pager of the current morning and afternoon
 * novelties and a sectioned novelties list. Tapping a novelty opens its details with one caretaker
 * view per caretaker. A 401, other codes and call failures go to the app-wide handlers.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.AccessLogAdapter;
import co.pellavio.ontrack.adapters.CcuNoveltiesAdapter;
import co.pellavio.ontrack.adapters.NoveltiesPagerAdapter;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;
import co.pellavio.ontrack.databinding.ActivityCcuBinding;
import co.pellavio.ontrack.interfaces.ApiSchoolInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.views.CaretakerView;

import global.ontrack.utilsmodule.Operations;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CcuActivity extends BaseActivity {

    /**
     * Created in onCreate; every view and layout variable is reached through it.
     */
    private ActivityCcuBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ccu);

        loadActionBar();
        loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // METHODS

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        // Each button hides one section and shows another; bBack3 returns from the novelty details
        // to the novelties list, not to the main section.
        binding.bDetails.setOnClickListener(view -> {
            binding.llMainLayout.setVisibility(View.GONE);
            binding.llAccess.setVisibility(View.VISIBLE);
        });
        binding.bBack.setOnClickListener(view -> {
            binding.llMainLayout.setVisibility(View.VISIBLE);
            binding.llAccess.setVisibility(View.GONE);
        });
        binding.bSeeMore.setOnClickListener(view -> {
            binding.llMainLayout.setVisibility(View.GONE);
            binding.llNovelties.setVisibility(View.VISIBLE);
        });
        binding.bBack2.setOnClickListener(view -> {
            binding.llMainLayout.setVisibility(View.VISIBLE);
            binding.llNovelties.setVisibility(View.GONE);
        });
        binding.bBack3.setOnClickListener(view -> {
            binding.llNovelties.setVisibility(View.VISIBLE);
            binding.llNoveltyDetails.setVisibility(View.GONE);
        });

        // The request starts only after all section buttons are wired.
        getCcuInfoWs();
    }

    private void getCcuInfoWs() {
        // The spinner hides on any outcome, but the cover is removed only on a 200, so it stays
        // over the content after an error.
        binding.pbLoading.setVisibility(View.VISIBLE);
        binding.rlCover.setVisibility(View.VISIBLE);

        // Today's date is formatted with the server date format, using the local time zone for
        // both zone arguments.
        String date = Operations.dateToString(Operations.SERVER_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, DateTime.now());

        ApiSchoolInterface apiInterface = RetrofitManager.createSchoolService(ApiSchoolInterface.class, true);
        // The "code" extra is the trackable code that CcuSelectTrackableActivity puts on its
        // intent.
        apiInterface.getCcuInfo(getIntent().getStringExtra("code"), date).enqueue(new Callback<GetCcuInfoResponse>() {
            @Override
            public void onResponse(Call<GetCcuInfoResponse> call, Response<GetCcuInfoResponse> response) {
                binding.pbLoading.setVisibility(View.GONE);
                // Only a 200 fills the screen; a 401 goes to the unauthorized handler and any
                // other code to the internal server error handler.
                if (response.code() == 200) {
                    binding.rlCover.setVisibility(View.GONE);
                    binding.setData(response.body());

                    binding.lvAccessLog.setAdapter(new AccessLogAdapter(response.body().getAccessLog()));

                    // The pager gets at most two pages, morning before afternoon, and skips a null
                    // novelty; with only an afternoon novelty it has one page.
                    ArrayList<GetCcuInfoResponse.Novelty> novelties = new ArrayList<>();
                    if (response.body().getCurrentNoveltyAm() != null)
                        novelties.add(response.body().getCurrentNoveltyAm());
                    if (response.body().getCurrentNoveltyPm() != null)
                        novelties.add(response.body().getCurrentNoveltyPm());

                    binding.vpPager.setAdapter(new NoveltiesPagerAdapter(CcuActivity.this, novelties));
                    // The indicator is attached after the pager has its adapter.
                    binding.ciIndicator.setViewPager(binding.vpPager);

                    // The list mixes header strings with Novelty items; with two morning novelties
                    // and no afternoon ones it holds the morning header and those two novelties,
                    // and an empty part gets no header.
                    ArrayList<Object> ccuNovelties = new ArrayList<>();
                    if (!response.body().getNoveltiesAm().isEmpty()) {
                        ccuNovelties.add(getString(R.string.ccu_fragment_novelty_am));
                        ccuNovelties.addAll(response.body().getNoveltiesAm());
                    }
                    if (!response.body().getNoveltiesPm().isEmpty()) {
                        ccuNovelties.add(getString(R.string.ccu_fragment_novelty_pm));
                        ccuNovelties.addAll(response.body().getNoveltiesPm());
                    }

                    binding.lvNovelties.setAdapter(new CcuNoveltiesAdapter(ccuNovelties));
                    binding.lvNovelties.setOnItemClickListener((parent, view, position, id) -> {
                        Object object = parent.getItemAtPosition(position);
                        // Header strings are ignored on tap; only a Novelty opens the details.
                        if (object instanceof GetCcuInfoResponse.Novelty) {
                            GetCcuInfoResponse.Novelty novelty = (GetCcuInfoResponse.Novelty) object;

                            binding.llNovelties.setVisibility(View.GONE);
                            binding.llNoveltyDetails.setVisibility(View.VISIBLE);

                            binding.setNovelty(novelty);

                            // Old caretaker views are removed first, so opening another novelty
                            // does not stack caretakers from the previous one.
                            binding.llCaretakers.removeAllViews();
                            for (GetCcuInfoResponse.Caretaker caretaker : novelty.getCaretakers()) {
                                CaretakerView caretakerView = new CaretakerView(CcuActivity.this, caretaker);
                                binding.llCaretakers.addView(caretakerView);
                            }
                        }
                    });
                } else if (response.code() == 401)
                    ApplicationManager.onUnauthorizedError(CcuActivity.this);
                else
                    ApplicationManager.onInternalServerError(CcuActivity.this);
            }

            @Override
            public void onFailure(Call<GetCcuInfoResponse> call, Throwable t) {
                binding.pbLoading.setVisibility(View.GONE);
                // A socket timeout goes to the timeout handler; every other failure is treated as
                // a network error.
                if (t instanceof SocketTimeoutException)
                    ApplicationManager.onTimeOutException(CcuActivity.this);
                else
                    ApplicationManager.onNetworkException(CcuActivity.this);
            }
        });
    }
}
