package com.example.ainote.data.ai

/**
 * AIGC 隐式标识。
 *
 * - MD：文件末尾 HTML 注释。
 * - TXT：文件末尾「【本文件包含 AI 生成内容 · AI Note】」中文隐式说明。
 */
object AigcMarker {

    const val MARKDOWN = "<!-- AIGC: 本文件包含 AI 生成内容（AI Note） -->"

    const val PLAIN = "【本文件包含 AI 生成内容 · AI Note】"

    /**
     * 将标识追加到文件内容末尾；markdown 为 true 时用 HTML 注释，否则中文说明。空白内容原样返回。
     */
    fun appendTo(text: String, markdown: Boolean): String {
        // Blank input is returned unchanged, so an empty file gets no marker.
        if (text.isBlank()) return text
        val marker = if (markdown) MARKDOWN else PLAIN
        // Surrounding whitespace is trimmed, so " a " becomes "a\n\n<marker>\n".
        return "${text.trim()}\n\n$marker\n"
    }
}
