/*
 * Six column names in a fixed order, shared as one array.
 */
package unnamed;

public final class StoreColumns {
    public static final String[] NAMES = {
            "package_name", "name", "version_name", "version_code", "description", "refreshed_at"
    };
}
