/*
 * Keeps a remotely published app list and shows which of its entries are installed on the device.
 * The constructor restores the last list and its check time from two files in the app's files
 * directory. refresh downloads and parses a new list over HTTPS, saves the body and the time, and
 * publishes a StoreState. buildInstalledList joins the current state's list with the package
 * manager. stateFlow is the shared state and stateStore a read-only view of it; refresh is
 * synchronized, so calls on one store run one at a time.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AtomicFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public final class RemoteListStore {
    /**
     * Holds the raw JSON body of the last list that parsed; the constructor re-parses it on the
     * next start.
     */
    public final AtomicFile cacheFile;
    public final File checkedMarker;
    public final MutableState stateFlow;
    public final ReadOnlyState stateStore;
    public final Context context;

    public RemoteListStore(Context context) {
        this.context = context;
        this.cacheFile = new AtomicFile(new File(context.getFilesDir(), "store.json"));
        this.checkedMarker = new File(context.getFilesDir(), "store.checked");
        // A starting state is set before any file is read, so the flow always has a value; the
        // last line of the constructor replaces it.
        MutableState flow = Coroutines.mutableState(new StoreState(null, 0L, 15));
        this.stateFlow = flow;
        this.stateStore = new ReadOnlyState(flow);
        Object cacheResult;
        StoreList cache;
        Object checkedResult;
        long checked;
        try {
            // Any Throwable while reading or parsing, such as a missing file or malformed JSON,
            // becomes a Failure and so a null cache.
            byte[] dataCache = this.cacheFile.readFully();
            cacheResult = StoreParser.parse(new String(dataCache, StandardCharsets.UTF_8));
        } catch (Throwable readError) {
            cacheResult = new Failure(readError);
        }
        cache = (StoreList) ((cacheResult instanceof Failure) ? null : cacheResult);
        Long defaultChecked = 0L;
        try {
            // Surrounding whitespace is trimmed, so the text 123 followed by a newline gives 123;
            // a missing file or a non-number falls back to 0.
            checkedResult = Long.parseLong(TextUtil.trim(TextFiles.readText(this.checkedMarker)).toString());
        } catch (Throwable parseError) {
            checkedResult = new Failure(parseError);
        }

        if (checkedResult instanceof Failure) {
            checkedResult = defaultChecked;
        }

        checked = ((Number) checkedResult).longValue();
        // The saved check time is kept only alongside a cached list; with no list the state gets 0
        // even if the marker parsed.
        this.stateFlow.updateState(null, new StoreState(cache, cache == null ? 0L : checked, 12));
    }

    public static String fetchRemoteList() throws IOException, BadListException {
        URLConnection connection = new URL("https://store.example/store.json").openConnection();
        HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
        try {
            httpsConnection.setConnectTimeout(15000);
            httpsConnection.setReadTimeout(20000);
            httpsConnection.setUseCaches(false);
            // Redirects are not followed, so a 3xx answer reaches the status check below and fails
            // there.
            httpsConnection.setInstanceFollowRedirects(false);
            httpsConnection.setRequestProperty("User-Agent", "Wellspring");
            httpsConnection.setRequestProperty("Accept", "application/json");
            int httpResponseCode = httpsConnection.getResponseCode();
            // Only 200 is accepted; any other code, other 2xx codes included, raises
            // HttpStatusException, which refresh maps to a server error.
            if (httpResponseCode != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException("HTTP " + httpResponseCode);
            }
            InputStream inputStream = httpsConnection.getInputStream();
            String body;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                int BUFFER_SIZE = 16384;
                int MAX_PAYLOAD_BYTES = 2097153;
                byte[] buffer = new byte[BUFFER_SIZE];
                // Reads one byte past the allowed size so that oversized lists can be detected.
                while (true) {
                    if (byteArrayOutputStream.size() >= MAX_PAYLOAD_BYTES) {
                        break;
                    }
                    // Worked case: once 2,097,152 bytes are buffered, min is min(16384, 1) = 1, so
                    // at most one extra byte is read before the loop ends.
                    int min = Math.min(BUFFER_SIZE, MAX_PAYLOAD_BYTES - byteArrayOutputStream.size());
                    int read = inputStream.read(buffer, 0, min);
                    if (read < 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // A body of exactly 2,097,152 bytes passes; 2,097,153 means the server sent more
                // than the limit.
                if (byteArray.length > 2097152) {
                    throw new BadListException("list too large");
                }
                body = new String(byteArray, StandardCharsets.UTF_8);
            } catch (Throwable readError) {
                try {
                    throw readError;
                } finally {
                    Closeables.closeFinally(inputStream, readError);
                }
            }
            inputStream.close();
            return body;
        } finally {
            httpsConnection.disconnect();
        }
    }

    public final synchronized StoreState refresh() {
        // Before the network call, publishes a copy of the current state with a null error
        // argument and the flag true; the update before return sets the flag back to false.
        this.stateFlow.updateState(null, StoreState.copy((StoreState) this.stateFlow.getValue(), null, true, 7));
        StoreState result;
        try {
            String body = fetchRemoteList();
            StoreList list = StoreParser.parse(body);
            // The cache is written only after the body parses, so a body that fails to parse never
            // replaces store.json; a failed cache write is caught below as Offline and the new
            // list is not published.
            writeCache(body);
            long now = System.currentTimeMillis();
            try {
                // A failure writing the marker is ignored: the new list is still published with
                // time now, but the next start reads the older marker value or 0.
                TextFiles.writeText(this.checkedMarker, String.valueOf(now));
            } catch (Throwable ignored) {
            }
            result = new StoreState(list, now, 8);
        } catch (BadListException e) {
            result = StoreState.copy((StoreState) this.stateFlow.getValue(), StoreError.BadList, false, 11);
        } catch (HttpStatusException e) {
            result = StoreState.copy((StoreState) this.stateFlow.getValue(), StoreError.Server, false, 11);
        } catch (IOException e) {
            result = StoreState.copy((StoreState) this.stateFlow.getValue(), StoreError.Offline, false, 11);
        }
        this.stateFlow.updateState(null, StoreState.copy(result, null, false, 7));
        return (StoreState) this.stateFlow.getValue();
    }

    public final void writeCache(String json) throws IOException {
        AtomicFile atomicFile = this.cacheFile;
        // AtomicFile writes to a side file and finishWrite replaces store.json in one step, so a
        // reader never sees half a body.
        FileOutputStream outputStream = atomicFile.startWrite();
        try {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            outputStream.write(bytes);
            atomicFile.finishWrite(outputStream);
        } catch (IOException e) {
            // The partial write is discarded and the old file stays; the error is rethrown, so
            // refresh keeps the previous list and check time.
            atomicFile.failWrite(outputStream);
            throw e;
        }
    }

    public final List buildInstalledList() {
        StoreList list = ((StoreState) this.stateFlow.getValue()).list;
        if (list == null) {
            // Empty when neither the cache nor a refresh produced a list.
            return Collections.emptyList();
        }
        Context context = this.context;
        String packageName = this.context.getPackageName();
        // For example org.sample.app.debug becomes org.sample.app.
        String releasePackage = TextUtil.removeSuffix(packageName, ".debug");
        // Debug builds hide the entry of their own release package.
        if (packageName.endsWith(".debug")) {
            List entries = list.entries;
            ArrayList visible = new ArrayList();
            for (Object item : entries) {
                if (!((StoreEntry) item).packageName.equals(releasePackage)) {
                    visible.add(item);
                }
            }
            list = new StoreList(list.name, list.description, visible);
        }
        List entries = list.entries;
        PackageManager packageManager = context.getPackageManager();
        // Holds version data only for installed packages; NameNotFoundException leaves a package
        // out, which later yields a not-installed row.
        HashMap installedVersions = new HashMap();
        for (Object item : entries) {
            StoreEntry entry = (StoreEntry) item;
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(entry.packageName, 0);
            } catch (PackageManager.NameNotFoundException unused) {
            }
            if (packageInfo != null) {
                InstalledVersion installedVersion = new InstalledVersion(packageInfo.versionName == null ? "" : packageInfo.versionName, packageInfo.getLongVersionCode());
                installedVersions.put(entry.packageName, installedVersion);
            }
        }
        ArrayList rows = new ArrayList(Iterables.collectionSizeOrDefault(entries));
        Iterator it = entries.iterator();
        Object item;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            StoreEntry entry = (StoreEntry) it.next();
            InstalledVersion installedVersion = (InstalledVersion) installedVersions.get(entry.packageName);
            if (installedVersion == null) {
                item = new NotInstalledEntry(entry);
            } else {
                // An update row needs a strictly higher list code: list 11 over installed 10 gives
                // an update row, while 10 over 10 or over 12 gives an installed row.
                long latestVersionCode = entry.versionCode;
                item = (latestVersionCode > installedVersion.versionCode ?
                        new UpdateAvailableEntry(entry, installedVersion.versionName) :
                        new InstalledEntry(entry, installedVersion.versionName));
            }
            rows.add(item);
        }

        Function1[] comparators = {new AppRowKey(28, (byte) 0), new AppRowKey(29, (byte) 0)};
        return Iterables.sortedWith(rows, new CompareByKeys(comparators));
    }
}
