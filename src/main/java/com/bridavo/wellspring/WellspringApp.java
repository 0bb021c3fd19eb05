/*
 * Sets up process-wide pieces at start: a crash handler chained to the earlier one, the "updates"
 * notification channel, and scheduled checks. Its four lazily resolved members are reached by
 * other classes that cast the application context, as the backup provider does with component.
 */
package com.bridavo.wellspring;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.io.File;

import unnamed.ApkInstaller;
import unnamed.ComponentFactory;
import unnamed.CrashHandler;
import unnamed.LazyValue;
import unnamed.RemoteListStore;
import unnamed.Repository;
import unnamed.Util;

public final class WellspringApp extends Application {

    public static final int MARKER;

    static {
        MARKER = 0;
    }

    /**
     * Each of the four members wraps a ComponentFactory for this app with its own index, 0 to 3;
     * the getters below cast getValue's result to a fixed type, so each index must keep matching
     * its cast.
     */
    public final LazyValue component = new LazyValue(new ComponentFactory(this, 0));

    public final LazyValue repository = new LazyValue(new ComponentFactory(this, 1));

    public final LazyValue listStore = new LazyValue(new ComponentFactory(this, 2));

    public final LazyValue installer = new LazyValue(new ComponentFactory(this, 3));

    public ApkInstaller getInstaller() {
        return (ApkInstaller) installer.getValue();
    }

    public Repository getRepository() {
        return (Repository) repository.getValue();
    }

    public RemoteListStore getListStore() {
        return (RemoteListStore) listStore.getValue();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Uncaught crashes go to a handler that is given device-protected storage and the previous handler.
        File crashes = createDeviceProtectedStorageContext().getFilesDir();
        var previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous, crashes));

        var channel = new NotificationChannel(
                "updates",
                getString(R.string.channel_updates),
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.setDescription(getString(R.string.channel_updates_detail));
        channel.setShowBadge(true);
        // Creating a channel whose id already exists updates its name and description instead of
        // adding a new one, so repeating this on every start keeps a single channel.
        getSystemService(NotificationManager.class).createNotificationChannel(channel);

        Util.scheduleChecks(this);
    }
}
