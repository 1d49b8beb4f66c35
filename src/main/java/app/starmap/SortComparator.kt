/*
 * Compares items in one of five orders, chosen by kind. Each branch casts both arguments to the
 * type it expects, so passing the wrong element type throws ClassCastException. Any kind outside
 * 0–3 falls through to the NoteEntity order.
 */
package app.starmap

import com.example.ainote.data.local.CardEntity
import com.example.ainote.data.local.NoteEntity

class SortComparator(private val kind: Int) : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        when (kind) {
            0 -> {
                // by similarity desc：比较 sim 字段，返回降序（b 在前）
                val s1 = o1 as SimPair
                val s2 = o2 as SimPair
                return s2.sim.compareTo(s1.sim)
            }
            1 -> {
                // by key asc：按键字典序升序
                val k1 = (o1 as Map.Entry<*, *>).key as String
                val k2 = (o2 as Map.Entry<*, *>).key as String
                return k1.compareTo(k2)
            }
            // Numeric order puts "slide2.xml" before "slide10.xml", whereas the key order of kind
            // 1 would put "slide10.xml" first. Keys without a number count as 0 and sort first.
            2 -> {
                // by slide index asc：从 "slide{N}.xml" 中提取 N，失败返回 0
                fun slideIndex(key: String): Int {
                    val match = Regex("slide(\\d+)\\.xml").find(key)
                    return match?.groupValues?.get(1)?.toIntOrNull() ?: 0
                }
                val k1 = (o1 as Map.Entry<*, *>).key as String
                val k2 = (o2 as Map.Entry<*, *>).key as String
                return slideIndex(k1).compareTo(slideIndex(k2))
            }
            3 -> {
                // 按创建时间升序（旧的在前）
                val a = o1 as CardEntity
                val b = o2 as CardEntity
                return a.createdAt.compareTo(b.createdAt)
            }
            else -> {
                // 按 updatedAt 升序（旧的在前）
                val a = o1 as NoteEntity
                val b = o2 as NoteEntity
                return a.updatedAt.compareTo(b.updatedAt)
            }
        }
    }
}
