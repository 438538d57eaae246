package co.pellavio.ontrack.interfaces;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Usage analytics (RetrofitManager.createAnalyticsService).
 *
 * <pre>
 * POST analytics-entries   createAnalyticsEntry   JSON body
 * </pre>
 */
public interface ApiAnalyticsInterface {

    @POST("analytics-entries")
    Call<Void> createAnalyticsEntry(@Body JsonObject entry);
}
