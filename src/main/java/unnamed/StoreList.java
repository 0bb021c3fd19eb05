/*
 * The parsed list: its name and description, and the StoreEntry objects in file order in an
 * untyped List.
 */
package unnamed;

import java.util.List;

public final class StoreList {
    public final String name;
    public final String description;
    public final List entries;

    public StoreList(String name, String description, List entries) {
        this.name = name;
        this.description = description;
        this.entries = entries;
    }
}
