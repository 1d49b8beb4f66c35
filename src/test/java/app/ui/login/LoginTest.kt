/*
 * Tests the e-mail code sign-in against a relay answered by MockWebServer. relay() installs a
 * dispatcher keyed on request path, and openLogin goes from the Me tab through the account screen
 * to the login form. The tests check the messages shown, the disabled resend button, and the
 * relayToken and relayEmail kept in settings. That includes clearing them on logout and leaving
 * the token empty after errors.
 */
package app.ui.login

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assertIsNotEnabled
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

/** The e-mail code sign-in, reached from the list's Me tab, against a relay on MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTestBase() {
    /**
     * The only code accepted; the token handed back is "tok-" plus it.
     */
    private val code = "246810"

    /** A relay that sends a code, accepts only [code], and counts the quota asked with its token. */
    private fun relay(sendCodeStatus: Int = 200) {
        // A dispatcher answers by path rather than by queue order, so any number of requests in
        // any order get consistent replies.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The body is read once for each request, whatever its path.
                val body = request.body.readUtf8()
                val json = MockResponse().setHeader("Content-Type", "application/json")
                // /login/code fails with sendCodeStatus and a detail message unless it is 200.
                // /login succeeds only if the JSON holds "code":"246810", so "111111" gets a 400.
                // /quota needs the bearer token and reports 4 of 30 used, unlike login's 0, so a
                // shown "4 / 30" proves the token was used.
                return when (request.path) {
                    "/login/code" -> if (sendCodeStatus == 200) json.setBody("""{"ok":true,"message":"验证码已发送"}""")
                        else json.setResponseCode(sendCodeStatus).setBody("""{"detail":"邮箱格式不正确"}""")
                    "/login" -> if (body.contains("\"code\":\"$code\"")) json.setBody("""{"token":"tok-$code","quota":{"total":30,"used":0}}""")
                        else json.setResponseCode(400).setBody("""{"detail":"验证码错误"}""")
                    "/quota" -> if (request.getHeader("Authorization") == "Bearer tok-$code") json.setBody("""{"total":30,"used":4}""")
                        else json.setResponseCode(401)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
    }

    private fun openLogin() {
        // An empty relay token, so the account screen starts signed out.
        useRelay(token = "")
        openMeTab()
        compose.onNodeWithText("账号与额度").performClick()
        waitFor("登录后免费使用 AI 摘要")
        // hasText matches whole text by default, so this is the clickable node reading exactly
        // "登录".
        compose.onNode(hasText("登录") and hasClickAction()).performClick()
        waitFor("邮箱验证码登录")
    }

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    @Test
    fun sendCodeCountsDownThenLoginGoesBackToTheAccountWithItsQuotaAndLogoutEndsIt() {
        relay()
        openLogin()
        field("邮箱").performTextInput("me@example.com")
        compose.onNodeWithText("发送验证码").performClick()
        waitFor("验证码已发送")
        // After sending, the button shows a countdown ending in "s 后重发", and must be disabled
        // while it runs.
        waitFor("s 后重发")
        compose.onNode(hasText("s 后重发", substring = true) and hasClickAction()).assertIsNotEnabled()
        // The relay accepts only the exact code, so the field must keep just the digits of "24-68
        // 10x", giving 246810.
        field("验证码").performTextInput("24-68 10x")
        compose.onNode(hasText("登录") and hasClickAction()).performClick()
        // The quota line comes from /quota, called with the new token after login.
        waitFor("本月免费额度：已用 4 / 30 次")
        compose.onNodeWithText("邮箱验证码登录").assertDoesNotExist()
        // Both the token and the e-mail entered are saved.
        assertEquals("tok-$code" to "me@example.com", runBlocking { settingsRepository.settingsFlow.first().let { it.relayToken to it.relayEmail } })
        compose.onNodeWithText("退出登录").performClick()
        waitFor("登录后免费使用 AI 摘要")
        // Logout resets the token to an empty string.
        assertEquals("", runBlocking { settingsRepository.settingsFlow.first().relayToken })
    }

    @Test
    fun relayErrorsAreShownAndKeepTheUserOnTheForm() {
        // Sending the code gets 422, whose detail text is shown.
        relay(sendCodeStatus = 422)
        openLogin()
        field("邮箱").performTextInput("me@")
        compose.onNodeWithText("发送验证码").performClick()
        waitFor("邮箱格式不正确")
        // No countdown started, so the send button still reads "发送验证码".
        compose.onNode(hasText("发送验证码") and hasClickAction()).assertExists()
        field("验证码").performTextInput("111111")
        compose.onNode(hasText("登录") and hasClickAction()).performClick()
        waitFor("验证码错误")
        compose.onNodeWithText("邮箱验证码登录").assertExists()
        // A rejected code saves no token.
        assertEquals("", runBlocking { settingsRepository.settingsFlow.first().relayToken })
    }
}
