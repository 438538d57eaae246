/*
 * Runs WebServicesManager's GET, POST, PUT and DELETE calls against an HTTP server started on a
 * free local port before each test. The server's handler records each request as one line (method,
 * URI, Authorization header, body) in requests. The listener built by options records each
 * callback in callbacks, and tests read both queues with a ten-second wait. The status the server
 * answers is the last path segment, so a test picks its response by the URL it calls. The
 * manager's static token, user name and timeout are reset around each test, because they outlive
 * it.
 */
package global.ontrack.utilsmodule.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Requests against a small local server; with no context the listener runs on the request's
 * own thread, so each callback is handed over through a queue.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServicesManagerTest {

    private HttpServer server;
    private String base;
    /**
     * The handler and the listener use add, which throws IllegalStateException once ten entries
     * are waiting.
     */
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(10);
    private final BlockingQueue<String> callbacks = new ArrayBlockingQueue<>(10);
    /**
     * The Accept-Language of the latest request, written on the server's thread and read by the
     * GET test after its callback arrives.
     */
    private String language;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            language = exchange.getRequestHeaders().getFirst("Accept-Language");
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " +
                    exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            String path = exchange.getRequestURI().getPath();
            // The slow path sleeps 1.5 s before answering, so a 300 ms client timeout expires
            // first.
            if (path.equals("/slow")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
            }
            // The status is the text after the last slash, with slow mapped to 200. getPath leaves
            // out the query, so /200?a=1 answers 200, /422 answers 422, and /slow answers 200
            // after its delay.
            int code = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1).replace("slow", "200"));
            byte[] answer = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
            // For 204 a length of -1 sends no response body; other codes send the JSON with its
            // exact length.
            exchange.sendResponseHeaders(code, code == 204 ? -1 : answer.length);
            if (code != 204) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Static on the manager, so they are reset here to keep one test's values out of the next.
        WebServicesManager.sessionToken = null;
        WebServicesManager.userName = null;
        WebServicesManager.timeOut = 10000;
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Restored because the timeout test lowers it to 300 ms.
        WebServicesManager.timeOut = 10000;
    }

    private WebServicesOptions options(String path, boolean needsAuthentication) {
        // Each listener method adds a distinct line, so an assertion on that line shows which
        // method the manager chose for the status.
        return new WebServicesOptions(base + path, needsAuthentication, new WebServicesManager.WebServiceResponseListener() {
            public void onResponse(WebServiceResponse response) {
                callbacks.add("response " + response.getResponseCode() + " " + response.getData());
            }

            public void onUnauthorizedError(WebServiceResponse response) {
                callbacks.add("unauthorized");
            }

            public void onInternalServerError(WebServiceResponse response) {
                callbacks.add("server error " + response.getResponseCode());
            }

            public void onMaintenance(WebServiceResponse response) {
                callbacks.add("maintenance");
            }

            public void onTimeOutException(Exception e) {
                callbacks.add("time out");
            }

            public void onNetworkException(Exception e) {
                callbacks.add("network");
            }
        });
    }

    private String next(BlockingQueue<String> queue) throws InterruptedException {
        // Gives null when nothing arrives in ten seconds, which makes the following assertEquals
        // fail instead of hang.
        return queue.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void getSendsItsParamsInTheQueryAndBasicAuthentication() throws Exception {
        WebServicesManager.sessionToken = "t";
        WebServicesManager.userName = "u";
        WebServicesOptions options = options("200", true);
        options.addKeyValue("a", "1");
        options.addKeyValue("b", "x y");
        WebServicesManager.get(options);
        // With a user name set, the header is Basic auth built from it and the token. The space in
        // "x y" is form-encoded as +, and the GET sends no body, hence the trailing space.
        assertEquals("GET /200?a=1&b=x+y Basic dTp0 ", next(requests));
        assertEquals("response 200 {\"code\":200}", next(callbacks));
        // The manager is expected to send the JVM default locale's language tag as
        // Accept-Language.
        assertEquals("the device's language as a tag", java.util.Locale.getDefault().toLanguageTag(), language);
    }

    @Test
    public void postAndPutSendAFormBodyAndBearerWithoutUserName() throws Exception {
        WebServicesManager.sessionToken = "t";
        WebServicesOptions options = options("201", true);
        options.addKeyValue("name", "Área 1");
        WebServicesManager.post(options);
        // Á goes out as its UTF-8 bytes percent-encoded and the space as +, and with no user name
        // the header is Bearer with the token alone.
        assertEquals("POST /201 Bearer t name=%C3%81rea+1", next(requests));
        assertEquals("response 201 {\"code\":201}", next(callbacks));

        WebServicesManager.put(options("200", false));
        // With needsAuthentication false no Authorization header is sent, so the handler records
        // null.
        assertEquals("PUT /200 null ", next(requests));
        // Waits for the PUT's callback, so the call ends before stopServer runs.
        next(callbacks);
    }

    @Test
    public void deleteOfNoContentAnswersAnEmptyObject() throws Exception {
        WebServicesManager.delete(options("204", true));
        assertEquals("DELETE /204 null ", next(requests));
        // A 204 carries no body, and the manager is expected to hand the listener an empty JSON
        // object instead.
        assertEquals("response 204 {}", next(callbacks));
    }

    @Test
    public void statusCodesReachTheirListenerMethod() throws Exception {
        // 401 reaches onUnauthorizedError, 503 onInternalServerError, and 203 onMaintenance; 422
        // still reaches onResponse with its body.
        String[][] cases = {{"401", "unauthorized"}, {"503", "server error 503"}, {"203", "maintenance"},
                {"422", "response 422 {\"code\":422}"}};
        for (String[] c : cases) {
            WebServicesManager.get(options(c[0], false));
            assertEquals(c[1], next(callbacks));
        }
    }

    @Test
    public void multipartPostSendsFieldsAndFiles() throws Exception {
        java.io.File file = java.io.File.createTempFile("photo", ".txt");
        java.nio.file.Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        WebServicesOptions options = options("200", false);
        options.addKeyValue("id", "7");
        options.addFile("image", file);
        WebServicesManager.post(options);
        String request = next(requests);
        // Each field is a part holding its name, a UTF-8 plain-text type and its value; the file
        // part adds its file name and a text/plain type.
        assertTrue(request, request.contains("name=\"id\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n7\r\n"));
        assertTrue(request, request.contains("name=\"image\";filename=\"" + file.getName() + "\"\r\nContent-Type: text/plain\r\n\r\nhello\r\n"));
        // The body ends with the closing delimiter of the fixed boundary *****.
        assertTrue(request, request.endsWith("--*****--\r\n"));
        next(callbacks);
    }

    @Test
    public void timeOutsAndNetworkFailuresAreReported() throws Exception {
        // 300 ms is shorter than the 1.5 s delay of /slow, so the read times out.
        WebServicesManager.timeOut = 300;
        WebServicesManager.get(options("slow", false));
        assertEquals("time out", next(callbacks));
        // With the server stopped, the next connection fails, which the manager reports through
        // onNetworkException.
        server.stop(0);
        WebServicesManager.get(options("200", false));
        assertEquals("network", next(callbacks));
    }
}
