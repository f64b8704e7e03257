/* Stand-in for a small-set iterator of a collection library. */
package t;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class a_2 implements Iterator<Object> {
    private final Iterator<?> items;

    public a_2(Collection<?> items) {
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
