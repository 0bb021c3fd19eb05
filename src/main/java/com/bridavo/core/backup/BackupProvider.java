/*
 * Serves the backup app through a permission-checked call entry point and a file interface.
 * Reading the "bundle" path streams out a bundle of the app's data. Writing the "incoming" path
 * stores an archive as ark-incoming.zip in the cache directory, and a later "restore" call hands
 * that file to a BackupRestorer and then deletes it. "undo" rolls back through the same restorer,
 * "status" reports whether restore is possible and until when undo is, and the static lock keeps
 * restore and undo calls from overlapping.
 */
package com.bridavo.core.backup;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.bridavo.wellspring.WellspringApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Objects;

import unnamed.BackupComponent;
import unnamed.BackupEntry;
import unnamed.BackupRestorer;
import unnamed.BackupStore;
import unnamed.BundleWriteTask;
import unnamed.ContextCallback;
import unnamed.Failure;
import unnamed.Failures;
import unnamed.MainThreadTask;
import unnamed.NoValue;
import unnamed.RestoreHook;
import unnamed.RestoreResult;
import unnamed.Results;
import unnamed.Util;

// Lets the backup app read a bundle of this app's data, write one back, and trigger restore or undo.
public final class BackupProvider extends ContentProvider {

    /**
     * Held for the whole restore or undo, including the restorer call and the deletion of the
     * incoming file, so two such calls cannot run at once in this process.
     */
    public static final Object lock = new Object();

