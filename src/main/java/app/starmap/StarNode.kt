package app.starmap

// 数据模型
data class StarNode(
    val id: Long, val title: String, val excerpt: String,
    val groupIndex: Int, val pinned: Boolean,
    val weight: Float,
    val x: Float, val y: Float,
    /** 若为卡片节点：对应卡片主键 */
    val cardId: Long? = null,
    /** 该星挂有镜像树 */
    val hasTree: Boolean = false,
    /** term 聚合星（半径缩小） */
    val isTerm: Boolean = false,
) {
    /**
     * Pinned stars get a factor of 1.35 and term stars 0.7. Both can apply, e.g. a pinned term
     * star gets 0.945.
     */
    val radius: Float get() = scaleWeight(weight, 0.45f, 0.75f, 6f) * (if (pinned) 1.35f else 1f) * (if (isTerm) 0.7f else 1f)
    fun withPosition(x: Float, y: Float) = copy(x = x, y = y)

    /** A card star opens its card tree; any other star opens its note. */
    val isCard: Boolean get() = cardId != null
}

/**
 * Scales a weight to a size: [unit] × ([base] + [slope] × [weight]). A star of weight 1 gets
 * 6 × (0.45 + 0.75) = 7.2 with the star map's arguments.
 */
fun scaleWeight(weight: Float, base: Float, slope: Float, unit: Float): Float = unit * (base + slope * weight)
