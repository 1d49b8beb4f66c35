/*
 * Compares map entries by a score of key length times integer value, reversing the argument order
 * so that sorting puts the highest scores first.
 */
package app.ui.cardtree;

import java.util.Comparator;
import java.util.Map;

// Orders entries by key length times value, largest first.
public final class WeightedEntryComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        final Map.Entry entry2 = (Map.Entry) o2;

        int weight2 = ((Number) entry2.getValue()).intValue();
        Integer score2 = ((String) entry2.getKey()).length() * weight2;

        final Map.Entry entry1 = (Map.Entry) o1;
        int weight1 = ((Number) entry1.getValue()).intValue();
        // Example: for o1 = ("ab", 3) and o2 = ("abc", 1), the scores are 6 and 3, so
        // compareValues(3, 6) is negative and o1 sorts first. Equal scores return 0.
        return kotlin.comparisons.ComparisonsKt.compareValues(score2, ((String) entry1.getKey()).length() * weight1);
    }
}
