/*
 * Performs blocking HTTP requests with HttpURLConnection and turns each outcome into a
 * WebServiceResponse. Each public method builds the URL or body from the options, opens a
 * connection with the shared time-out and an Accept-Language header, and adds an Authorization
 * header when asked. It then reads the status code and body, and disconnects in a finally block.
 * GET and DELETE put parameters in the query string, POST and PUT send them as a URL-encoded body,
 * and postWithFormData writes a multipart body of parameters and files. A socket time-out becomes
 * TimeOutException, and any other IOException becomes NetworkException.
 */
package global.ontrack.utilsmodule.managers;

import android.util.Base64;
import android.util.Pair;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.NetworkException;
import global.ontrack.utilsmodule.exceptions.TimeOutException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * <p>
 * This class encapsulates the functionality for perform operations GET, POST, PUT and DELETE.
 * It also adds extra functionality for send files using POST method.
 * </p>
 */

public abstract class WebServicesRequestManager {

    private static final String POST = "POST";
    private static final String GET = "GET";
    private static final String PUT = "PUT";
    private static final String DELETE = "DELETE";

    /**
     * Multipart framing: each part opens with "--*****" plus CRLF, and the body closes with
     * "--*****--".
     */
    static final String CRLF = "\r\n";
    static final String TWO_HYPHENS = "--";
    static final String BOUNDARY = "*****";

    /**
     * Joins pairs as key=value with both sides URL-encoded as UTF-8; ["a","1","b","x y"] yields
     * "a=1&b=x+y". Expects an even count, as addKeyValue guarantees; an empty array yields an
     * empty string.
     */
    private static String setupParams(String... params) throws IOException {
        String encodedParams = "";
        if (null != params) {
            for (int i = 0; i < params.length; i += 2) {
                // "&" follows every pair but the last. With length 4, i=0 gives 0<2, so "&" is
                // added; i=2 gives 2<2, which is false, so nothing is added.
                encodedParams +=
                        URLEncoder.encode(params[i], "UTF-8") +
                                "=" +
                                URLEncoder.encode(params[i + 1], "UTF-8") +
                                (i < params.length - 2 ? "&" : "");
            }
        }
        return encodedParams;
    }

