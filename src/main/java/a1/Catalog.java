/*
 * Immutable catalog record holding an id, a size, a title, metadata, the items, an index of items
 * by id, and groups.
 */
package a1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Catalog {

    public final int id;
    public final int size;
    public final List items;
    public final Metadata metadata;
    public final String title;
    public final Map itemIndexesById;
    public final List groups;

    /**
     * The stored list and map fields are unmodifiable views over the caller's collections rather
     * than copies. Later changes the caller makes to those ArrayLists or HashMaps still show
     * through.
     */
    public Catalog(int id, int size, ArrayList items, Metadata metadata, String title, ArrayList sections, ArrayList tags, HashMap itemIndexesById, HashMap itemIndexesByParentId, ArrayList groups, ArrayList extras, ArrayList footers) {
        this.id = id;
        this.size = size;
        this.items = Collections.unmodifiableList(items);
        this.metadata = metadata;
        this.title = title;
        Collections.unmodifiableList(sections);
        Collections.unmodifiableList(tags);
        this.itemIndexesById = Collections.unmodifiableMap(itemIndexesById);
        Collections.unmodifiableMap(itemIndexesByParentId);
        this.groups = Collections.unmodifiableList(groups);
        Collections.unmodifiableList(extras);
        Collections.unmodifiableList(footers);
    }
}
