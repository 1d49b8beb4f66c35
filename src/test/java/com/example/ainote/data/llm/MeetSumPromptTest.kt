package com.example.ainote.data.llm

import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The minutes prompt and its token budget, counted by the native library (the stand-in on
 * java.library.path). Under Robolectric, as the app's other users of the library, since a JVM
 * loads a native library into one class loader only.
 */
@RunWith(RobolectricTestRunner::class)
class MeetSumPromptTest {
    private val model = File.createTempFile("meetsum", ".gguf").apply { writeBytes("GGUF".toByteArray() + ByteArray(64)) }
    private var handle = 0L

    @Before fun load() { handle = LlmNative.load(model.path, MeetSumPrompt.N_CTX, MeetSumPrompt.N_THREADS) }

    @After fun free() { LlmNative.free(handle); model.delete() }

    @Test
    fun thePromptWrapsTheTranscriptAndAddsTheNumberRuleOnlyInStrictMode() {
        val plain = MeetSumPrompt.buildPrompt("张三：下周一交方案", strictNumbers = false)
        val strict = MeetSumPrompt.buildPrompt("张三：下周一交方案", strictNumbers = true)
        assertTrue(plain.startsWith("<|im_start|>system\n"))
        assertTrue(plain.contains("<|im_start|>user\n请为以下带说话人标注的会议转写生成会议纪要，并列出待办事项清单。\n张三：下周一交方案<|im_end|>\n"))
        assertTrue(plain.endsWith("<|im_start|>assistant\n<think></think>\n"))
        assertFalse(plain.contains("要求："))
        assertTrue(strict.contains("要求：纪要中的数字"))
    }

    @Test
    fun aTranscriptOverTheBudgetIsCutToTheLongestPrefixThatFits() {
        val budget = MeetSumPrompt.N_CTX - MeetSumPrompt.MAX_OUTPUT_TOKENS - MeetSumPrompt.PROMPT_OVERHEAD_TOKENS
        assertEquals(2944, budget)
        // A text that fits comes back trimmed, without the marker.
        assertEquals("短会：确认排期。", MeetSumPrompt.truncateToBudget(handle, "  短会：确认排期。\n"))
        // One token per Chinese character: 4000 characters keep the first 2944 and the marker.
        val long = "会".repeat(4000)
        val cut = MeetSumPrompt.truncateToBudget(handle, long)
        assertEquals("会".repeat(budget) + "\n（转写过长，已按上下文长度截断）", cut)
        assertEquals(budget, LlmNative.countTokens(handle, cut.substringBefore("\n")))
    }
}
