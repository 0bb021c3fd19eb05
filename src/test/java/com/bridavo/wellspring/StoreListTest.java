/*
 * Tests the remote list store against the local HTTPS server. A good refresh saves store.json and
 * its check time, so a new store instance reloads them, and each kind of failure keeps the last
 * good list. The installed list joins store entries with the shadow package manager, and the
 * content provider exposes the loaded list as rows. Every refresh goes through refreshFrom, which
 * closes the server before returning, so the next one can bind the same port.
 */
package com.bridavo.wellspring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import com.bridavo.wellspring.data.StoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.StoreServer;
import unnamed.AppRow;
import unnamed.InstalledEntry;
import unnamed.NotInstalledEntry;
import unnamed.RemoteListStore;
import unnamed.StoreColumns;
import unnamed.StoreError;
import unnamed.StoreState;
import unnamed.UpdateAvailableEntry;

@RunWith(RobolectricTestRunner.class)
public class StoreListTest {
    /**
     * This path is relative to the working directory, so the tests must run from the project root;
     * MainActivityTest and WellspringLauncher serve the same folder.
     */
    static final File SAMPLE = new File("stubs/store");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final WellspringApp app = (WellspringApp) RuntimeEnvironment.getApplication();

    /**
     * refresh returns its state directly, so the request has ended before the server closes.
     */
    static StoreState refreshFrom(WellspringApp app, File folder) throws Exception {
        try (StoreServer ignored = new StoreServer(folder)) {
            return app.getListStore().refresh();
        }
    }

    /**
     * Registers the package with the shadow package manager of the shared application; the version
     * code goes through setLongVersionCode.
     */
    static void install(String packageName, String versionName, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void refreshKeepsTheListAndANewStoreReloadsIt() throws Exception {
        StoreState state = refreshFrom(app, SAMPLE);

        assertNull(state.error);
        assertFalse(state.refreshing);
        assertEquals("Bridavo Store", state.list.name);
        assertEquals(3, state.list.entries.size());
        // The saved list matches the served file text for text, and store.checked holds
        // refreshedAt written as a decimal string.
        assertEquals(Files.readString(new File(SAMPLE, "store.json").toPath()),
                Files.readString(new File(app.getFilesDir(), "store.json").toPath()));
        assertEquals(String.valueOf(state.refreshedAt),
                Files.readString(new File(app.getFilesDir(), "store.checked").toPath()));

        // Without any refresh, a brand-new RemoteListStore already holds the saved list and the
        // same check time.
        StoreState reloaded = (StoreState) new RemoteListStore(app).stateStore.getValue();
        assertEquals(3, reloaded.list.entries.size());
        assertEquals(state.refreshedAt, reloaded.refreshedAt);
    }

    @Test
    public void eachFailureKeepsTheListItHad() throws Exception {
        long checked = refreshFrom(app, SAMPLE).refreshedAt;
        File broken = tmp.newFolder();
        // This is a cut-off JSON object, so the download works but the list is BadList. An empty
        // folder answers 404, which gives Server. With no server running at all, the refresh gives
        // Offline.
        Files.writeString(new File(broken, "store.json").toPath(), "{\"name\": \"cut");

        StoreState badList = refreshFrom(app, broken);
        StoreState server = refreshFrom(app, tmp.newFolder());
        StoreState offline = app.getListStore().refresh();

        assertEquals(StoreError.BadList, badList.error);
        assertEquals(StoreError.Server, server.error);
        assertEquals(StoreError.Offline, offline.error);
        for (StoreState state : new StoreState[] {badList, server, offline}) {
            assertEquals(3, state.list.entries.size());
            assertEquals(checked, state.refreshedAt);
            assertFalse(state.refreshing);
        }
        // The broken download did not replace the saved copy.
        assertEquals(Files.readString(new File(SAMPLE, "store.json").toPath()),
                Files.readString(new File(app.getFilesDir(), "store.json").toPath()));
    }

    @Test
    public void installedListMarksEachAppAndSortsByName() throws Exception {
        // Notes is installed at code 2, while the sample offers 1.2 with code 3 (as the provider
        // test reads), so Notes is expected as an update. Tasks at code 12 is expected as already
        // installed.
        install("com.bridavo.notes", "1.1", 2);
        install("com.bridavo.tasks", "4.1", 12);
        refreshFrom(app, SAMPLE);

        // This is a raw List; each row is cast to the subtype expected for its place, so a wrong
        // state fails with ClassCastException.
        List rows = app.getListStore().buildInstalledList();

        assertEquals(3, rows.size());
        assertEquals("Notes", ((AppRow) rows.get(0)).entry.name);
        assertEquals("1.1", ((UpdateAvailableEntry) rows.get(0)).installedVersionName);
        assertEquals("Tasks", ((InstalledEntry) rows.get(1)).entry.name);
        assertEquals("Weather", ((NotInstalledEntry) rows.get(2)).entry.name);
    }

    @Test
    public void providerGivesARowAnEntryOnceAListIsLoaded() throws Exception {
        Robolectric.setupContentProvider(StoreProvider.class, "com.bridavo.wellspring.store");
        Uri apps = Uri.parse("content://com.bridavo.wellspring.store/apps");
        // Before any refresh, the provider answers with an empty cursor, not null.
        try (Cursor empty = app.getContentResolver().query(apps, null, null, null, null)) {
            assertEquals(0, empty.getCount());
        }

        long checked = refreshFrom(app, SAMPLE).refreshedAt;

        try (Cursor cursor = app.getContentResolver().query(apps, null, null, null, null)) {
            // Columns 0 to 5 hold the package, name, version name, version code, description and
            // check time, in StoreColumns.NAMES order.
            assertEquals(List.of(StoreColumns.NAMES), List.of(cursor.getColumnNames()));
            assertEquals(3, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("com.bridavo.notes", cursor.getString(0));
            assertEquals("Notes", cursor.getString(1));
            assertEquals("1.2", cursor.getString(2));
            assertEquals(3, cursor.getLong(3));
            assertEquals("Plain notes", cursor.getString(4));
            assertEquals(checked, cursor.getLong(5));
        }
    }
}
