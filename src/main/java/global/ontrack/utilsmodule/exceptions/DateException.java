package global.ontrack.utilsmodule.exceptions;

/**
 * A date that can't be parsed or formatted.
 */
public class DateException extends Exception {

    public DateException(Throwable cause) {
        super(cause);
    }
}
