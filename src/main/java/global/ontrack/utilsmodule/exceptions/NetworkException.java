package global.ontrack.utilsmodule.exceptions;

/**
 * A web service request that failed on the network before any answer came.
 */
public class NetworkException extends Exception {

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
