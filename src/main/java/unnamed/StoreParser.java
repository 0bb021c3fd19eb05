/*
 * Turns the list's JSON text into a StoreList, mapping every JSONException to a BadListException
 * that carries the same message.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the store list: {"name", "description", "apps": [{"packageName", "name", "description",
 * "versionName", "versionCode", "sizeBytes", "downloadUrl", "sha256"}]}. An app's description and
 * size may be left out.
 */
public final class StoreParser {
    public static StoreList parse(String json) throws BadListException {
        try {
            JSONObject root = new JSONObject(json);
            // A missing or non-array apps key throws here, so even a list with no apps needs apps:
            // [].
            JSONArray apps = root.getJSONArray("apps");
            List<StoreEntry> entries = new ArrayList<>();
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                // getString and getLong throw on a missing key, which fails the whole list;
                // optString and optLong give defaults instead, so a missing size becomes 0.
                entries.add(new StoreEntry(
                        app.getString("packageName"),
                        app.getString("name"),
                        app.optString("description"),
                        app.getString("versionName"),
                        app.getLong("versionCode"),
                        app.optLong("sizeBytes"),
                        app.getString("downloadUrl"),
                        app.getString("sha256")));
            }
            // The list's name is required; its description is optional.
            return new StoreList(root.getString("name"), root.optString("description"), entries);
        } catch (JSONException e) {
            throw new BadListException(e.getMessage());
        }
    }
}
