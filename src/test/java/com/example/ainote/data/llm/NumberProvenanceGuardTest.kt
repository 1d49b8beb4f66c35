package com.example.ainote.data.llm

import org.junit.Assert.assertEquals
import org.junit.Test

/** Numbers in the minutes that the transcript does not hold are flagged. */
class NumberProvenanceGuardTest {
    private val transcript = "王五：预算是12,000元，转化率提升到15％，报名的有23450人，单价3.5元，第3季度上线。"

    @Test
    fun numbersFoundInTheTranscriptPass() {
        // Thousands separators, percent signs, trailing zeros and substrings (3450 in 23450) all
        // count as sourced; single digits are not checked.
        val minutes = "- 预算 12000 元，转化率 15%，报名 3450 人，单价 3.50 元，第 3 季度上线"
        assertEquals(emptyList<NumberProvenanceGuard.Violation>(), NumberProvenanceGuard.check(minutes, transcript))
    }

    @Test
    fun numbersNotInTheTranscriptAreFlaggedWhereTheyStand() {
        val minutes = "- 预算 13,000 元\n- 转化率 15%，目标 88%"
        assertEquals(
            listOf(
                NumberProvenanceGuard.Violation(5, "13,000", "13000"),
                NumberProvenanceGuard.Violation(minutes.indexOf("88%"), "88%", "88"),
            ),
            NumberProvenanceGuard.check(minutes, transcript),
        )
    }
}
