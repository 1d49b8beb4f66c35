/*
 * Walks the own-key flow from start to finish. Turning on the switch on the account page reveals
 * the API configuration entry, and a provider preset fills the base URL and model. Test connection
 * then posts to the mock server, and save writes the settings. The dispatcher answers each request
 * by its Authorization header and echoes the requested model, so the shown reply proves which key
 * and model the app sent.
 */
package app.ui.settings2

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestBase

/** The own-key switch and the "api_config" route, reached from the list's Me tab. */
@RunWith(RobolectricTestRunner::class)
class ApiConfigTest : AppTestBase() {
    /**
     * A text field is found by its label text together with the set-text action, so plain labels
     * elsewhere on the page do not match.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    @Test
    fun presetFillsTheFieldsTestConnectionShowsTheResultAndSaveWritesTheSettings() {
        // An OpenAI-style service that accepts only the key "good" and names the model it was asked for.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Pulls the model name out of the JSON body with a regex. The result is null when
                // the body has no model field, and it would then print as null in the reply.
                val model = Regex("\"model\":\"([^\"]*)\"").find(request.body.readUtf8())?.groupValues?.get(1)
                return if (request.getHeader("Authorization") != "Bearer good") MockResponse().setResponseCode(401)
                else MockResponse().setHeader("Content-Type", "application/json")
                    .setBody("""{"choices":[{"message":{"role":"assistant","content":"pong from $model"}}]}""")
            }
        }
        openMeTab()
        compose.onNodeWithText("账号与额度").performClick()
        waitFor("使用自备 API Key")
        // The configuration entry stays hidden until the own-key switch is on.
        compose.onNodeWithText("配置 API 参数", substring = true).assertDoesNotExist()
        compose.onNode(isToggleable()).performClick()
        waitFor("配置 API 参数（服务商")
        compose.onNodeWithText("配置 API 参数", substring = true).performClick()
        waitFor("配置自己的 OpenAI 兼容服务")

        compose.onNodeWithText("服务商").performClick()
        waitFor("DeepSeek")
        compose.onNodeWithText("DeepSeek").performClick()
        waitFor("deepseek-chat")
        field("Base URL").assert(hasText("https://api.deepseek.com"))
        // The preset's base URL is replaced with the mock server, so only the model name from the
        // preset is kept.
        field("Base URL").performTextReplacement(server.url("/v1").toString())
        field("API Key").performTextReplacement("bad")
        compose.onNodeWithText("测试连接").performClick()
        waitFor("API Key 无效或已过期，请检查设置。")
        field("API Key").performTextReplacement("good")
        // Editing the key clears the earlier error message before any new test is run.
        compose.onNodeWithText("API Key 无效或已过期", substring = true).assertDoesNotExist()
        compose.onNodeWithText("测试连接").performClick()
        waitFor("pong from deepseek-chat")
        assertEquals("/v1/chat/completions", server.takeRequest().path)

        compose.onNodeWithText("保存").performClick()
        waitFor("设置已保存")
        // Polls the store until the key is written, since the confirmation text alone does not
        // show that the write has finished.
        compose.waitUntil(60_000) { runBlocking { settingsRepository.settingsFlow.first().apiKey } == "good" }
        val saved = runBlocking { settingsRepository.settingsFlow.first() }
        assertEquals(listOf(true, server.url("/v1").toString(), "deepseek-chat"), listOf(saved.useOwnApiKey, saved.baseUrl, saved.model))
    }
}
