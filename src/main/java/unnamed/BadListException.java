/*
 * Checked exception carrying only a message.
 */
package unnamed;

public final class BadListException extends Exception {
    public BadListException(String message) {
        super(message);
    }
}
