/*
 * Drives the app's AiRepository against the MockWebServer from AppTestBase, covering chat
 * completions, streamed answers, audio transcription, relay login and quota, and error mapping.
 * Each test first points the AI channel at the server with useOwnKey, useRelay or settings, then
 * queues canned responses in the order the calls will use them. It checks both the returned value
 * and the recorded request: path, Authorization header and body. failure turns a thrown
 * AiException into a value so its message can be compared, and stored reads the persisted settings
 * to see what login state a call left behind.
 */
package com.example.ainote.data.ai

import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestBase
import java.io.File

/** The app's AiRepository (from its component) against MockWebServer, one test per call family. */
@RunWith(RobolectricTestRunner::class)
class AiRepositoryTest : AppTestBase() {
    /**
     * A getter, so every use reads from the component of the current test; the cast gives the
     * concrete AiRepository type.
     */
    private val ai get() = component.aiRepository.get() as AiRepository
    /**
     * Reads the persisted settings as they are now, used after a call to see whether a relay token
     * was stored or cleared.
     */
    private fun stored() = runBlocking { settingsRepository.settingsFlow.first() }
    /**
     * MockWebServer answers requests in queue order, so each json call must come before the call
     * that uses its response.
     */
    private fun json(body: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body))
    /**
     * A normal return throws AssertionError, which is not an AiException, so it escapes the catch
     * and fails the test; any other exception type also propagates.
     */
    private fun failure(block: suspend () -> Any?): AiException =
        try { runBlocking { block() }; throw AssertionError("no error") } catch (e: AiException) { e }

    @Test
    fun chatWithOwnKeySendsSystemAndUserToTheSettingsBaseUrlAndParsesTheReply() {
        useOwnKey()
        // The reply mixes a leading #, a full-width comma, an ideographic comma, a newline and a
        // fourth entry. The expected list keeps only the first three cleaned tags.
        json("""{"choices":[{"message":{"role":"assistant","content":"#工作，会议、 \n, 周报, 多余"}}]}""")
        assertEquals(listOf("工作", "会议", "周报"), runBlocking { ai.suggestTags("周一开会") })
        // takeRequest hands back recorded requests in arrival order; this is the suggestTags call.
        val request = server.takeRequest()
        val body = request.body.readUtf8()
        assertEquals("/v1/chat/completions", request.path)
        assertEquals("Bearer test-key", request.getHeader("Authorization"))
        // Passing body as the message prints the whole request body when any fragment is missing.
        assertTrue(body, body.contains("\"model\":\"test-model\"") && body.contains("\"role\":\"system\"") &&
            body.contains("\"content\":\"周一开会\"") && body.contains("\"stream\":false"))
        // Blank content and a missing key fail before any request.
        assertEquals("正文为空，请先输入内容。", failure { ai.summarize(" ") }.message)
        settings { it.copy(apiKey = "") }
        assertEquals("尚未配置 API Key，请先到设置页填写。", failure { ai.summarize("x") }.message)
        // Only the suggestTags request reached the server, so both failing summarize calls stopped
        // before sending.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun streamedAskEmitsTheDeltasUntilDone() {
        useOwnKey()
        // The stream holds a role-only delta, a comment line, a non-JSON data line, the [DONE]
        // marker and a delta after it. The expected two items show that the empty delta, the
        // comment and the bad line yield nothing, and that reading ends at [DONE].
        server.enqueue(MockResponse().setHeader("Content-Type", "text/event-stream").setBody(
            "data: {\"choices\":[{\"delta\":{\"role\":\"assistant\"}}]}\n\n" +
                ": keep-alive\n\ndata: {\"choices\":[{\"delta\":{\"content\":\"你的\"}}]}\n\n" +
                "data: not json\n\ndata: {\"choices\":[{\"delta\":{\"content\":\"笔记\"}}]}\n\n" +
                "data: [DONE]\n\ndata: {\"choices\":[{\"delta\":{\"content\":\"after\"}}]}\n\n"))
        val note = NoteEntity(title = "周报", content = "本周完成发布", folder = "工作")
        assertEquals(listOf("你的", "笔记"), runBlocking { ai.askStream("做了什么？", listOf(note)).toList() })
        val body = server.takeRequest().body.readUtf8()
        // Notes in the prompt are numbered from 1 with the title and folder, and the question
        // follows its own label.
        assertTrue(body, body.contains("\"stream\":true") && body.contains("笔记1《周报》（标签：工作）") && body.contains("问题：做了什么？"))
    }

    @Test
    fun transcribeAudioPostsTheWavAsMultipartAndReturnsTheText() {
        // Cloud transcription is on while cloudApiKey is blank; the expected Bearer main-key below
        // shows the main apiKey is sent instead. cloudBaseUrl and cloudModel set the path and the
        // model part.
        settings { it.copy(cloudTranscribeEnabled = true, apiKey = "main-key", cloudApiKey = "", cloudBaseUrl = server.url("/v1").toString(), cloudModel = "asr-model") }
        val wav = File(context.cacheDir, "take.wav").apply { writeBytes(byteArrayOf(82, 73, 70, 70, 1, 2, 3)) }
        json("""{"text":"今天下雨"}""")
        assertEquals("今天下雨", runBlocking { ai.transcribeAudio(wav) })
        val request = server.takeRequest()
        val body = request.body.readUtf8()
        assertEquals("/v1/audio/transcriptions", request.path)
        assertEquals("Bearer main-key", request.getHeader("Authorization"))
        assertTrue(request.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        // The audio goes as a part named file under its own file name with type audio/wav, and the
        // model goes as a separate part.
        assertTrue(body, body.contains("name=\"file\"; filename=\"take.wav\"") && body.contains("Content-Type: audio/wav") &&
            body.contains("RIFF") && body.contains("name=\"model\"") && body.contains("asr-model"))
        // A server error and a blank text come back as the user-facing transcription errors.
        server.enqueue(MockResponse().setResponseCode(500))
        // Only the prefix of the 500 message is fixed; the rest is not checked.
        assertTrue(failure { ai.transcribeAudio(wav) }.message!!.startsWith("云端转写失败："))
        json("""{"text":""}""")
        assertEquals("云端转写返回了空结果。", failure { ai.transcribeAudio(wav) }.message)
    }

    @Test
    fun relaySendCodeLoginQuotaAndLogout() {
        // An empty token: sending a code and logging in work without a stored login.
        useRelay(token = "")
        json("""{"ok":true,"message":"验证码已发送至 a@b.com"}""")
        assertEquals("验证码已发送至 a@b.com", runBlocking { ai.sendLoginCode("a@b.com") })
        assertEquals("/login/code", server.takeRequest().path)

        // A wrong code: the relay's detail is shown and nothing is stored.
        json("""{"detail":"验证码错误"}""", 400)
        assertEquals("验证码错误", failure { ai.relayLogin("a@b.com", "000000") }.message)
        assertEquals("", stored().relayToken)
        // Drains the failed login's request so the next takeRequest sees the successful one.
        server.takeRequest()

        json("""{"token":"tok-42","expires_in":3600,"quota":{"total":30,"used":2}}""")
        // The quota nested in the login reply is what relayLogin returns; expires_in is not
        // asserted.
        assertEquals(RelayQuota(total = 30, used = 2), runBlocking { ai.relayLogin("a@b.com", "123456") })
        val login = server.takeRequest()
        assertEquals("/login", login.path)
        assertEquals("""{"email":"a@b.com","code":"123456"}""", login.body.readUtf8())
        // A successful login stores the returned token together with the email it was made for.
        assertEquals("tok-42" to "a@b.com", stored().let { it.relayToken to it.relayEmail })

        json("""{"total":30,"used":3}""")
        assertEquals(RelayQuota(30, 3), runBlocking { ai.fetchQuota() })
        val quota = server.takeRequest()
        assertEquals("/quota" to "Bearer tok-42", quota.path to quota.getHeader("Authorization"))

        runBlocking { ai.logout() }
        assertEquals("" to "", stored().let { it.relayToken to it.relayEmail })
        // No response is queued here, and the emptied token makes fetchQuota fail with
        // LOGIN_REQUIRED_MESSAGE.
        assertEquals(AiRepository.LOGIN_REQUIRED_MESSAGE, failure { ai.fetchQuota() }.message)
    }

    @Test
    fun relayChannelSendsTheTokenAnd401ClearsTheLoginWhile402IsTheQuotaMessage() {
        useRelay()
        json("""{"choices":[{"message":{"role":"assistant","content":"摘要"}}]}""")
        assertEquals("摘要", runBlocking { ai.summarize("正文") })
        val request = server.takeRequest()
        assertEquals("/v1/chat/completions" to "Bearer relay-token", request.path to request.getHeader("Authorization"))
        // On the relay channel the model field is "default", not a model from the settings.
        assertTrue(request.body.readUtf8().contains("\"model\":\"default\""))

        // A 402 gives the fixed quota message rather than the reply's detail, and the token stays
        // stored.
        json("""{"detail":"x"}""", 402)
        assertEquals("本月免费额度已用完，下月重置后可用，或在设置中改用自备 API Key。", failure { ai.polish("正文") }.message)
        assertEquals("relay-token", stored().relayToken)

        // A 401 on the relay throws AiAuthException and clears the token, so the next polish fails
        // with the login message without any queued response.
        server.enqueue(MockResponse().setResponseCode(401))
        val expired = failure { ai.polish("正文") }
        assertTrue(expired is AiAuthException)
        assertEquals("登录已失效，请重新登录。", expired.message)
        assertEquals("", stored().relayToken)
        assertEquals(AiRepository.LOGIN_REQUIRED_MESSAGE, failure { ai.polish("正文") }.message)
    }

    @Test
    fun ownKeyErrorsGiveTheUserFacingMessageAndNeverLogOut() {
        useOwnKey()
        // A relay token is stored next to the own key so the test can show that own-key errors
        // leave it untouched.
        settings { it.copy(relayToken = "relay-token") }
        server.enqueue(MockResponse().setResponseCode(401))
        assertEquals("API Key 无效或已过期，请检查设置。", failure { ai.summarize("正文") }.message)
        assertEquals("relay-token", stored().relayToken)
        server.enqueue(MockResponse().setResponseCode(402))
        assertEquals("AI 服务余额不足（HTTP 402）。", failure { ai.summarize("正文") }.message)
        server.enqueue(MockResponse().setResponseCode(429))
        assertEquals("操作太频繁，请稍后再试。", failure { ai.summarize("正文") }.message)
        // A 400 carrying a JSON detail surfaces that detail as the message.
        json("""{"detail":"内容太长"}""", 400)
        assertEquals("内容太长", failure { ai.summarize("正文") }.message)
        // A non-JSON 503 body falls back to the generic message carrying the status code.
        server.enqueue(MockResponse().setResponseCode(503).setBody("<html>busy</html>"))
        assertEquals("AI 请求失败：HTTP 503，请稍后再试。", failure { ai.summarize("正文") }.message)
        json("""{"choices":[]}""")
        assertEquals("AI 返回了空结果。", failure { ai.summarize("正文") }.message)
        // Three disconnect responses are queued for this single call; the outcome is the network
        // message.
        repeat(3) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)) }
        assertEquals("网络不太稳，检查一下连接", failure { ai.summarize("正文") }.message)
    }

    @Test
    fun testConnectionUsesTheGivenValuesNotTheSettings() {
        useRelay()
        json("""{"choices":[{"message":{"role":"assistant","content":"pong"}}]}""")
        // The key " k1 " is sent trimmed as Bearer k1. The given base URL and model replace both
        // the relay and the settings.
        assertEquals("pong", runBlocking { ai.testConnection(" k1 ", server.url("/v4").toString(), "glm") })
        val request = server.takeRequest()
        assertEquals("/v4/chat/completions" to "Bearer k1", request.path to request.getHeader("Authorization"))
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("\"model\":\"glm\"") && body.contains("\"content\":\"ping\""))
        server.enqueue(MockResponse().setResponseCode(401))
        // A 401 here yields the own-key message even though the settings are on the relay, and the
        // relay token is kept.
        assertEquals("API Key 无效或已过期，请检查设置。", failure { ai.testConnection("bad", server.url("/").toString(), "m") }.message)
        assertEquals("relay-token", stored().relayToken)
    }
}
