/*
 * Picks the field to compare from kind, which is fixed at construction. Kind 0 compares the first
 * strings of two Pairs with the arguments swapped, kind 1 compares Feedback positions,
 * and any other kind compares TodayFeedback positions. An element of the wrong type throws
 * ClassCastException.
 */
package app.lorretec.widget;


import java.util.Comparator;

import kotlin.Pair;

/**
 * Orders backup pairs, feedback rows or entries depending on the kind it was created with.
 */
public final class FieldComparator implements Comparator {
    public final int kind;

    public FieldComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0:
                // Pairs in descending order of their first value.
                return kotlin.comparisons.ComparisonsKt.compareValues((String) ((Pair) second).getFirst(), (String) ((Pair) first).getFirst());
            case 1:
                return kotlin.comparisons.ComparisonsKt.compareValues(((Feedback) first).position, ((Feedback) second).position);
            default:
                return kotlin.comparisons.ComparisonsKt.compareValues(((TodayFeedback) first).position, ((TodayFeedback) second).position);
        }
    }
}
