package app.starmap

/** 一片聚类的可读信息：名称 + 色相 + 星数。 */
data class ConstellationInfo(val name: String, val hueDeg: Float, val count: Int)
