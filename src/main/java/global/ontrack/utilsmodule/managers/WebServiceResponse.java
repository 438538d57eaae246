package global.ontrack.utilsmodule.managers;

/**
 * The answer to one web service request: the options it was made with, its HTTP method, the
 * status code and the body as text.
 */
public class WebServiceResponse {

    private WebServicesOptions webServicesOptions;
    private String method;
    private int responseCode;
    private String data;

    public WebServiceResponse(WebServicesOptions webServicesOptions, String method, int responseCode, String data) {
        this.webServicesOptions = webServicesOptions;
        this.method = method;
        this.responseCode = responseCode;
        this.data = data;
    }

    public WebServicesOptions getWebServicesOptions() {
        return webServicesOptions;
    }

    public String getMethod() {
        return method;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getData() {
        return data;
    }
}