    /**
     * The header sends the default locale as a language tag, for example "en-US".
     */
    static HttpURLConnection setupConnection(String url, String method) throws IOException {
        // Opening does not connect yet; the method, time-outs and headers must all be set before
        // the request is sent.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(WebServicesManager.timeOut);
        connection.setReadTimeout(WebServicesManager.timeOut);
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toLanguageTag());
        return connection;
    }

    /**
     * Must run before the output stream is opened, since request properties cannot be set once
     * connected. The boundary in Content-Type must match the BOUNDARY that frames each part.
     */
    static void setupFormDataConnection(HttpURLConnection connection) {
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
    }

    /**
     * Does nothing while sessionToken is null. For example, userName "u" and token "t" give "Basic
     * dTp0".
     */
    static void setupAuthentication(HttpURLConnection connection) {
        if (WebServicesManager.sessionToken != null) {
            // When both sessionToken and userName are set,
            // basic authentication is used.
            if (WebServicesManager.userName != null) {
                connection.setRequestProperty("Authorization", "Basic " +
                        Base64.encodeToString((WebServicesManager.userName + ":" +
                                WebServicesManager.sessionToken).getBytes(), Base64.NO_WRAP));
            } else {
                // Bearer authentication
                connection.setRequestProperty("Authorization", "Bearer " + WebServicesManager.sessionToken);
            }
        }
    }

    /**
     * setDoOutput must come before getOutputStream. writeBytes keeps only the low byte of each
     * char, which loses nothing here because URL-encoded text is plain ASCII. The stream is closed
     * before the caller asks for the response code, so the body is sent first.
     */
    private static void setupBody(HttpURLConnection connection, String body) throws IOException {
        connection.setDoOutput(true);
        DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
        dataOutputStream.writeBytes(body);
        dataOutputStream.flush();
        dataOutputStream.close();
    }

    /**
     * Writes each key/value pair as a text part, then each file as a binary part, then the closing
     * delimiter. The stream is closed before the caller reads the status code.
     */
    private static void setupBodyForFormData(HttpURLConnection connection,
                                             ArrayList<Pair<String, File>> files, String... formParams) throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());

        // Send normal form params to server
        for (int i = 0; i < formParams.length; i += 2) {
            addFormField(dataOutputStream, formParams[i], formParams[i + 1]);
        }

        // Send files to server
        for (Pair<String, File> file : files) {
            // Each file's whole content is passed as one byte array, and the file's own name
            // becomes the part's filename.
            addFilePart(dataOutputStream, file.first, file.second.getName(),
                    Operations.getFileMimeType(file.second), Operations.getFileBytes(file.second));
        }

        // Every part already ends with CRLF, so the closing "--*****--" delimiter follows
        // directly.
        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + CRLF);
        dataOutputStream.flush();
        dataOutputStream.close();
    }

    /**
     * The value goes through write(getBytes("UTF-8")) instead of writeBytes, so non-ASCII text
     * keeps all its bytes; the part header lines use writeBytes.
     */
    static void addFormField(DataOutputStream dataOutputStream, String name, String value)
            throws IOException {
        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + CRLF);
        dataOutputStream.writeBytes("Content-Type: text/plain; charset=UTF-8" + CRLF);
        dataOutputStream.writeBytes(CRLF);
        dataOutputStream.write(value.getBytes("UTF-8"));
        dataOutputStream.writeBytes(CRLF);
        dataOutputStream.flush();
    }

    /**
     * Part layout is delimiter, Content-Disposition with name and filename, Content-Type, blank
     * line, raw bytes, then CRLF. The trailing CRLF lets the next delimiter or the closing one
     * follow directly.
     */
    static void addFilePart(DataOutputStream dataOutputStream, String key, String filename,
                                    String mimeType, byte[] bytes) throws IOException {
        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + key +
                "\";" + "filename=\"" + filename + "\"" + CRLF);
        dataOutputStream.writeBytes("Content-Type: " + mimeType + CRLF);
        dataOutputStream.writeBytes(CRLF);
        dataOutputStream.write(bytes);
        dataOutputStream.writeBytes(CRLF);
    }

    /**
     * 200, 201 and 203 are read from the input stream. 204 returns "{}" without reading. Other
     * codes are read from the error stream, or from the input stream when there is no error
     * stream. readLine drops line breaks, so a multi-line body comes
     * back joined into one line.
     */
    static String getAnswer(HttpURLConnection connection, int responseCode) throws IOException {
        BufferedReader reader;
        if (responseCode == HttpURLConnection.HTTP_CREATED ||
                responseCode == HttpURLConnection.HTTP_OK ||
                responseCode == HttpURLConnection.HTTP_NOT_AUTHORITATIVE) {
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        } else {
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                return new JSONObject().toString();
            } else {
                InputStream errorStream = connection.getErrorStream();
                reader = new BufferedReader(new InputStreamReader(
                        errorStream != null ? errorStream : connection.getInputStream()));
            }
        }

        String inputLine;
        StringBuffer buffer = new StringBuffer();
        while ((inputLine = reader.readLine()) != null) {
            buffer.append(inputLine);
        }
        reader.close();

        return buffer.toString();
    }

    public static WebServiceResponse get(WebServicesOptions webServicesOptions) throws TimeOutException, NetworkException {
        HttpURLConnection connection = null;
        try {
            String encodedParams = setupParams(webServicesOptions.getParams());
            String finalUrl = "";
            // With no parameters, setupParams returns an empty string and the URL is used
            // unchanged; otherwise the encoded pairs go after "?" and no body is written.
            if (encodedParams.isEmpty()) {
                finalUrl = webServicesOptions.url;
            } else {
                finalUrl = webServicesOptions.url + "?" + encodedParams;
            }

            connection = setupConnection(finalUrl, GET);
            if (webServicesOptions.needsAuthentication) {
                setupAuthentication(connection);
            }

            // getResponseCode sends the request and waits for the status line; a time-out here
            // surfaces as SocketTimeoutException.
            int responseCode = connection.getResponseCode();
            // getAnswer consumes the body before the finally block disconnects; in the reverse
            // order the body could not be read.
            return new WebServiceResponse(webServicesOptions, GET, responseCode, getAnswer(connection, responseCode));
        } catch (IOException e) {
            // SocketTimeoutException is itself an IOException, so it is tested first to keep
            // time-outs apart. Malformed URLs and all other I/O failures become NetworkException.
            if (e instanceof SocketTimeoutException) {
                throw new TimeOutException(e);
            }
            throw new NetworkException(e);
        } finally {
            // connection is still null if encoding or opening the URL threw, so there is nothing
            // to disconnect then.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static WebServiceResponse post(WebServicesOptions webServicesOptions) throws TimeOutException, NetworkException {
        HttpURLConnection connection = null;
        try {
            // Parameters are encoded before the connection is opened, so an encoding failure never
            // opens one.
            String encodedParams = setupParams(webServicesOptions.getParams());

            connection = setupConnection(webServicesOptions.url, POST);
            if (webServicesOptions.needsAuthentication) {
                setupAuthentication(connection);
            }
            // The body is written after the auth header because headers cannot change once the
            // output stream is open.
            setupBody(connection, encodedParams);

            int responseCode = connection.getResponseCode();
            return new WebServiceResponse(webServicesOptions, POST, responseCode, getAnswer(connection, responseCode));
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

    /**
     * Same flow as post with the PUT verb: parameters go in a URL-encoded body.
     */
    public static WebServiceResponse put(WebServicesOptions webServicesOptions) throws TimeOutException, NetworkException {
        HttpURLConnection connection = null;
        try {
            String encodedParams = setupParams(webServicesOptions.getParams());

            connection = setupConnection(webServicesOptions.url, PUT);
            if (webServicesOptions.needsAuthentication) {
                setupAuthentication(connection);
            }
            setupBody(connection, encodedParams);

            int responseCode = connection.getResponseCode();
            return new WebServiceResponse(webServicesOptions, PUT, responseCode, getAnswer(connection, responseCode));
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

    /**
     * Same flow as get with the DELETE verb: parameters go in the query string and no body is
     * written.
     */
    public static WebServiceResponse delete(WebServicesOptions webServicesOptions) throws TimeOutException, NetworkException {
        HttpURLConnection connection = null;
        try {
            String encodedParams = setupParams(webServicesOptions.getParams());
            String finalUrl = "";
            if (encodedParams.isEmpty()) {
                finalUrl = webServicesOptions.url;
            } else {
                finalUrl = webServicesOptions.url + "?" + encodedParams;
            }

            connection = setupConnection(finalUrl, DELETE);
            if (webServicesOptions.needsAuthentication) {
                setupAuthentication(connection);
            }

            int responseCode = connection.getResponseCode();
            return new WebServiceResponse(webServicesOptions, DELETE, responseCode, getAnswer(connection, responseCode));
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

    /**
     * Chosen by WebServicesManager when only File attachments exist. Connection setup and auth
     * headers must come before setupBodyForFormData opens the output stream.
     */
    public static WebServiceResponse postWithFormData(WebServicesOptions webServicesOptions) throws TimeOutException, NetworkException {
        HttpURLConnection connection = null;
        try {
            connection = setupConnection(webServicesOptions.url, POST);
            setupFormDataConnection(connection);

            if (webServicesOptions.needsAuthentication) {
                setupAuthentication(connection);
            }

            // getFiles returns a raw list, which is passed on unchecked as Pair<String, File>
            // entries.
            setupBodyForFormData(connection, webServicesOptions.getFiles(), webServicesOptions.getParams());

            int responseCode = connection.getResponseCode();
            return new WebServiceResponse(webServicesOptions, POST, responseCode, getAnswer(connection, responseCode));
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