    // How long a restored snapshot can still be undone: seven days.
    private static final long UNDO_WINDOW_MS = 604800000L;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Without a context nothing can be checked; the call goes to Failures.illegalState and
        // returns null if that returns.
        Context context = getContext();
        if (context == null) {
            Failures.illegalState("Required value was null.");
            return null;
        }
        Context applicationContext = context.getApplicationContext();
        String packageName = applicationContext.getPackageName();
        // Debug builds are guarded by their own permission.
        String permission = packageName.endsWith(".debug")
                ? "com.bridavo.permission.BACKUP_DEBUG" : "com.bridavo.permission.BACKUP";
        // The permission is checked against the calling process before anything else, so a caller
        // without it is refused with a SecurityException even for status.
        if (applicationContext.checkCallingPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Only Ark may restore");
        }
        // A restorer exists only when the application is a WellspringApp whose component resolves
        // to non-null; otherwise restore and undo answer NotSupported and status reports
        // can_restore as false.
        WellspringApp app = applicationContext instanceof WellspringApp ? (WellspringApp) applicationContext : null;
        BackupComponent component = app != null ? (BackupComponent) app.component.getValue() : null;
        BackupRestorer restorer = null;
        if (component != null) {
            BackupStore store = component.store;
            restorer = new BackupRestorer(
                    Objects.requireNonNull(applicationContext.getFilesDir()),
                    Objects.requireNonNull(applicationContext.createDeviceProtectedStorageContext().getFilesDir()),
                    Objects.requireNonNull(applicationContext.getCacheDir()),
                    Objects.requireNonNull(applicationContext.getPackageName()),
                    store,
                    new RestoreHook(applicationContext, component),
                    new ContextCallback(1, applicationContext));
        }
        // One timestamp is shared by restore, undo and the undo window check in status.
        long now = System.currentTimeMillis();
        switch (method) {
            case "restore":
            case "undo": {
                RestoreResult result;
                if (restorer == null) {
                    result = RestoreResult.NotSupported;
                } else {
                    synchronized (lock) {
                        if (method.equals("restore")) {
                            // Restores from the file that an earlier openFile write to the
                            // incoming path left in the cache; the file is deleted right after,
                            // whatever result comes back, so each upload is used at most once.
                            result = restorer.restore(new File(applicationContext.getCacheDir(), "ark-incoming.zip"),
                                    now, true);
                            new File(applicationContext.getCacheDir(), "ark-incoming.zip").delete();
                        } else {
                            result = restorer.undo(now);
                        }
                        if (result == RestoreResult.Done) {
                            Object outcome = null;
                            if (component != null) {
                                try {
                                    outcome = NoValue.INSTANCE;
                                } catch (Throwable e) {
                                    outcome = new Failure(e);
                                }
                            }
                            // Only a Failure outcome yields an error here; it is logged and the
                            // reply still reports Done.
                            Throwable error = Results.exceptionOrNull(outcome);
                            if (error != null) {
                                Log.e("AcmeBackup", "afterRestore failed", error);
                            }
                        }
                    }
                }
                if (result == RestoreResult.Done) {
                    // Posted after the lock is released and before the reply is returned, to run
                    // on the main thread 400 ms later.
                    new Handler(Looper.getMainLooper()).postDelayed(new MainThreadTask(1), 400L);
                }
                Bundle reply = new Bundle();
                // The reply carries the enum name, for example "Done" or "NotSupported".
                reply.putString("result", result.name());
                return reply;
            }
            case "status": {
                Bundle reply = new Bundle();
                reply.putBoolean("can_restore", restorer != null);
                // Zero in undo_until means no snapshot is inside the window or restore is
                // unavailable.
                long undoUntil = 0L;
                if (restorer != null) {
                    // The first snapshot still inside the undo window decides how long undo stays possible.
                    BackupEntry recent = null;
                    for (BackupEntry item : restorer.entries()) {
                        // Example: a snapshot taken two days ago passes, since 172800000 is below
                        // 604800000, and undo_until becomes its timestamp plus seven days, five
                        // days from now; entries are checked in the order restorer.entries() gives
                        // them.
                        if (now - item.timestamp < UNDO_WINDOW_MS) {
                            recent = item;
                            break;
                        }
                    }
                    if (recent != null) {
                        undoUntil = recent.timestamp + UNDO_WINDOW_MS;
                    }
                }
                reply.putLong("undo_until", undoUntil);
                return reply;
            }
            default:
                break;
        }
        // Any other method name ends here.
        Failures.illegalState("Unknown method: ".concat(method));
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Changes through insert, update and delete are refused; data moves only through openFile
        // and call.
        throw new UnsupportedOperationException("A bundle is read only");
    }

    @Override
    public String getType(Uri uri) {
        // Returned for every URI, including ones that openFile rejects.
        return "application/zip";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("A bundle is read only");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Every throwable, including the FileNotFoundException cases below, is rethrown unchanged
        // through sneakyThrow, so callers see the original exception.
        try {
            Context context = getContext();
            if (context == null) {
                Failures.illegalState("Required value was null.");
                return null;
            }
            Context applicationContext = context.getApplicationContext();
            WellspringApp app = null;
            if (applicationContext instanceof WellspringApp) {
                app = (WellspringApp) applicationContext;
            }
            // Without a WellspringApp there is nothing to bundle or restore into, so both paths
            // are refused.
            if (app == null) {
                throw new FileNotFoundException("This app has no backup");
            }
            List<String> pathSegments = uri.getPathSegments();
            // Only the exact single-segment path "bundle" matches; a longer path falls through to
            // the unknown-path error.
            if (Objects.equals(pathSegments, Util.listOf("bundle"))) {
                if (!mode.equals("r")) {
                    throw new FileNotFoundException("A bundle can only be read");
                }
                // The bundle is written on a background thread into the pipe the caller reads from.
                ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createReliablePipe();
                ParcelFileDescriptor readSide = pipe[0];
                ParcelFileDescriptor writeSide = pipe[1];
                // The task gets the write side while the caller gets the read side at once; with a
                // reliable pipe the writer can close with an error that the reader then sees.
                new Thread(new BundleWriteTask(writeSide, applicationContext, app, this), "backup-bundle").start();
                return readSide;
            }
            if (!Objects.equals(pathSegments, Util.listOf("incoming"))) {
                throw new FileNotFoundException("Unknown path: " + uri);
            }
            // Only "w" and "wt" are accepted; the file is created if missing and truncated, so a
            // new upload replaces any leftover one.
            if (!mode.equals("w") && !mode.equals("wt")) {
                throw new FileNotFoundException("Incoming can only be written");
            }
            return ParcelFileDescriptor.open(new File(applicationContext.getCacheDir(), "ark-incoming.zip"),
                    ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No rows are offered; query always returns null.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("A bundle is read only");
    }

    // Rethrows checked exceptions such as the pipe's IOException, which openFile cannot declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
