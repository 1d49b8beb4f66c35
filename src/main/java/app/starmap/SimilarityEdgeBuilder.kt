/*
 * Builds weighted token vectors for every note and an inverted index from each token to the notes
 * that contain it. Shared weight is accumulated only for pairs that have at least one token in
 * common, so pairs with nothing in common are never scored. Each pair is scored, given the title
 * bonus, filtered and returned sorted by descending similarity.
 */
package app.starmap

import kotlin.math.min

/**
 * 基于加权词袋计算笔记相似度边。
 *
 * 算法流程：
 * 1. 标题中的词加权 3×，内容前 500 字中的词加权 1×
 * 2. 相似度 = shared / (totalA + totalB − shared)，shared 为两篇共有词的较小权重之和
 * 3. 若标题有共享词，相似分加 0.1（上限 1）
 * 4. 过滤阈值 0.18，结果按相似度降序
 */
class SimilarityEdgeBuilder(private val viewModel: MindMapViewModel) {
    /** 相似度过滤阈值（相似度 ≥ 此值才建边） */
    private val THRESHOLD = 0.18f

    /** 计算所有笔记两两之间的相似度边 */
    fun build(): List<SimPair> {
        val currentNotes = viewModel.notes

        data class NoteVector(val impMap: HashMap<String, Float>)

        val vectors = currentNotes.map { n ->
            val m = HashMap<String, Float>()
            SearchEngine.tokenize(n.title).forEach { t ->
                m[t] = (m[t] ?: 0f) + 3f
            }
            SearchEngine.tokenize(n.content.take(500)).forEach { t ->
                m[t] = (m[t] ?: 0f) + 1f
            }
            NoteVector(m)
        }

        val imTotal = FloatArray(vectors.size) { vectors[it].impMap.values.sum() }
        // Indices are added in ascending order, so every ids list below is sorted.
        val map = HashMap<String, MutableList<Int>>()
        vectors.forEachIndexed { i, v ->
            v.impMap.keys.forEach { map.getOrPut(it) { mutableListOf() }.add(i) }
        }

        val imShared = HashMap<Long, Float>()
        map.forEach { (tok, ids) ->
            ids.forEachIndexed { ii, a ->
                val wa = vectors[a].impMap[tok] ?: 0f
                ids.subList(ii + 1, ids.size).forEach { b ->
                    val key = (a.toLong() shl 32) or b.toLong()
                    val prev = imShared[key] ?: 0f
                    val wb = vectors[b].impMap[tok] ?: 0f
                    imShared[key] = prev + min(wa, wb)
                }
            }
        }

        val titleTokenSets = currentNotes.map { n ->
            SearchEngine.tokenize(n.title).toSet()
        }

        return imShared.mapNotNull { (key, shared) ->
            val a = (key shr 32).toInt()
            // The low 32 bits restore b.
            val b = key.toInt()
            val denom = imTotal[a] + imTotal[b] - shared
            if (denom <= 0f) return@mapNotNull null
            // For example, totals of 4 and 6 with 2 shared give 2 / (4 + 6 − 2) = 0.25.
            var score = shared / denom
            val titleShared = titleTokenSets[a].intersect(titleTokenSets[b]).isNotEmpty()
            if (titleShared) score = min(score + 0.1f, 1f)
            if (score >= THRESHOLD) SimPair(a, b, score) else null
        }.sortedWith(SortComparator(0))
    }
}
