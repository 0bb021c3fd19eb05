/*
 * Answers queries for the "apps" path with one row per entry of the list store's current listing,
 * built in memory from its cached state.
 */
package com.bridavo.wellspring.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Objects;

import unnamed.Apps;
import unnamed.StoreColumns;
import unnamed.StoreEntry;
import unnamed.StoreList;
import unnamed.StoreState;

// Read-only view of the current store listing; writes are ignored.
public final class StoreProvider extends ContentProvider {

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.bridavo.store";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Column names come from StoreColumns.NAMES even for other paths, which get an empty
        // cursor with those columns.
        MatrixCursor cursor = new MatrixCursor(StoreColumns.NAMES);
        if (Objects.equals(uri.getLastPathSegment(), "apps")) {
            Context context = getContext();
            // Reads the list store's cached state only; a null listing leaves the cursor empty.
            StoreState state = (StoreState) Apps.from(context).getListStore().stateStore.getValue();
            StoreList listing = state.list;
            if (listing != null) {
                for (Object item : listing.entries) {
                    StoreEntry app = (StoreEntry) item;
                    // Values must stay in the order of StoreColumns.NAMES, and every row repeats
                    // the same state's refreshedAt.
                    cursor.addRow(new Object[] {
                            app.packageName,
                            app.name,
                            app.versionName,
                            app.versionCode,
                            app.description,
                            state.refreshedAt
                    });
                }
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
