/*
 * Orders two objects with one of three strategies, chosen by the id given at construction. The
 * data for that strategy is kept in a single untyped field. Id 0 compares by a chain of key
 * extractors. Id 1 hands the pair, as session output configs, to SurfaceSorter's static a. Any
 * other id hands the pair to SelectionRegistrarImpl's static a.
 */
package app.camera.sorting;

import comparison.Comparisons;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.internal.compat.workaround.SurfaceSorter;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;

import functions.ComposableFunction2;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

public final class SortingComparator implements Comparator {
    public final int $r8$classId;
    public final Object comparators;

    public SortingComparator(Object obj, int i) {
        this.$r8$classId = i;
        this.comparators = obj;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                int i = 0;
                // Extractors run in array order and the first nonzero result wins. For example,
                // keys name then age order two items with equal names by age. An empty array
                // leaves the result at 0, so every pair is treated as equal.
                for (Function1 function1 : (Function1[]) this.comparators) {
                    i = Comparisons.compareValues((Comparable) function1.invoke(obj), (Comparable) function1.invoke(obj2));
                    if (i != 0) {
                        break;
                    }
                }
                return i;
            case 1:
                SessionConfig.OutputConfig outputConfig = (SessionConfig.OutputConfig) obj;
                SessionConfig.OutputConfig outputConfig2 = (SessionConfig.OutputConfig) obj2;
                return SurfaceSorter.a((SurfaceSorter) this.comparators, outputConfig, outputConfig2);
            default:
                return SelectionRegistrarImpl.a((ComposableFunction2) this.comparators, obj, obj2);
        }
    }
}
