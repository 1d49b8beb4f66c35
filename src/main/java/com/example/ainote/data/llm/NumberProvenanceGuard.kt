package com.example.ainote.data.llm

/**
 * 严格数字转写护栏 —— 纯 Kotlin 字符串处理，零外部依赖。
 *
 * 对照生成纪要 vs 转写原文，把"原文中没有的数字串"抓出来。
 *
 * 规则：
 *   1. 仅多位数（digit 总数 ≥ 2）纳入校验。
 *   2. 规范化后必须为原文字符串的【子串】才算 OK：「子串匹配，3450 在 23450 中也算」。
 *   3. 规范化：去千分位「,」、百分号「%」、小数尾零与前导零。
 */
object NumberProvenanceGuard {

    data class Violation(val index: Int, val raw: String, val normalized: String)

    // 阿拉伯数字：千分位整数(含小数/百分号) 优先，再兜普通整数/小数（含百分号）。
    private val NUMBER_REGEX = Regex(
        "\\d{1,3}(?:,\\d{3})+(?:\\.\\d+)?[%％]?" + "|" + "\\d+(?:\\.\\d+)?[%％]?"
    )
    // 转写原文里"数字内部"的千分位（前后均数字），规范化时去掉以便子串命中。
    private val THOUSANDS_COMMA = Regex("(?<=\\d),(?=\\d)")

    fun check(output: String, transcript: String): List<Violation> {
        if (output.isEmpty()) return emptyList()
        /**
         * Same canonical form as normalize, so "12,000" in the transcript matches output "12000".
         */
        val canonicalTranscript = THOUSANDS_COMMA.replace(transcript, "").replace('％', '%')
        return NUMBER_REGEX.findAll(output)
            .map { m -> toNumberMatch(m) }
            .filter { hasMultipleDigits(it) } // 1. 单字数字放过
            .filter { verify(canonicalTranscript, it) }   // 2. 子串不中才算捏造
            .map { toViolation(it) }
            .toList()
    }

    /** (index, raw, normalized) of one number found in the minutes. */
    fun toNumberMatch(m: MatchResult): Triple<Int, String, String> {
        val raw = m.value
        return Triple(m.range.first, raw, normalize(raw))
    }

    fun hasMultipleDigits(match: Triple<Int, String, String>): Boolean =
        match.third.count(Char::isDigit) >= 2

    /** True when the normalized number is not a substring of the canonical transcript. */
    fun verify(canonicalTranscript: String, match: Triple<Int, String, String>): Boolean =
        match.third !in canonicalTranscript

    fun toViolation(match: Triple<Int, String, String>): Violation =
        Violation(match.first, match.second, match.third)

    private fun normalize(s: String): String {
        var out = s.replace(",", "").replace("％", "").replace("%", "")
        // 去掉小数的尾部 0（3.50→3.5、3.0→3）。全 0 时结果可能为空，由下面保护兜底。
        if ('.' in out) out = out.trimEnd('0').trimEnd('.')
        out = out.trimStart('0') // 剥掉前导零（纯零串触发下面保护）
        if (out.startsWith(".")) out = "0$out" // 保护纯小数："0.5"→".5" 需补回 "0"
        return out.ifEmpty { "0" }          // 保护纯零串："00"→""，兜回 "0"
    }
}
