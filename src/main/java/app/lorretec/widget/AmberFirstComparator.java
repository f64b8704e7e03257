/*
 * Sorts strings into two groups using the order map. A key gets rank 0 when it maps to 1, or when
 * it maps to 0 and the key is "amber". Every other key gets rank 1, including keys
 * missing from the map, and the two ranks are compared.
 */
package app.lorretec.widget;

import java.util.Comparator;
import java.util.LinkedHashMap;

public final class AmberFirstComparator implements Comparator {

    public final LinkedHashMap<String, Integer> order;

    public AmberFirstComparator(LinkedHashMap<String, Integer> order) {
        this.order = order;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        String first = (String) o1;
        Integer i1 = order.get(first) != null && order.get(first) == 1 || order.get(first) != null && order.get(first) == 0 && kotlin.jvm.internal.Intrinsics.areEqual(first, "amber") ? 0 : 1;
        String second = (String) o2;
        Integer i2 = order.get(second) != null && order.get(second) == 1 || order.get(second) != null && order.get(second) == 0 && kotlin.jvm.internal.Intrinsics.areEqual(second, "amber") ? 0 : 1;
        return kotlin.comparisons.ComparisonsKt.compareValues(i1, i2);
    }
}
