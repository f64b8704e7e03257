/* Stand-in for a small-set iterator of a collection library. */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class SnapshotIterator implements Iterator<Object> {
    private final Iterator<?> items;

    public SnapshotIterator(Collection<?> items) {
        this.items = new ArrayList<>(items).iterator();
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public Object next() {
        return items.next();
    }
}
