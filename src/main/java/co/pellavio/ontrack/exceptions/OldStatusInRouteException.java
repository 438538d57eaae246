/*
 * A checked exception with no members of its own, so callers must catch or declare it.
 */
package co.pellavio.ontrack.exceptions;

public class OldStatusInRouteException extends Exception {
}
