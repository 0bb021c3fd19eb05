/*
 * IOException with no message or extra state, so callers tell it apart by its type.
 */
package unnamed;

import java.io.IOException;

public final class ChecksumMismatchException extends IOException {
}
