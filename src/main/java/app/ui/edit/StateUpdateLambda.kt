/*
 * Dispatches on caseInfo to write an input value to state0 and reset state1, or to handle a camera
 * permission result. Three of the cases keep only digit characters from the input.
 */
package app.ui.edit

import androidx.compose.runtime.MutableState
import app.starmap.setGestureControlEnabled

/**
 * 按 [caseInfo] 分派的单参数回调：更新输入框状态（数字输入只保留数字字符）并重置另一状态，
 * 或处理相机权限请求的结果。
 */
internal class StateUpdateLambda(
    val state0: MutableState<Any?>,
    val state1: MutableState<Any?>,
    val caseInfo: Int,
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (caseInfo) {
            0 -> {
                val message = value as String
                state0.value = message
                // Clears state1 whenever state0 receives new text.
                state1.value = null
            }
            1 -> {
                val input = value as String
                // Character.isDigit also accepts non-ASCII digits. For example, "12a 3" becomes
                // "123", and an empty input yields an empty string.
                val filtered = StringBuilder()
                for (i in 0 until input.length) {
                    val c = input[i]
                    if (Character.isDigit(c)) {
                        filtered.append(c)
                    }
                }
                state0.value = filtered.toString()
                // Unlike cases 2 and 3, which write null, this case resets state1 to false.
                state1.value = false
            }
            2 -> {
                val input = value as String
                val filtered = StringBuilder()
                for (i in 0 until input.length) {
                    val c = input[i]
                    if (Character.isDigit(c)) {
                        filtered.append(c)
                    }
                }
                state0.value = filtered.toString()
                state1.value = null
            }
            3 -> {
                val input = value as String
                val filtered = StringBuilder()
                for (i in 0 until input.length) {
                    val c = input[i]
                    if (Character.isDigit(c)) {
                        filtered.append(c)
                    }
                }
                state0.value = filtered.toString()
                state1.value = null
            }
            else -> {
                // A true result enables gesture control through state0. False leaves state0
                // unchanged and writes a message to state1.
                val permissionGranted = value as Boolean
                if (permissionGranted) {
                    setGestureControlEnabled(state0, true)
                } else {
                    state1.value = "需要相机权限才能使用手势控制"
                }
            }
        }
        return Unit
    }
}
