/*
 * Downloads, verifies and installs app packages described by StoreEntry records, and publishes a
 * map from package name to InstallState that observers read through stateFlow. enqueue marks a
 * package Downloading and submits an IndexedTask to a single-thread executor. install runs
 * downloadApk, checks the archive's package name, version code and signer fingerprints, and
 * commits a PackageInstaller session whose result is broadcast to InstallReceiver. Each stage and
 * failure is published with putState, and each change replaces the map with a new one built under
 * the instance lock. APK files live in a cache subdirectory and are named
 * packageName-versionCode.apk, which is the prefix that failInstall and removeApk match when
 * deleting.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.StatFs;

import com.bridavo.wellspring.install.InstallReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public final class ApkInstaller {
    public final Context context;

    /**
     * A single thread, so queued tasks run one at a time in the order they were submitted.
     */
    public final ExecutorService executor;

    /**
     * Created in the constructor under the app cache directory; it holds .part downloads and
     * finished APKs.
     */
    public final File apkDir;

    /**
     * Map from package name to InstallState; only putState and removeState change it, and each
     * does so by publishing a new map.
     */
    public final MutableState pendingStates;

    public final ReadOnlyState stateFlow;

    /**
     * Message from the most recent installer failure; volatile, so a reader on another thread sees
     * the latest write.
     */
    public volatile String lastError;

    public final boolean canInstallPackages() {
        // Asks the platform whether this app may request package installs; install fails with
        // NotAllowed when this returns false.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Copy-on-write under the same lock as putState. An emptied map becomes the empty map, and a
     * single remaining entry becomes a singleton map.
     */
    public final void removeState(String packageName) {
        synchronized (this) {
            MutableState states = this.pendingStates;
            Map current = (Map) states.getValue();
            // A LinkedHashMap copy keeps insertion order, so the remaining packages stay in the
            // order they were first added.
            LinkedHashMap copy = new LinkedHashMap<>(current);
            Map updated = copy;
            updated.remove(packageName);
            int size = updated.size();
            if (size == 0) {
                updated = Collections.emptyMap();
            } else if (size == 1) {
                Map.Entry entry = (Map.Entry) copy.entrySet().iterator().next();
                updated = Collections.singletonMap(entry.getKey(), entry.getValue());
            }
            // Publishing while still holding the lock stops a concurrent putState from publishing
            // a copy that still contains the removed entry.
            states.updateState(null, updated);
        }
    }

    /**
     * Streams the APK into a new full-install session and commits it. commit returns at once, and
     * the outcome arrives later as a broadcast.
     */
    public final void installSession(StoreEntry app, File apk) throws IOException {
        PackageInstaller packageInstaller = this.context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(app.packageName);
        params.setSize(apk.length());
        params.setInstallReason(PackageManager.INSTALL_REASON_USER);
        // Version-gated helpers add extra session options only on API 31 and later, and on API 33
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SessionParamsApi31.configure(params);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SessionParamsApi33.configure(params);
        }

        int sessionId = packageInstaller.createSession(params);
        PackageInstaller.Session session = packageInstaller.openSession(sessionId);
        try {
            try {
                // The data is written as base.apk from offset 0, with the file length declared as
                // its size.
                OutputStream out = session.openWrite("base.apk", 0L, apk.length());
                try {
                    FileInputStream in = new FileInputStream(apk);
                    try {
                        // Copies in 256 KiB chunks (262144 bytes).
                        Streams.copy(in, out, 262144);
                    } catch (Throwable e) {
                        Closeables.closeFinally(in, e);
                        throw e;
                    }
                    in.close();
                    // fsync flushes the written bytes into the session before the streams close
                    // and before commit, so the installer reads the complete file.
                    session.fsync(out);
                } catch (Throwable e) {
                    Closeables.closeFinally(out, e);
                    throw e;
                }
                out.close();
                Intent resultIntent = new Intent(this.context, InstallReceiver.class)
                        .setAction("com.bridavo.wellspring.INSTALL_RESULT")
                        .putExtra("com.bridavo.wellspring.extra.APP_PACKAGE", app.packageName)
                        .putExtra("com.bridavo.wellspring.extra.APP_NAME", app.name);
                // Using sessionId as the request code gives each session its own PendingIntent.
                // FLAG_UPDATE_CURRENT refreshes the extras if that code was used before, and
                // FLAG_MUTABLE lets the installer add its status extras.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, sessionId, resultIntent,
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                session.commit(pendingIntent.getIntentSender());
            } catch (Exception e) {
                // Any failure after the session opens abandons it, so no half-written session
                // remains, and the error is rethrown to install.
                session.abandon();
                throw e;
            }
        } catch (Throwable e) {
            Closeables.closeFinally(session, e);
            throw e;
        }
        session.close();
    }

    /**
     * Downloads into a .part file while hashing it, checks the length and SHA-256 against the
     * entry, and only then renames the file to apk. The finally deletes any leftover .part file.
     */
    public final void downloadApk(StoreEntry app, File apk) throws IOException, NoSuchAlgorithmException {
        long expected = app.sizeBytes;
        // Requires twice the expected size plus 50 MiB free. For 100,000,000 bytes that is
        // 252,428,800 bytes. A size of 0 or less counts as 1, so the minimum is 52,428,802 bytes.
        long requiredBytes = Math.max(expected, 1L) * 2L + 52428800L;
        if (new StatFs(this.apkDir.getAbsolutePath()).getAvailableBytes() < requiredBytes) {
            throw new NotEnoughSpaceException();
        }

        File partFile = new File(this.apkDir, apk.getName() + ".part");
        String url = app.downloadUrl;
        // A path starting with a slash is resolved against the store's fixed download host.
        if (url.startsWith("/")) {
            url = "https://downloads.example".concat(url);
        }

        URLConnection urlConnection = new URL(url).openConnection();
        // Only HTTPS URLs pass; any other address fails as a download error.
        if (!(urlConnection instanceof HttpsURLConnection)) {
            throw new IOException("not https");
        }
        HttpsURLConnection connection = (HttpsURLConnection) urlConnection;
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setUseCaches(false);
            // Redirects are not followed, so a 3xx answer fails the non-200 check below with a
            // message such as "HTTP 302".
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", "Wellspring");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }

            long total = 0L;
            // Without a known size the download is capped at 300 MB.
            long maxBytes = expected > 0L ? expected : 314572800L;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            InputStream input = connection.getInputStream();
            try {
                FileOutputStream fos = new FileOutputStream(partFile);
                try {
                    byte[] buf = new byte[65536];
                    int lastPercent = -1;
                    while (true) {
                        int read = input.read(buf);
                        if (read < 0) {
                            break;
                        }

                        total += read;
                        // Going past the size limit is reported as a checksum mismatch, which
                        // install maps to InstallError.Checksum.
                        if (total > maxBytes) {
                            throw new ChecksumMismatchException();
                        }

                        digest.update(buf, 0, read);
                        fos.write(buf, 0, read);
                        if (expected > 0L) {
                            // Progress is published only when the integer percent changes, so
                            // there are at most 101 updates. For example, 30 MB of 120 MB gives
                            // 25, published as Downloading(0.25).
                            int percent = (int) (100L * total / expected);
                            if (percent != lastPercent) {
                                this.putState(app.packageName, new Downloading(percent / 100.0F));
                                lastPercent = percent;
                            }
                        }
                    }

                    // Forces the file contents to disk before the length check, the hash check and
                    // the rename.
                    fos.getFD().sync();
                } catch (Throwable e) {
                    Closeables.closeFinally(fos, e);
                    throw e;
                }
                fos.close();
            } catch (Throwable e) {
                Closeables.closeFinally(input, e);
                throw e;
            }
            input.close();

            // With a known size, a stream that ends early fails here; a longer stream was already
            // stopped inside the loop.
            if (expected > 0L && total != expected) {
                throw new ChecksumMismatchException();
            }

            byte[] hashBytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : hashBytes) {
                // Builds two lowercase hex digits per byte, and the comparison is case-sensitive,
                // so app.sha256 must be 64 lowercase hex characters to match.
                builder.append(String.format("%02x", b));
            }
            String computed = builder.toString();
            if (!computed.equals(app.sha256)) {
                throw new ChecksumMismatchException();
            }

            // If the rename fails, apk is not created and the finally removes the .part file.
            if (!partFile.renameTo(apk)) {
                throw new IOException("rename");
            }
        } finally {
            connection.disconnect();
            partFile.delete();
        }
    }

    /**
     * Deletes the given file if one is passed, then publishes Failed with the reason, replacing
     * any earlier state for that package.
     */
    public final void reportFailure(String packageName, InstallError reason, File apkFile) {
        if (apkFile != null) {
            apkFile.delete();
        }

        this.putState(packageName, new Failed(reason));
    }

    /**
     * Records the message, marks the package Failed with Installer, and deletes each file in
     * apkDir whose name starts with packageName followed by "-".
     */
    public final void failInstall(String packageName, String message) {
        this.lastError = message;
        this.reportFailure(packageName, InstallError.Installer, null);
        File[] files = this.apkDir.listFiles();
        if (files != null) {
            // Matching files are collected first and deleted in a second pass. For package com.a,
            // this matches com.a-7.apk and com.a-7.apk.part but not com.ab-7.apk.
            ArrayList<File> matching = new ArrayList<>();
            for (File file : files) {
                if (file.getName().startsWith(packageName.concat("-"))) {
                    matching.add(file);
                }
            }

            for (File file : matching) {
                file.delete();
            }
        }
    }

    /**
     * Drops the package's state entirely, unlike failInstall, which leaves Failed, and then
     * deletes the same prefixed files.
     */
    public final void removeApk(String packageName) {
        this.removeState(packageName);
        File[] files = this.apkDir.listFiles();
        if (files != null) {
            ArrayList<File> matching = new ArrayList<>();
            for (File file : files) {
                if (file.getName().startsWith(packageName.concat("-"))) {
                    matching.add(file);
                }
            }

            for (File file : matching) {
                file.delete();
            }
        }
    }

    public final void enqueue(StoreEntry app) {
        Map states = (Map) this.pendingStates.getValue();
        String packageName = app.packageName;
        InstallState current = (InstallState) states.get(packageName);
        // Only start when idle or after a previous failure.
        if (current != null && !(current instanceof Failed)) {
            return;
        }

        // Downloading(0) is published before the task is queued, so a later enqueue for the same
        // package sees a non-Failed state and returns early.
        this.putState(packageName, new Downloading(0.0F));
        this.executor.execute(new IndexedTask(3, this, app));
    }

    /**
     * Runs the whole pipeline on the calling thread and returns true only when a session has been
     * committed. Each handled failure publishes Failed with its own InstallError and returns
     * false. Other throwables are rethrown unchanged through sneakyThrow.
     */
    public final boolean install(StoreEntry app) {
        try {
            String packageName = app.packageName;
            if (!this.canInstallPackages()) {
                this.reportFailure(packageName, InstallError.NotAllowed, null);
                return false;
            }

            // For example, com.a at version 42 becomes com.a-42.apk, which is the prefix the
            // cleanup methods match.
            File apk = new File(this.apkDir, packageName + "-" + app.versionCode + ".apk");

            // Each download failure maps to its own InstallError, and apk is passed so that any
            // file already at that path is deleted.
            try {
                this.downloadApk(app, apk);
            } catch (NotEnoughSpaceException e) {
                this.reportFailure(packageName, InstallError.NoSpace, apk);
                return false;
            } catch (ChecksumMismatchException e) {
                this.reportFailure(packageName, InstallError.Checksum, apk);
                return false;
            } catch (IOException e) {
                this.reportFailure(packageName, InstallError.Download, apk);
                return false;
            }

            Signature[] signers = null;
            this.putState(packageName, Verifying.INSTANCE);
            PackageManager packageManager = this.context.getPackageManager();
            // GET_SIGNING_CERTIFICATES fills signingInfo. The archive must name the same package
            // and version code as the entry; otherwise control falls through to NotOurs at the
            // end.
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
            if (archiveInfo != null && Objects.equals(archiveInfo.packageName, app.packageName) && archiveInfo.getLongVersionCode() == app.versionCode) {
                SigningInfo signingInfo = archiveInfo.signingInfo;
                if (signingInfo != null) {
                    // getApkContentsSigners returns the certificates currently signing the APK
                    // contents, not earlier ones from a rotation history.
                    signers = signingInfo.getApkContentsSigners();
                }

                if (signers == null) {
                    // Fallback for archives without signing info, using the older signatures field.
                    PackageInfo legacyInfo = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(),
                            PackageManager.GET_SIGNATURES);
                    if (legacyInfo != null) {
                        signers = legacyInfo.signatures;
                    }
                }

                // An archive with no signers is rejected here; otherwise it would pass the loop
                // below without a single check.
                if (signers == null || signers.length == 0) {
                    this.reportFailure(packageName, InstallError.NotOurs, apk);
                    return false;
                }

                // One digest instance serves all signers, because digest(byte[]) resets it after
                // each call.
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // Every signer must match the expected certificate fingerprint.
                for (Signature signer : signers) {
                    byte[] hashBytes = digest.digest(signer.toByteArray());
                    StringBuilder builder = new StringBuilder();
                    for (byte b : hashBytes) {
                        builder.append(String.format("%02x", b));
                    }
                    String hex = builder.toString();
                    // Both the computed hex and the colon-separated constant pass through
                    // TextUtil.normalizeFingerprint before comparison. The result must also be 64
                    // characters long.
                    String actualHex = TextUtil.normalizeFingerprint(hex);
                    boolean isOurs = actualHex.length() == 64
                            && actualHex.equals(TextUtil.normalizeFingerprint("50:4D:52:F1:2D:88:BD:2B:E2:05:8F:8C:E5:A1:7F:22:4D:90:41:E1:C9:3A:6E:81:8D:54:D4:07:3C:77:BF:D8"));
                    if (!isOurs) {
                        this.reportFailure(packageName, InstallError.NotOurs, apk);
                        return false;
                    }
                }

                // Installing is published only after every signer has matched.
                this.putState(packageName, Installing.INSTANCE);

                try {
                    this.installSession(app, apk);
                    return true;
                } catch (Exception e) {
                    String message = e.getMessage();
                    // A null exception message is stored as an empty string.
                    this.lastError = message != null ? message : "";
                    this.reportFailure(packageName, InstallError.Installer, apk);
                    return false;
                }
            }

            // Reached when the archive cannot be parsed, or when its package name or version code
            // differ from the entry.
            this.reportFailure(packageName, InstallError.NotOurs, apk);
            return false;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * An empty map becomes a singleton; otherwise the map is copied, changed and published, all
     * under the same lock as removeState. Putting a package that is already present keeps its
     * original position in the LinkedHashMap.
     */
    public final void putState(String packageName, InstallState state) {
        synchronized (this) {
            MutableState states = this.pendingStates;
            Map current = (Map) states.getValue();
            Map updated;
            if (current.isEmpty()) {
                updated = Collections.singletonMap(packageName, state);
            } else {
                Map copy = new LinkedHashMap<>(current);
                copy.put(packageName, state);
                updated = copy;
            }
            states.updateState(null, updated);
        }
    }

    public ApkInstaller(Context context) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
        File dir = new File(this.context.getCacheDir(), "apks");
        dir.mkdirs();
        this.apkDir = dir;
        // The map starts empty, and stateFlow wraps this same pendingStates object, so observers
        // see every putState and removeState.
        this.pendingStates = Coroutines.mutableState(Collections.emptyMap());
        this.stateFlow = new ReadOnlyState(this.pendingStates);
        this.lastError = "";
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
