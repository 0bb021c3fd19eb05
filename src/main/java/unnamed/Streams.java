/*
 * Copies to the end of the input stream and returns the byte count; it closes neither stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Streams {
    public static long copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
        // bufferSize must be positive; with a size of 4096, 10000 bytes are copied as 4096, 4096
        // and 1808.
        byte[] buffer = new byte[bufferSize];
        long copied = 0L;
        for (int read; (read = in.read(buffer)) >= 0; copied += read) {
            out.write(buffer, 0, read);
        }
        return copied;
    }
}
