package app.ui.edit;

import com.example.ainote.data.llm.NumberProvenanceGuard;

import java.util.Comparator;

import comparisons.Comparisons;

/**
 * Orders violations by ascending index. Equal indexes compare as 0, so a stable sort keeps their
 * input order. Elements that are not Violations throw ClassCastException.
 */
public final class ViolationIndexComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Comparisons.compareInts(((NumberProvenanceGuard.Violation) obj).getIndex(), ((NumberProvenanceGuard.Violation) obj2).getIndex());
    }
}
