package com.example.ainote.data.llm

/**
 * 单次生成的性能指标。
 */
data class LlmGenStats(
    val promptTokens: Int,
    val generatedTokens: Int,
    val prefillMs: Long,
    val decodeMs: Long
) {
    /** 解码吞吐（token/s）。decodeMs=0 时返回 0（防除零）。 */
    val tokensPerSecond: Float
        get() = if (decodeMs > 0) generatedTokens * 1000f / decodeMs else 0f
}
