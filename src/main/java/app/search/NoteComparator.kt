/*
 * Compares items in one of four ways, chosen once by mode. Mode 0 expects ScoredNote values, and
 * every other mode expects Map.Entry values with string keys; any other input throws
 * ClassCastException.
 */
package app.search

/** 按 [mode] 选择比较方式的比较器。 */
class NoteComparator(val mode: Int) : java.util.Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int =
        when (mode) {
            // 按 score 降序
            0 -> compareValues((o2 as ScoredNote).score, (o1 as ScoredNote).score)
            // compareValues accepts null keys and puts null before any string.
            1 -> compareValues((o1 as Map.Entry<*, *>).key as String?, (o2 as Map.Entry<*, *>).key as String?)
            // 按 slideN.xml 中的序号 N 排序，取不到序号时视为 0
            2 -> {
                // For example, "slide10.xml" gives 10 and sorts after "slide2.xml", although plain
                // string order would put it first.
                val first = Regex("slide(\\d+)\\.xml")
                    .find((o1 as Map.Entry<*, *>).key as CharSequence)
                    ?.groupValues?.get(1)?.toIntOrNull() ?: 0
                val second = Regex("slide(\\d+)\\.xml")
                    .find((o2 as Map.Entry<*, *>).key as CharSequence)
                    ?.groupValues?.get(1)?.toIntOrNull() ?: 0
                compareValues(first, second)
            }
            else -> ((o1 as Map.Entry<*, *>).key as String).compareTo((o2 as Map.Entry<*, *>).key as String)
        }
}
