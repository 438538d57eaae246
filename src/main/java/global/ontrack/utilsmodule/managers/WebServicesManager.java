/*
 * Runs one HTTP request per call on a new background thread and hands the result to a listener.
 * get, post, put and delete each build a fresh instance holding the options and the verb, then
 * start it. run shows an optional loading dialog, performs the request through the secure or plain
 * request manager chosen by the URL scheme, and routes the response to a listener method by status
 * code. When the options carry a context, every listener callback is posted to that Activity's UI
 * thread; without one, callbacks run on the worker thread. timeOut, sessionToken and userName are
 * static and are read by each request when its connection is opened, so they should be set before
 * the request starts.
 */
package global.ontrack.utilsmodule.managers;

import android.app.Activity;
import android.content.Context;

import global.ontrack.utilsmodule.Dialogs;
import global.ontrack.utilsmodule.exceptions.NetworkException;
import global.ontrack.utilsmodule.exceptions.TimeOutException;
import global.ontrack.utilsmodule.fragments.LoadingDialogFragment;

public class WebServicesManager extends Thread {

    /**
     * Verb chosen by the static factory; doInBackground switches on it to pick the request method.
     */
    private enum Type {
        GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * Exactly one of these methods is invoked for a request that ends with a response or with a
     * time-out or network exception. 401 and 5xx responses go to their own methods and never to
     * onResponse.
     */
    public interface WebServiceResponseListener {
        void onResponse(WebServiceResponse webServiceResponse);
        void onUnauthorizedError(WebServiceResponse webServiceResponse);
        void onInternalServerError(WebServiceResponse webServiceResponse);
        /**
         * Called when the server answers with status code 203.
         */
        void onMaintenance(WebServiceResponse webServiceResponse);
        void onTimeOutException(Exception e);
        void onNetworkException(Exception e);
    }

    // Extra HTTP's status code
    public static final int HTTP_MISSING_PARAMETERS = 422;
    public static final int HTTP_TEA_POT = 418;

    /**
     * Connect and read time-out in milliseconds, applied to each new connection; 10000 is ten
     * seconds. A change affects only connections opened afterwards.
     */
    public static int timeOut = 10000;
    /**
     * Shared by all requests and threads; while it is null, no Authorization header is sent.
     */
    public static String sessionToken;
    public static String userName;

    private WebServicesOptions webServicesOptions;
    private Type type;
    /**
     * Set only when options.message is non-null, and dismissed in the finally block of
     * doInBackground.
     */
    private LoadingDialogFragment progressDialog;

    /**
     * Private, so instances come only from the verb factories, each of which starts the thread at
     * once; each instance runs once.
     */
    private WebServicesManager() {
    }

    /**
     * Returns immediately; the outcome arrives only through the options' listener.
     */
    public static void get(WebServicesOptions webServicesOptions) {
        WebServicesManager webServicesManager = new WebServicesManager();
        webServicesManager.webServicesOptions = webServicesOptions;
        webServicesManager.type = Type.GET;
        webServicesManager.start();
    }

    public static void post(WebServicesOptions webServicesOptions) {
        WebServicesManager webServicesManager = new WebServicesManager();
        webServicesManager.webServicesOptions = webServicesOptions;
        webServicesManager.type = Type.POST;
        webServicesManager.start();
    }

    public static void put(WebServicesOptions webServicesOptions) {
        WebServicesManager webServicesManager = new WebServicesManager();
        webServicesManager.webServicesOptions = webServicesOptions;
        webServicesManager.type = Type.PUT;
        webServicesManager.start();
    }

    public static void delete(WebServicesOptions webServicesOptions) {
        WebServicesManager webServicesManager = new WebServicesManager();
        webServicesManager.webServicesOptions = webServicesOptions;
        webServicesManager.type = Type.DELETE;
        webServicesManager.start();
    }

    public static LoadingDialogFragment showLoadingDialog(Context context, String message) {
        return Dialogs.showLoadingDialog(context, message);
    }

    /**
     * Accepts null, so callers can pass a dialog reference that was never assigned.
     */
    public static void hideLoadingDialog(Context context, LoadingDialogFragment loadingDialogFragment) {
        if (loadingDialogFragment != null) {
            Dialogs.dismissDialog(context, loadingDialogFragment);
        }
    }

    /**
     * Runs first in run, on the worker thread; a null message means no dialog is shown.
     */
    private void onPreExecute() {
        if (webServicesOptions.message != null) {
            progressDialog = Dialogs.showLoadingDialog(webServicesOptions.context, webServicesOptions.message);
        }
    }

