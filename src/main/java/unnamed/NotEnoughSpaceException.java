/*
 * An IOException that adds nothing, so IOException handlers also catch it.
 */
package unnamed;

import java.io.IOException;

public final class NotEnoughSpaceException extends IOException {
}
