/*
 * Checks the account page's quota request against the mock relay server. A 503 reply is shown as
 * an error message while the user stays logged in. A 401 reply on the next visit clears the stored
 * relay token and shows the logged-out text. Responses are queued in order, one for each opening
 * of the page.
 */
package app.ui.settings2

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestBase

/** The account page's quota line over the relay's /quota: a failure is shown, a rejected token logs out. */
@RunWith(RobolectricTestRunner::class)
class AccountQuotaTest : AppTestBase() {
    private fun openAccount() {
        compose.onNodeWithText("账号与额度").performClick()
        waitFor("账号")
    }

    @Test
    fun aQuotaFailureIsShownWhileARejectedTokenClearsTheLogin() {
        useRelay(token = "stale")
        server.enqueue(MockResponse().setResponseCode(503))
        // Queued second, so it answers the quota request made when the page is reopened.
        server.enqueue(MockResponse().setResponseCode(401))
        openMeTab()
        openAccount()
        waitFor("AI 请求失败：HTTP 503，请稍后再试。")
        compose.onNodeWithText("退出登录").assertExists()
        assertEquals("Bearer stale", server.takeRequest().getHeader("Authorization"))

        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("账号与额度")
        openAccount()
        waitFor("登录后免费使用 AI 摘要")
        compose.onNodeWithText("退出登录").assertDoesNotExist()
        assertEquals("", runBlocking { settingsRepository.settingsFlow.first().relayToken })
    }
}
