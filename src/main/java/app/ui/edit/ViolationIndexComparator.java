/*
 * Orders NumberProvenanceGuard violations by ascending index; Integer.compare avoids the overflow
 * that subtraction could hit with extreme values.
 */
package app.ui.edit;

import com.example.ainote.data.llm.NumberProvenanceGuard;

import java.util.Comparator;


public final class ViolationIndexComparator implements Comparator<NumberProvenanceGuard.Violation> {
    @Override
    public final int compare(NumberProvenanceGuard.Violation obj, NumberProvenanceGuard.Violation obj2) {
        return Integer.compare(obj.getIndex(), obj2.getIndex());
    }
}
