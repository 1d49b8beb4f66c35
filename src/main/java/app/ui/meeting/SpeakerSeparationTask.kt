/*
 * Assigns a speaker label to each recorded segment and hands the labels to the state's segment
 * callback, or cancels when kind is not 0. While recording with a speaker extractor, it
 * L2-normalises the segment embeddings and builds average-linkage merges over cosine distance. It
 * then picks the cluster count with the best silhouette score, reassigns segments to the nearest
 * centroids and merges similar clusters before renumbering. Otherwise it reports all-zero labels,
 * sometimes with an error message, or starts SwitchTask on a background thread with the pending
 * file. All of it reads and writes the shared SpeakerDiarizer passed in.
 */
package app.ui.meeting

import app.speech.ModelStore
import app.ui.edit.SwitchTask
import java.io.File
import kotlin.concurrent.thread

/**
 * 说话人分离任务：
 *  - kind 为 0：录制时已提取嵌入则重新聚类并回调标签，否则回退到离线模型或返回错误信息。
 *  - 其他 kind：标记取消并通知。
 */
class SpeakerSeparationTask(
    val state: SpeakerDiarizer,
    val kind: Int
) : () -> Unit {
    /**
     * Branches on kind: 0 runs separation, and any other value marks the state cancelled.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // onError is called with false here and with true in the cancel branch.
                state.onError.invoke(false)
                // Snapshots the listeners, pending tasks, pending file, running flag and segment
                // callback. The listener count sets the length of every all-zero result below.
                val cbs = state.listeners.toMutableList()
                var pend: List<Int> = state.pendingTasks.toMutableList()
                val pf: File? = state.pendingFile
                val rec = state.running
                val sc = state.onSegments

                // This branch always ends in the return after the callback. If recording is on but
                // the extractor is off or missing, control falls through to the pending-file
                // checks below.
                if (rec) {
                    val eng = state.recorder
                    if (eng.speakerEnabled && eng.speakerExtractor != null) {
                        var labels: IntArray? = null
                        val segs = eng.segmentResults
                        // With no segments, labels stays null and the pending task list is passed
                        // on unchanged.
                        if (segs.isNotEmpty()) {
                            val embs = arrayOfNulls<FloatArray>(segs.size)
                            for (i in segs.indices) embs[i] = segs[i].data
                            val times = LongArray(segs.size) { segs[it].time }
                            // The starting labels are each segment's own letter value. Segments
                            // with a null embedding keep this value to the end.
                            labels = IntArray(segs.size) { segs[it].letter }

                            val validIdx = ArrayList<Int>()
                            for (i in embs.indices) if (embs[i] != null) validIdx.add(i)

                            // Fewer than three embeddings skips clustering, so the original
                            // letters are used as they are.
                            if (validIdx.size >= 3) {
                                val vCount = validIdx.size
                                val normEmb = arrayOfNulls<FloatArray>(vCount)
                                for (k in 0 until vCount) {
                                    val emb = embs[validIdx[k]]!!
                                    var norm = 0f
                                    for (v in emb) norm += v * v
                                    norm = Math.sqrt(norm.toDouble()).toFloat()
                                    // Scales each vector to unit length, so a dot product below
                                    // equals cosine similarity. An all-zero vector is kept as it
                                    // is.
                                    normEmb[k] = if (norm > 0f) FloatArray(emb.size) { emb[it] / norm } else emb
                                }

                                // 余弦距离矩阵
                                val distMat = Array(vCount) { DoubleArray(vCount) }
                                // Fills only the upper triangle and mirrors it. The diagonal stays
                                // 0.
                                for (i in 0 until vCount) for (j in i + 1 until vCount) {
                                    var dot = 0.0
                                    val a = normEmb[i]!!
                                    val b = normEmb[j]!!
                                    for (di in a.indices) dot += (a[di] * b[di]).toDouble()
                                    val dist = 1.0 - dot; distMat[i][j] = dist; distMat[j][i] = dist
                                }

                                val origLabels = IntArray(vCount)
                                for (k in 0 until vCount) origLabels[k] = labels[validIdx[k]]
                                val speakerCount = origLabels.toMutableSet().size
                                // Searches cluster counts around the number of distinct original
                                // letters. For example, 10 vectors with 3 letters give minC=2 and
                                // maxC=4. With at least three vectors this range is never empty.
                                val minC = maxOf(2, speakerCount - 2)
                                val maxC = minOf(vCount - 1, speakerCount + 1)

                                if (maxC >= minC) {
                                    // 平均链接层次聚类，记录每一次合并
                                    val totalN = vCount * 2 - 1
                                    // Rows 0..vCount-1 are single segments and row vCount+step is
                                    // the cluster made at that step. MAX_VALUE marks unused cells.
                                    val d = Array(totalN) { DoubleArray(totalN) { Double.MAX_VALUE } }
                                    val sz = IntArray(totalN)
                                    val alive = BooleanArray(totalN)
                                    for (i in 0 until vCount) { alive[i] = true; sz[i] = 1; for (j in 0 until vCount) { if (i != j) d[i][j] = distMat[i][j] } }
                                    val merges = ArrayList<Pair<Int, Int>>(vCount - 1)
                                    for (step in 0 until vCount - 1) {
                                        var best = Double.MAX_VALUE; var bi = -1; var bj = -1
                                        // Finds the closest live pair. On equal distances the
                                        // first pair in scan order wins.
                                        for (i in alive.indices) { if (!alive[i]) continue; for (j in i+1 until alive.size) { if (!alive[j]) continue; if (d[i][j] < best) { best = d[i][j]; bi = i; bj = j } } }
                                        val nw = vCount + step; merges.add(Pair(bi, bj)); sz[nw] = sz[bi] + sz[bj]
                                        // Size-weighted average linkage. Merging a size-2 and a
                                        // size-1 cluster that are 0.3 and 0.6 from k gives
                                        // (0.3·2+0.6·1)/3=0.4.
                                        for (k in alive.indices) { if (!alive[k] || k==bi || k==bj) continue; val nd = (d[bi][k]*sz[bi]+d[bj][k]*sz[bj])/sz[nw]; d[nw][k]=nd; d[k][nw]=nd }
                                        // Retires both inputs so later steps only see the merged
                                        // node.
                                        alive[bi]=false; alive[bj]=false; alive[nw]=true
                                    }

                                    // 在 minC..maxC 中按轮廓系数选择聚类数
                                    var bestLabels: IntArray? = null
                                    var bestScore = -2.0
                                    // For each candidate count nc, replays the first vCount-nc
                                    // recorded merges, which leaves exactly nc groups.
                                    for (nc in minC..maxC) {
                                        val unionParent = IntArray(totalN) { it }
                                        // Union-find root lookup with path compression.
                                        fun find(x: Int): Int { var r = x; while (unionParent[r] != r) r = unionParent[r]; var c = x; while (unionParent[c] != r) { val n = unionParent[c]; unionParent[c] = r; c = n }; return r }
                                        for (i in 0 until vCount - nc) {
                                            val m = merges[i]; val nw = vCount+i
                                            // Both roots point to the new node id, which stays its
                                            // own root until a later merge.
                                            unionParent[find(m.first)] = nw
                                            unionParent[find(m.second)] = nw
                                        }
                                        val cm = LinkedHashMap<Int,Int>(); val lb = IntArray(vCount)
                                        // Cluster ids are numbered in order of first appearance by
                                        // segment index.
                                        for (i in 0 until vCount) { val r = find(i); val ci = cm.getOrPut(r){cm.size}; lb[i] = ci }
                                        val cIds = lb.distinct(); var score: Double
                                        if (vCount > 2 && cIds.size >= 2) {
                                            var total = 0.0
                                            for (i in 0 until vCount) {
                                                // a is the mean distance to the segment's own
                                                // cluster. A segment alone in its cluster gets a=0,
                                                // so it scores 1 whenever b>0.
                                                var a = 0.0; var ca = 0; for (j in 0 until vCount) { if (j!=i && lb[j]==lb[i]) { a+=distMat[i][j]; ca++ } }
                                                a = if (ca>0) a/ca else 0.0
                                                var b = Double.MAX_VALUE
                                                for (c in cIds) {
                                                    // b is the smallest mean distance from this segment
                                                    // to any other cluster.
                                                    if (c==lb[i]) continue; var sum=0.0; var cb=0; for (j in 0 until vCount) { if (lb[j]==c) { sum+=distMat[i][j]; cb++ } }; if (cb>0) b = Math.min(b, sum/cb)
                                                }
                                                val mx = maxOf(a,b); total += if (mx>0.0) (b-a)/mx else 0.0
                                            }
                                            score = total / vCount
                                        } else score = -1.0
                                        // The strict comparison keeps the smaller nc on equal
                                        // scores. The -2 start means the first candidate is always
                                        // taken.
                                        if (score > bestScore) { bestScore = score; bestLabels = lb }
                                    }

                                    var clusterLabels: IntArray = bestLabels ?: origLabels
                                    // Segments whose time value is below 1000 are left on their
                                    // label during reassignment.
                                    val isShort = BooleanArray(vCount) { times[validIdx[it]] < 1000L }
                                    // 两轮重新分配：短片段保留原标签，其余归入最相近的质心
                                    repeat(2) {
                                        val cIds = clusterLabels.distinct()
                                        val cvs = arrayOfNulls<FloatArray>(cIds.size)
                                        for (ci in cIds.indices) {
                                            val inC = ArrayList<Int>(); for (vi in 0 until vCount) if (clusterLabels[vi]==cIds[ci]) inC.add(vi)
                                            var c = FloatArray(normEmb[0]!!.size); for (vi in inC) for (d in c.indices) c[d] += normEmb[vi]!![d]
                                            val cc = inC.size.toFloat(); for (d in c.indices) c[d] /= cc
                                            var n=0f; for (v in c) n+=v*v; n=Math.sqrt(n.toDouble()).toFloat()
                                            cvs[ci] = if (n>0f) FloatArray(c.size){c[it]/n} else c
                                        }
                                        val newLabels = IntArray(vCount) { vi ->
                                            if (isShort[vi]) clusterLabels[vi] else {
                                                var bs=-2f; var bc=0; for (ci in cIds.indices) { var dot=0f; for (d in normEmb[vi]!!.indices) dot+=normEmb[vi]!![d]*cvs[ci]!![d]; if (dot>bs) { bs=dot; bc=ci } }; cIds[bc]
                                            }
                                        }
                                        if (!newLabels.contentEquals(clusterLabels)) clusterLabels = newLabels
                                    }
                                    // 反复合并质心相似度不低于 0.6 的两个聚类
                                    while (true) {
                                        val cIds = clusterLabels.distinct(); if (cIds.size<2) break
                                        val cvs = arrayOfNulls<FloatArray>(cIds.size)
                                        for (ci in cIds.indices) {
                                            val inC = ArrayList<Int>(); for (vi in 0 until vCount) if (clusterLabels[vi]==cIds[ci]) inC.add(vi)
                                            // The sum is not divided by the count, but normalising
                                            // it gives the same direction as the mean.
                                            var c = FloatArray(normEmb[0]!!.size); for (vi in inC) for (d in c.indices) c[d] += normEmb[vi]!![d]
                                            var n=0f; for (v in c) n+=v*v; n=Math.sqrt(n.toDouble()).toFloat()
                                            cvs[ci] = if (n>0f) FloatArray(c.size){c[it]/n} else c
                                        }
                                        var bis=-1; var bjs=-1; var bss=-1f
                                        for (i in cIds.indices) for (j in i+1 until cIds.size) { var dot = 0f; for (d in cvs[i]!!.indices) dot+=cvs[i]!![d]*cvs[j]!![d]; if (dot>bss) { bss=dot; bis=i; bjs=j } }
                                        if (bss<0.6f) break; val a = cIds[bis]; val b = cIds[bjs]
                                        // Relabels cluster b as a.
                                        clusterLabels = IntArray(vCount) { if (clusterLabels[it]==b) a else clusterLabels[it] }
                                    }

                                    // 按出现顺序将聚类重新编号为 1..n
                                    val cIds = clusterLabels.distinct()
                                    // Renumbers from 1 in order of first appearance, e.g.
                                    // [5,2,5,7] becomes [1,2,1,3].
                                    val lm = cIds.withIndex().associate { (idx, old) -> old to idx + 1 }
                                    labels = labels.copyOf(labels.size)
                                    // Writes results back at each valid segment's original
                                    // position. Null-embedding positions keep their letter.
                                    for (vi in 0 until vCount) labels[validIdx[vi]] = lm.getValue(clusterLabels[vi])
                                }
                            }
                        }
                        // Labels replace the pending list only when the lengths match; otherwise
                        // the pending list is sent unchanged.
                        if (labels != null && labels.size == pend.size) pend = labels.toList()
                        sc.invoke(pend, null)
                        return
                    }
                }
                // When not recording, every listener gets label 0 and no error text.
                if (!rec) {
                    val sz = cbs.size
                    val result = ArrayList<Int>(sz); for (i in 0 until sz) result.add(0)
                    sc.invoke(result, null)
                } else if (pf != null && pf.exists()) {
                    // The file exists but the separation model is not available, so zeros are sent
                    // with a message.
                    if (!ModelStore.isDiarizationReady(state.appContext)) {
                        val sz = cbs.size
                        val result = ArrayList<Int>(sz); for (i in 0 until sz) result.add(0)
                        sc.invoke(result, "说话人分离模型未下载")
                    } else {
                        // Runs SwitchTask on a new thread with the file and the listener snapshot.
                        // This method does not call the segment callback itself on this path.
                        thread { SwitchTask(state, pf, cbs)() }
                    }
                } else {
                    // Recording without an extractor and without an existing file reports zeros
                    // and an error.
                    val sz = cbs.size
                    val result = ArrayList<Int>(sz); for (i in 0 until sz) result.add(0)
                    sc.invoke(result, "无录音文件，无法说话人分离")
                }
            }
            else -> {
                // Sets the shared cancelled flag before notifying onError with true.
                state.cancelled = true
                state.onError.invoke(true)
            }
        }
    }
}
