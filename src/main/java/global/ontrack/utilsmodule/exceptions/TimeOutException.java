package global.ontrack.utilsmodule.exceptions;

/**
 * A web service request whose connect or read ran past WebServicesManager.timeOut.
 */
public class TimeOutException extends Exception {

    public TimeOutException(Throwable cause) {
        super(cause);
    }
}
