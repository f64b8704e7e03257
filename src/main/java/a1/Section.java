/*
 * Immutable section record holding an id, a name, its items and its tags.
 */
package a1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Section {

    public final int id;
    public final String name;
    public final List itemsReadOnly;
    public final List tags;

    /**
     * itemsReadOnly and tags are read-only views, so the caller's ArrayLists still back them and
     * later changes to those lists remain visible.
     */
    public Section(int id, String name, ArrayList items, ArrayList headers, ArrayList footers, ArrayList tags, ArrayList extras) {
        this.id = id;
        this.name = name;
        this.itemsReadOnly = Collections.unmodifiableList(items);
        Collections.unmodifiableList(headers);
        Collections.unmodifiableList(footers);
        this.tags = Collections.unmodifiableList(tags);
        Collections.unmodifiableList(extras);
    }
}
