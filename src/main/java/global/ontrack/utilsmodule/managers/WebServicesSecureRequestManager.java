package global.ontrack.utilsmodule.managers;

import android.util.Pair;

import global.ontrack.utilsmodule.exceptions.NetworkException;
import global.ontrack.utilsmodule.exceptions.TimeOutException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;

import android.util.Base64;

/**
 * The https twin of WebServicesRequestManager. An https URL opens an HttpsURLConnection with the
 * platform's certificate checks, so the plain requests run through WebServicesRequestManager; the
 * multipart request with in-memory files is made here.
 */
public abstract class WebServicesSecureRequestManager {

    private static final String CRLF = "\r\n";
    private static final String TWO_HYPHENS = "--";
    private static final String BOUNDARY = "*****";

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
            connection = (HttpURLConnection) new URL(webServicesOptions.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(WebServicesManager.timeOut);
            connection.setReadTimeout(WebServicesManager.timeOut);
            connection.setRequestProperty("Accept-Language", Locale.getDefault().getDisplayLanguage());
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            if (webServicesOptions.needsAuthentication && WebServicesManager.sessionToken != null) {
                connection.setRequestProperty("Authorization", WebServicesManager.userName != null ?
                        "Basic " + Base64.encodeToString((WebServicesManager.userName + ":" + WebServicesManager.sessionToken).getBytes(), Base64.NO_WRAP) :
                        "Bearer " + WebServicesManager.sessionToken);
            }

            DataOutputStream body = new DataOutputStream(connection.getOutputStream());
            String[] params = webServicesOptions.getParams();
            for (int i = 0; i < params.length; i += 2) {
                body.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF + "Content-Disposition: form-data; name=\"" + params[i] + "\"" + CRLF);
                body.writeBytes("Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
                body.write(params[i + 1].getBytes("UTF-8"));
                body.writeBytes(CRLF);
            }
            for (Pair<String, WebServicesOptions.FileObject> file : webServicesOptions.getFilesWithBytes()) {
                body.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF + "Content-Disposition: form-data; name=\"" + file.first +
                        "\";filename=\"" + file.second.getName() + "\"" + CRLF);
                body.writeBytes("Content-Type: " + file.second.getMimeType() + CRLF + CRLF);
                body.write(file.second.getBytes());
                body.writeBytes(CRLF);
            }
            body.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + CRLF);
            body.close();

            int responseCode = connection.getResponseCode();
            InputStream answer = responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED ||
                    responseCode == HttpURLConnection.HTTP_NOT_AUTHORITATIVE ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (responseCode != HttpURLConnection.HTTP_NO_CONTENT && answer != null) {
                byte[] buffer = new byte[4096];
                for (int read; (read = answer.read(buffer)) != -1; ) {
                    data.write(buffer, 0, read);
                }
                answer.close();
            }
            return new WebServiceResponse(webServicesOptions, "POST", responseCode,
                    responseCode == HttpURLConnection.HTTP_NO_CONTENT ? "{}" : data.toString("UTF-8"));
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