    private WebServiceResponse doInBackground() {
        try {
            // The scheme picks the manager: a URL beginning with "https" goes to the secure
            // manager, and any other URL goes to the plain one.
            switch (type) {
                case GET: {
                    return webServicesOptions.url.startsWith("https") ?
                            WebServicesSecureRequestManager.get(webServicesOptions) : WebServicesRequestManager.get(webServicesOptions);
                }
                case POST: {
                    // With no attachments the body is URL-encoded. With only File attachments it
                    // is multipart. Any byte-array attachment selects the AndBytes variant.
                    if (webServicesOptions.getFiles().isEmpty() && webServicesOptions.getFilesWithBytes().isEmpty()) {
                        return webServicesOptions.url.startsWith("https") ?
                                WebServicesSecureRequestManager.post(webServicesOptions) : WebServicesRequestManager.post(webServicesOptions);
                    } else if (webServicesOptions.getFilesWithBytes().isEmpty()) {
                        return webServicesOptions.url.startsWith("https") ?
                                WebServicesSecureRequestManager.postWithFormData(webServicesOptions) : WebServicesRequestManager.postWithFormData(webServicesOptions);
                    } else {
                        return WebServicesSecureRequestManager.postWithFormDataAndBytes(webServicesOptions);
                    }
                }
                case PUT: {
                    return webServicesOptions.url.startsWith("https") ?
                            WebServicesSecureRequestManager.put(webServicesOptions) : WebServicesRequestManager.put(webServicesOptions);
                }
                case DELETE: {
                    return webServicesOptions.url.startsWith("https") ?
                            WebServicesSecureRequestManager.delete(webServicesOptions) : WebServicesRequestManager.delete(webServicesOptions);
                }
            }
        } catch (final TimeOutException e) {
            // Without a context the callback runs here on the worker thread. With a context, that
            // context must be an Activity, because it is cast so the callback can be posted to the
            // UI thread.
            if (webServicesOptions.context == null) {
                webServicesOptions.webServiceResponseListener.onTimeOutException(e);
            } else {
                ((Activity) webServicesOptions.context).runOnUiThread(() -> webServicesOptions.webServiceResponseListener.onTimeOutException(e));
            }
        } catch (final NetworkException e) {
            if (webServicesOptions.context == null) {
                webServicesOptions.webServiceResponseListener.onNetworkException(e);
            } else {
                ((Activity) webServicesOptions.context).runOnUiThread(() -> webServicesOptions.webServiceResponseListener.onNetworkException(e));
            }
        } finally {
            // Runs on every exit path, including uncaught runtime exceptions. For a response, it
            // closes the dialog before run passes the result to the listener.
            if (progressDialog != null) {
                Dialogs.dismissDialog(webServicesOptions.context, progressDialog);
            }
        }

        // Reached only after a caught time-out or network exception whose callback has already
        // fired; the null makes the post-execute step do nothing.
        return null;
    }

    /**
     * Same dispatch as onPostExecute, but posted to the Activity's UI thread. 401 is checked
     * first, then 500 to 599, then 203. Everything else, for example 404 or 422, goes to
     * onResponse.
     */
    private void onPostExecuteWithContext(WebServiceResponse webServiceResponse) {
        if (webServiceResponse != null) {
            ((Activity) webServicesOptions.context).runOnUiThread(() -> {
                if (webServiceResponse.getResponseCode() == 401) {
                    webServicesOptions.webServiceResponseListener.onUnauthorizedError(webServiceResponse);
                } else if (webServiceResponse.getResponseCode() >= 500 &&
                        webServiceResponse.getResponseCode() < 600) {
                    webServicesOptions.webServiceResponseListener.onInternalServerError(webServiceResponse);
                } else if (webServiceResponse.getResponseCode() == 203) {
                    webServicesOptions.webServiceResponseListener.onMaintenance(webServiceResponse);
                } else {
                    webServicesOptions.webServiceResponseListener.onResponse(webServiceResponse);
                }
            });
        }
    }

    /**
     * Used when there is no context, so the listener runs on this worker thread and any UI work
     * there needs its own hand-off.
     */
    private void onPostExecute(WebServiceResponse webServiceResponse) {
        if (webServiceResponse != null) {
            if (webServiceResponse.getResponseCode() == 401) {
                webServicesOptions.webServiceResponseListener.onUnauthorizedError(webServiceResponse);
            } else if (webServiceResponse.getResponseCode() >= 500 &&
                    webServiceResponse.getResponseCode() < 600) {
                webServicesOptions.webServiceResponseListener.onInternalServerError(webServiceResponse);
            } else if (webServiceResponse.getResponseCode() == 203) {
                webServicesOptions.webServiceResponseListener.onMaintenance(webServiceResponse);
            } else {
                webServicesOptions.webServiceResponseListener.onResponse(webServiceResponse);
            }
        }
    }

    @Override
    public void run() {
        // The context test decides only where the result is delivered; doInBackground runs in
        // either branch.
        onPreExecute();
        if (webServicesOptions.context != null) {
            onPostExecuteWithContext(doInBackground());
        } else {
            onPostExecute(doInBackground());
        }
    }
}
