/*
 * Acts as a one-argument function chosen by mode: 0 clears the parsing flag and emits the string
 * as an error, other modes pass a map entry's string value to nameKey.
 */
package app.starmap

import app.text.formatError

class ValueMapper(private val viewModel: MindMapViewModel, private val mode: Int) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? = when (mode) {
        0 -> {
            val raw = arg as String
            viewModel.isParsing.value = false
            viewModel.errorMessage.tryEmit(if (raw.contains("未识别到文字")) raw else formatError(raw + "（首次使用需联网下载识别模型）"))
            Unit
        }
        // 其余模式：按条目的值取键
        else -> viewModel.nameKey((arg as Map.Entry<*, *>).value as String)
    }
}
