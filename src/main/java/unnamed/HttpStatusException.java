/*
 * IOException with a message, so handlers of IOException catch it too.
 */
package unnamed;

import java.io.IOException;

public final class HttpStatusException extends IOException {
    public HttpStatusException(String message) {
        super(message);
    }
}
