package app.starmap

import testing.AppTestBase

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick

/**
 * Opens an entry of the list's Features tab. The first start in a JVM is slow, and a tab picked
 * before the list settles can be lost, so the tab is picked again until the entry shows.
 */
fun AppTestBase.openFeature(label: String) {
    compose.waitUntil(60_000) { compose.onAllNodes(hasTestTag("FEATURES")).fetchSemanticsNodes().isNotEmpty() }
    for (attempt in 0 until 15) {
        // The sign-in invitation may cover the list on a first start: not now.
        if (compose.onAllNodes(hasText("暂不登录，稍后开启")).fetchSemanticsNodes().isNotEmpty()) {
            compose.onNode(hasText("暂不登录，稍后开启")).performClick()
        }
        compose.onNode(hasTestTag("FEATURES")).performClick()
        try {
            compose.waitUntil(2_000) { compose.onAllNodes(hasText(label)).fetchSemanticsNodes().isNotEmpty() }
            break
        } catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
            if (attempt == 14) throw e
        }
    }
    compose.onAllNodes(hasText(label))[0].performClick()
}

/** Waits for a condition outside the UI (a stored value), letting the main looper run meanwhile. */
fun AppTestBase.eventually(condition: () -> Boolean) {
    for (i in 0 until 50) {
        compose.waitForIdle()
        if (condition()) return
        Thread.sleep(100)
    }
    throw AssertionError("condition not met in 5 s")
}
