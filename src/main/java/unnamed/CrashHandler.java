/*
 * Wraps a previous handler: it saves the stack trace to a file in dir, then passes the same
 * exception to previous so that normal handling still happens.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to crash-<time>.txt in dir, then hands it on.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;
    public final File dir;

    public CrashHandler(Thread.UncaughtExceptionHandler previous, File dir) {
        this.previous = previous;
        this.dir = dir;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        dir.mkdirs();
        // Milliseconds in the name keep files apart, e.g. crash-1700000000000.txt. The thread's
        // name is the first line.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt")))) {
            out.println(thread.getName());
            error.printStackTrace(out);
        } catch (Throwable ignored) {
            // Nothing more can be done for a crash that cannot be written.
        }
        // previous may be null, in which case the trace file is all that happens.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
