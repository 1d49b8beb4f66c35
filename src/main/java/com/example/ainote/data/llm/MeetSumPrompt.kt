/*
 * Builds a ChatML prompt that wraps a meeting transcript and trims the transcript to fit the token
 * budget left after output and template reserves. truncateToBudget counts tokens through LlmNative
 * with a handle supplied by the caller, while buildPrompt does no counting of its own.
 */
package com.example.ainote.data.llm

/**
 * Prompt 渲染 + Token 预算截断。
 *
 *   N_CTX 4096，预留 1024（输出）+ 128（模板）→ 原文预算 2944 token。
 *   超预算时**二分截断覆盖窗口**，截断标记固定为「（转写过长，已按上下文长度截断）」。
 */
object MeetSumPrompt {
    const val N_CTX = 4096
    const val MAX_OUTPUT_TOKENS = 1024
    const val PROMPT_OVERHEAD_TOKENS = 128
    const val TEMP_DEFAULT = 0.7f
    const val TOP_P_DEFAULT = 0.8f
    const val TEMP_PRECISE = 0.2f
    const val TOP_P_PRECISE = 0.9f
    // N_THREADS：端侧 CPU 解码并行度。
    const val N_THREADS = 4

    /** 渲染 ChatML 提示词。仅当 [strictNumbers]=true 时追加严格数字转写约束。 */
    fun buildPrompt(transcriptText: String, strictNumbers: Boolean): String = buildString {
        append("<|im_start|>system\n")
        append("You are a helpful assistant.<|im_end|>\n")
        append("<|im_start|>user\n")
        append("请为以下带说话人标注的会议转写生成会议纪要，并列出待办事项清单。\n")
        if (strictNumbers) {
            append("要求：纪要中的数字、日期、金额、人名等信息必须与转写原文完全一致，不得推测、拼接或补全；原文没有的信息不要写。\n")
        }
        append(transcriptText).append("<|im_end|>\n")
        append("<|im_start|>assistant\n")
        append("<think></think>\n")
    }

    fun truncateToBudget(handle: Long, text: String): String {
        val src = text.trim()
        if (src.isEmpty()) return src
        // The budget is 4096 - 1024 - 128 = 2944 tokens, and text within it is returned unchanged.
        if (LlmNative.countTokens(handle, src) <= N_CTX - MAX_OUTPUT_TOKENS - PROMPT_OVERHEAD_TOKENS) return src

        var lo = 0
        var hi = src.length
        var best = 0
        // Binary search for the longest character prefix that fits the budget; mid rounds up so
        // that lo = mid always advances.
        while (lo < hi) {
            val mid = (lo + hi + 1) / 2
            val tk = LlmNative.countTokens(handle, src.substring(0, mid))
            if (tk <= N_CTX - MAX_OUTPUT_TOKENS - PROMPT_OVERHEAD_TOKENS) lo = mid else hi = mid - 1
            best = lo
        }
        // The appended marker is not counted against the budget.
        return src.substring(0, best) + "\n（转写过长，已按上下文长度截断）"
    }
}
