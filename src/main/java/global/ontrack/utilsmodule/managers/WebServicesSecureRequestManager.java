package global.ontrack.utilsmodule.managers;

import android.util.Pair;

import global.ontrack.utilsmodule.exceptions.NetworkException;
import global.ontrack.utilsmodule.exceptions.TimeOutException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 * The https twin of WebServicesRequestManager. An https URL opens an HttpsURLConnection with the
 * platform's certificate checks, so the plain requests run through WebServicesRequestManager; the
 * multipart request with in-memory files is made here.
 */
public abstract class WebServicesSecureRequestManager {

    public static WebServiceResponse get(WebServicesOptions webServicesOptions) throws TimeOutException, NetworkException {
        return WebServicesRequestManager.get(webServicesOptions);
    }

    public static WebServiceResponse post(WebServicesOptions webServicesOptions) throws TimeOutException, NetworkException {
        return WebServicesRequestManager.post(webServicesOptions);
    }

    public static WebServiceResponse put(WebServicesOptions webServicesOptions) throws TimeOutException, NetworkException {
        return WebServicesRequestManager.put(webServicesOptions);
    }

    public static WebServiceResponse delete(WebServicesOptions webServicesOptions) throws TimeOutException, NetworkException {
        return WebServicesRequestManager.delete(webServicesOptions);
    }

    public static WebServiceResponse postWithFormData(WebServicesOptions webServicesOptions) throws TimeOutException, NetworkException {
        return WebServicesRequestManager.postWithFormData(webServicesOptions);
    }

    /**
     * Multipart POST of the form params followed by every byte-array file, each part under its
     * key with the file's name and mime type.
     */
    public static WebServiceResponse postWithFormDataAndBytes(WebServicesOptions webServicesOptions) throws TimeOutException, NetworkException {
        HttpURLConnection connection = null;
        try {
            // Same connection, headers, authentication and parts as WebServicesRequestManager's
            // postWithFormData, with the files' bytes taken from memory.
            connection = WebServicesRequestManager.setupConnection(webServicesOptions.url, "POST");
            WebServicesRequestManager.setupFormDataConnection(connection);
            if (webServicesOptions.needsAuthentication) {
                WebServicesRequestManager.setupAuthentication(connection);
            }

            DataOutputStream body = new DataOutputStream(connection.getOutputStream());
            String[] params = webServicesOptions.getParams();
            for (int i = 0; i < params.length; i += 2) {
                WebServicesRequestManager.addFormField(body, params[i], params[i + 1]);
            }
            for (Pair<String, WebServicesOptions.FileObject> file : webServicesOptions.getFilesWithBytes()) {
                WebServicesRequestManager.addFilePart(body, file.first, file.second.getName(), file.second.getMimeType(), file.second.getBytes());
            }
            body.writeBytes(WebServicesRequestManager.TWO_HYPHENS +
                    WebServicesRequestManager.BOUNDARY + WebServicesRequestManager.TWO_HYPHENS + WebServicesRequestManager.CRLF);
            body.close();

            int responseCode = connection.getResponseCode();
            return new WebServiceResponse(webServicesOptions, "POST", responseCode,
                    WebServicesRequestManager.getAnswer(connection, responseCode));
        } catch (IOException e) {
            if (e instanceof SocketTimeoutException) {
                throw new TimeOutException(e);
            }
            throw new NetworkException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
