/*
 * Shows one line per app of the store's installed list with its install state, and queues an
 * install or update when a row that is not already installed is tapped. onCreate starts a
 * background refresh of the store list and fills the rows when it returns. While the screen is
 * resumed, a listener on the installer's pending states rebuilds the rows after every change.
 * showRows reads the list store and the installer's state map together, and describe turns one row
 * and its state into the text under its name.
 */
package com.bridavo.wellspring.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridavo.wellspring.R;
import com.bridavo.wellspring.WellspringApp;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.AppRow;
import unnamed.AppState;
import unnamed.Apps;
import unnamed.Downloading;
import unnamed.Failed;
import unnamed.InstallState;
import unnamed.InstalledEntry;
import unnamed.Installing;
import unnamed.NotInstalledEntry;
import unnamed.StoreState;
import unnamed.UpdateAvailableEntry;
import unnamed.Verifying;

// The store's apps and how each stands; a tap installs or updates one.
public final class MainActivity extends Activity {
    /**
     * Goes through runOnUiThread, so it may be fired from a background thread. One instance is
     * kept so that onPause removes exactly what onResume added.
     */
    private final Runnable stateListener = () -> runOnUiThread(this::showRows);
    private WellspringApp app;
    private ArrayAdapter<String> adapter;
    private TextView status;
    /**
     * Row i of this list is the AppRow shown at adapter position i, which the click handler relies
     * on. It is empty until the first showRows.
     */
    private List rows = Collections.emptyList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = Apps.from(this);
        status = findViewById(R.id.status);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Installed rows are ignored; every other kind of row goes to the installer's queue.
            AppRow row = (AppRow) rows.get(position);
            if (!(row instanceof InstalledEntry)) {
                app.getInstaller().enqueue(row.entry);
            }
        });
        // Posting notifications needs a runtime grant only from API 33 on, so older versions skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
        status.setText(R.string.status_refreshing);
        // The refresh runs on its own thread, and only its outcome comes back to the UI thread. An
        // error shows its name; otherwise the list's name is shown, or nothing when neither is
        // set.
        new Thread(() -> {
            StoreState state = app.getListStore().refresh();
            runOnUiThread(() -> {
                status.setText(state.error != null ? getString(R.string.status_error, state.error.name())
                        : state.list != null ? state.list.name : "");
                showRows();
            });
        }, "store-refresh").start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen shown and subscribes to state changes, then redraws once to pick up
        // changes made while paused.
        AppState.inForeground = true;
        app.getInstaller().pendingStates.listeners.add(stateListener);
        showRows();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribed while paused, so state changes no longer rebuild a screen that is not
        // shown.
        AppState.inForeground = false;
        app.getInstaller().pendingStates.listeners.remove(stateListener);
    }

    private void showRows() {
        // Rows are rebuilt first, so the position-to-row mapping used by clicks matches what the
        // adapter is about to show. A package missing from the state map gets null, and describe
        // falls back to the row kind.
        rows = app.getListStore().buildInstalledList();
        Map states = (Map) app.getInstaller().stateFlow.getValue();
        adapter.clear();
        for (Object item : rows) {
            AppRow row = (AppRow) item;
            adapter.add(row.entry.name + "\n" + describe(row, (InstallState) states.get(row.entry.packageName)));
        }
    }

    private String describe(AppRow row, InstallState state) {
        if (state instanceof Downloading) {
            // The fraction is scaled by 100 and truncated, so progress 0.456 shows as 45.
            return getString(R.string.state_downloading, (int) (((Downloading) state).progress * 100));
        } else if (state == Verifying.INSTANCE) {
            return getString(R.string.state_verifying);
        } else if (state == Installing.INSTANCE) {
            return getString(R.string.state_installing);
        } else if (state == InstallState.AWAITING_CONFIRMATION) {
            return getString(R.string.state_awaiting_confirmation);
        } else if (state instanceof Failed) {
            return getString(R.string.state_failed, ((Failed) state).reason.name());
        } else if (row instanceof NotInstalledEntry) {
            return getString(R.string.state_not_installed);
        } else if (row instanceof InstalledEntry) {
            return getString(R.string.state_installed, ((InstalledEntry) row).installedVersionName);
        }
        return getString(R.string.state_update, ((UpdateAvailableEntry) row).installedVersionName,
                row.entry.versionName);
    }
}
