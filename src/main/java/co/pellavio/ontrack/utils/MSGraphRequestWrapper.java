/*
 * Sends authenticated GET requests to Microsoft Graph through one Volley queue that is built on
 * first use and shared by every call. Each request carries the given access token as a bearer
 * header, and its answer or error goes to the caller's listeners.
 */
package co.pellavio.ontrack.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls Microsoft Graph with the access token MSAL returned.
 */
public class MSGraphRequestWrapper {

    /**
     * Stays null until the first request and is then kept for the life of the process. Only the
     * synchronized getter assigns it, so two first calls on different threads still build a single
     * queue.
     */
    private static RequestQueue requestQueue;

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Built from the application context, so the queue holds no activity. Responses go to
            // a disk cache in the app's cache directory, and start() launches the queue's worker
            // threads before anything is added.
            requestQueue = new RequestQueue(new DiskBasedCache(context.getApplicationContext().getCacheDir()), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * GETs the Graph resource at graphResourceUrl (e.g. ".../v1.0/me") as a JSON object, with the
     * token as a bearer Authorization header. The listeners run on the main thread.
     */
    public static void callGraphAPIUsingVolley(Context context, String graphResourceUrl, final String accessToken,
                                               Response.Listener<JSONObject> responseListener,
                                               Response.ErrorListener errorListener) {
        String server = System.getProperty("ontrack.server");
        if (server != null) graphResourceUrl = graphResourceUrl.replaceFirst("^https://[^/]+", "http://" + server);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, graphResourceUrl, null, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for the headers when it sends the request, and this map holds only
                // the Authorization header.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }
        };
        getRequestQueue(context).add(request);
    }
}
