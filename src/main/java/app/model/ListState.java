/*
 * Holds a list of items with a limit, an offset and a label as final fields. The list is stored as
 * passed, so its contents can still change.
 */
package app.model;

import java.util.ArrayList;

public final class ListState implements StateContract {
    public final ArrayList items;
    public final int limit;
    public final int offset;
    public final String label;

    public ListState(ArrayList items, int limit, int offset, String label) {
        this.items = items;
        this.limit = limit;
        this.offset = offset;
        this.label = label;
    }
}
