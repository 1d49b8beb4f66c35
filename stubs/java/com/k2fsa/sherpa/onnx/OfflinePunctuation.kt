// Stand-in for the offline punctuation model (CT-Transformer) of the native sherpa-onnx library
// (com.k2fsa.sherpa.onnx), which is not served by Maven Central and can't be had here. Only the
// members the app calls. Without the model it punctuates by plain rules: each run of whitespace
// between two CJK characters becomes "，", and text that does not end in punctuation gets "。".
// The model file must exist; it is not read.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import java.io.File

data class OfflinePunctuationModelConfig(
    var ctTransformer: String = "",
    var numThreads: Int = 1,
    var debug: Boolean = false,
    var provider: String = "cpu",
)

data class OfflinePunctuationConfig(var model: OfflinePunctuationModelConfig = OfflinePunctuationModelConfig())

class OfflinePunctuation(assetManager: AssetManager? = null, val config: OfflinePunctuationConfig) {
    init {
        require(File(config.model.ctTransformer).isFile) { "${config.model.ctTransformer} does not exist" }
    }

    fun addPunctuation(text: String): String {
        val cjk = "\\u4e00-\\u9fff"
        var out = text.trim().replace(Regex("(?<=[$cjk])\\s+(?=[$cjk])"), "，")
        if (out.isNotEmpty() && !Regex("[\\p{P}]$").containsMatchIn(out)) out += "。"
        return out
    }

    fun release() {}
}
