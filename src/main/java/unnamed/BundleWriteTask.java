/*
 * Feeds the app's data into a pipe for the reader on its other side, holding BackupProvider.lock
 * while writing. run writes the bundle with BackupRestorer.writeBundle to a stream over the write
 * side. It then closes the stream, so the reader sees a normal end. If writing fails,
 * closeWithError closes the pipe with the message, and the reader at the other end receives it as
 * an error.
 */
package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.bridavo.core.backup.BackupProvider;
import com.bridavo.wellspring.WellspringApp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the app's bundle into the write side of a pipe; a failed write closes it with the error.
 */
public final class BundleWriteTask implements Runnable {
    public final ParcelFileDescriptor writeSide;
    public final Context context;
    public final WellspringApp app;
    public final BackupProvider provider;

    public BundleWriteTask(ParcelFileDescriptor writeSide, Context context, WellspringApp app, BackupProvider provider) {
        this.writeSide = writeSide;
        this.context = context;
        this.app = app;
        this.provider = provider;
    }

    @Override
    public void run() {
        try {
            // Not while a restore or undo replaces the data.
            synchronized (BackupProvider.lock) {
                // Closing this stream closes writeSide too.
                OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(writeSide);
                // The bundle takes the normal and the device-protected files folders, the same two
                // that BackupRestorer restores into.
                BackupRestorer.writeBundle(out, context.getPackageName(), context.getFilesDir(),
                        context.createDeviceProtectedStorageContext().getFilesDir());
                // Closing inside the lock marks a clean end of data. On failure the stream is left
                // to closeWithError.
                out.close();
            }
        } catch (IOException e) {
            try {
                // String.valueOf turns a null message into the text "null" instead of passing
                // null.
                writeSide.closeWithError(String.valueOf(e.getMessage()));
            } catch (IOException ignored) {
                // The reader sees the pipe end without its end-of-data mark.
            }
        }
    }
}
