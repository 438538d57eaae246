/*
 * Builds Retrofit service proxies for four kinds of backend: the main base, the school base under
 * two path prefixes, and an analytics endpoint. Every factory call creates a fresh Gson,
 * OkHttpClient and Retrofit, so services share no client, connection pool or settings. Base URLs
 * come from private helpers that prefer the ontrack.server system property and otherwise pick a
 * fixed base by constant flags. For authenticated services, the stored login and session token
 * become a Basic Authorization value that AuthenticationInterceptor attaches to each request.
 */
package co.pellavio.ontrack.managers;

import android.os.Handler;
import android.os.Looper;

import co.pellavio.ontrack.typeAdapters.BooleanAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    /**
     * OT_PRODUCTION selects the log level and base for the school and school-node services;
     * PRODUCTION does the same for every other factory and for getBase.
     */
    private static final boolean OT_PRODUCTION = true;
    private static final boolean PRODUCTION = true;

    public static final String OT_PRODUCTION_BASE = "https://web.school-tracker.example/";
    public static final String OT_DEVELOPMENT_BASE = "https://test.school-tracker.example/";

    public static final String PRODUCTION_BASE = "https://market-server.school-tracker.example/";
    public static final String DEVELOPMENT_BASE = "https://development-market.school-tracker.example/";

    /**
     * Each path segment ends with a slash, so every base built from them also ends with one, which
     * Retrofit requires of a base URL.
     */
    private static final String REPOSITORY = OT_PRODUCTION ? "ws/" : "ws/";
    private static final String OT_REPOSITORY = OT_PRODUCTION ? "ws/" : "ws/";
    private static final String OT_NODE_REPOSITORY = OT_PRODUCTION ? "nwsv3/" : "nwsv3/";

    /**
     * Gson-backed service for the base from getBase, with 60-second timeouts and callbacks posted
     * to the main thread.
     */
    public static <S> S createService(final Class<S> serviceClass, final boolean authenticated) {

        // The same BooleanAdapter is registered for Boolean and boolean so fields of either type
        // go through it when decoding and encoding.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, new BooleanAdapter())
                .registerTypeAdapter(boolean.class, new BooleanAdapter())
                .create();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // With the flag true nothing is logged; otherwise full request and response bodies are
        // logged.
        logging.setLevel(PRODUCTION ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .addInterceptor(logging);

        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getBase())
                // Answers reach the callbacks on the main thread, as Retrofit does by itself only
                // where the VM is named Dalvik.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(gson));

        // Stays null only when authenticated is false, so the interceptor below is added just for
        // authenticated services.
        String authToken = null;

        if (authenticated) {
            // Credentials are read when the service is created, not per request; a service built
            // before login or before the token changes keeps the old header, so callers need a new
            // service to pick up new values.
            final String email = SharedPreferencesManager.getSharedPreference("USER_LOGIN");
            // The stored session token fills the password part of the Basic credentials.
            final String password = SharedPreferencesManager.getSharedPreference("SESSION_TOKEN");
            authToken = Credentials.basic(email, password);
        }

        if (authToken != null) {
            // Added after the logging interceptor, so application interceptors run logging first
            // and it records each request before the Authorization header is set.
            httpClient.addInterceptor(new AuthenticationInterceptor(authToken));
        }
        // The client must be built after the optional interceptor is added; interceptors added to
        // the builder later would not reach this client.
        builder.client(httpClient.build());

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    /**
     * Same setup as createService, but aimed at getSchoolBase and governed by OT_PRODUCTION for
     * logging.
     */
    public static <S> S createSchoolService(final Class<S> serviceClass, final boolean authenticated) {

        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, new BooleanAdapter())
                .registerTypeAdapter(boolean.class, new BooleanAdapter())
                .create();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(OT_PRODUCTION ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .addInterceptor(logging);

        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getSchoolBase())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(gson));

        String authToken = null;

        if (authenticated) {
            final String email = SharedPreferencesManager.getSharedPreference("USER_LOGIN");
            final String password = SharedPreferencesManager.getSharedPreference("SESSION_TOKEN");
            authToken = Credentials.basic(email, password);
        }

        if (authToken != null) {
            httpClient.addInterceptor(new AuthenticationInterceptor(authToken));
        }
        builder.client(httpClient.build());

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    /**
     * Same setup as createSchoolService, but aimed at the node path prefix from getSchoolNodeBase.
     */
    public static <S> S createSchoolNodeService(final Class<S> serviceClass, final boolean authenticated) {

        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, new BooleanAdapter())
                .registerTypeAdapter(boolean.class, new BooleanAdapter())
                .create();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(OT_PRODUCTION ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .addInterceptor(logging);

        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getSchoolNodeBase())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(gson));

        String authToken = null;

        if (authenticated) {
            final String email = SharedPreferencesManager.getSharedPreference("USER_LOGIN");
            final String password = SharedPreferencesManager.getSharedPreference("SESSION_TOKEN");
            authToken = Credentials.basic(email, password);
        }

        if (authToken != null) {
            httpClient.addInterceptor(new RetrofitManager.AuthenticationInterceptor(authToken));
        }
        builder.client(httpClient.build());

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    /**
     * Unauthenticated Gson service for analytics, with short timeouts so a slow endpoint fails
     * fast.
     */
    public static <S> S createAnalyticsService(final Class<S> serviceClass) {
        final String baseUrl = System.getProperty("ontrack.server") != null ? "http://" + System.getProperty("ontrack.server") + "/analytics/"
                : "https://YOUR_API_ID.execute-api.us-west-2.amazonaws.com/first-release/dynamodb/prod/";

        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, new BooleanAdapter())
                .registerTypeAdapter(boolean.class, new BooleanAdapter())
                .create();

        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(PRODUCTION ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.BODY);
        // Two seconds to connect and five to read, far shorter than the 60 seconds used elsewhere.
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(2000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .addInterceptor(logging);

        // No callbackExecutor is set here, so callbacks run on Retrofit's platform default rather
        // than being posted to the main looper.
        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(httpClient.build());

        final Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    /**
     * Like createService, but the caller's converter replaces the Gson converter with
     * BooleanAdapter, timeouts are 20 seconds, and callbacks use Retrofit's default executor.
     */
    public static <S> S createService(final Class<S> serviceClass, final Converter.Factory converter, final boolean authenticated) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(PRODUCTION ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(logging);

        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getBase())
                .addConverterFactory(converter);

        String authToken = null;

        if (authenticated) {
            final String email = SharedPreferencesManager.getSharedPreference("USER_LOGIN");
            final String password = SharedPreferencesManager.getSharedPreference("SESSION_TOKEN");
            authToken = Credentials.basic(email, password);
        }

        if (authToken != null) {
            httpClient.addInterceptor(new AuthenticationInterceptor(authToken));
        }
        builder.client(httpClient.build());

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    private static String getBase() {
        if (System.getProperty("ontrack.server") != null) return "http://" + System.getProperty("ontrack.server") + "/market/" + REPOSITORY;
        return PRODUCTION ? PRODUCTION_BASE + REPOSITORY : DEVELOPMENT_BASE + REPOSITORY;
    }

    private static String getSchoolBase() {
        if (System.getProperty("ontrack.server") != null) return "http://" + System.getProperty("ontrack.server") + "/" + OT_REPOSITORY;
        return OT_PRODUCTION ? OT_PRODUCTION_BASE + OT_REPOSITORY : OT_DEVELOPMENT_BASE + OT_REPOSITORY;
    }

    private static String getSchoolNodeBase() {
        if (System.getProperty("ontrack.server") != null) return "http://" + System.getProperty("ontrack.server") + "/" + OT_NODE_REPOSITORY;
        return OT_PRODUCTION ? OT_PRODUCTION_BASE + OT_NODE_REPOSITORY : OT_DEVELOPMENT_BASE + OT_NODE_REPOSITORY;
    }

    // Adds the given Authorization header value to every request
    private static class AuthenticationInterceptor implements Interceptor {
        /**
         * Full header value as built by Credentials.basic, including its scheme prefix.
         */
        private String authToken;

        private AuthenticationInterceptor(final String token) {
            this.authToken = token;
        }

        @Override
        public Response intercept(final Interceptor.Chain chain) throws IOException {

            final Request original = chain.request();

            // header replaces any Authorization value the request already carries instead of
            // adding a second one.
            final Request.Builder builder = original.newBuilder()
                    .header("Authorization", authToken);

            final Request request = builder.build();
            // Proceeds with the rebuilt request, so later interceptors and the server see the
            // added header.
            return chain.proceed(request);
        }
    }
}
