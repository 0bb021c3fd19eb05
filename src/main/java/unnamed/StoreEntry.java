/*
 * Immutable data for one app, built by StoreParser from one element of apps.
 */
package unnamed;

/**
 * One app of the store list, at its newest release.
 */
public final class StoreEntry {
    public final String packageName;
    public final String name;
    public final String description;
    public final String versionName;
    public final long versionCode;
    /**
     * This is zero when the list leaves the size out, because the parser uses optLong.
     */
    public final long sizeBytes;
    public final String downloadUrl;
    /**
     * The downloaded file is checked against this hash; a mismatch ends in a Checksum failure.
     */
    public final String sha256;

    public StoreEntry(String packageName, String name, String description, String versionName,
            long versionCode, long sizeBytes, String downloadUrl, String sha256) {
        this.packageName = packageName;
        this.name = name;
        this.description = description;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.sizeBytes = sizeBytes;
        this.downloadUrl = downloadUrl;
        this.sha256 = sha256;
    }
}
