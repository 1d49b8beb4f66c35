/*
 * Writes a callback value into a single MutableState, and mode picks the cast and any conversion.
 * A value of the wrong type throws ClassCastException.
 */
package app.notes.ui

import android.content.Context
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.IntSize

class StateSetter(
    private val mode: Int,
    private val state: MutableState<Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> { state.value = value as String; return Unit }
            1 -> { state.value = value as Boolean; return Unit }
            2 -> { state.value = value as Boolean; return Unit }
            3 -> { state.value = value as Boolean; return Unit }
            4 -> { state.value = value as Boolean; return Unit }
            5 -> { state.value = value as String; return Unit }
            6 -> {
                val ok = value as Int
                // The count becomes a message, so 3 yields a text naming 3 cleared notes. Zero or
                // a negative count yields the no-notes text.
                state.value = if (ok > 0) "已清除 $ok 条导入笔记（回收站可找回）" else "没有导入中的笔记"
                return Unit
            }
            7 -> { state.value = value as ListUiState; return Unit }
            // Only a false value writes anything, and it stores true. A true value leaves the
            // state unchanged.
            8 -> { if (!(value as Boolean)) state.value = true; return Unit }
            9 -> { state.value = value as Boolean; return Unit }
            10 -> { state.value = value as IntSize; return Unit }
            11 -> { val newName = value as String; state.value = newName; return Unit }
            // Mode 12 acts as a view factory. It builds a PreviewView set to FILL_CENTER, stores
            // it and returns it in place of Unit.
            12 -> { val ctx = value as Context; return PreviewView(ctx).apply { scaleType = PreviewView.ScaleType.FILL_CENTER }.also { state.value = it } }
            else -> { val result = value as TextLayoutResult; state.value = result; return Unit }
        }
    }
}
