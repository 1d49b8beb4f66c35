/*
 * Models one streamed chat completion chunk as a list of choices, each with an optional delta;
 * keys the chunk leaves out decode to an empty list or null.
 */
package com.example.ainote.data.ai

import kotlinx.serialization.Serializable

/** 流式响应中的一个 chunk。 */
@Serializable
data class ChatCompletionChunk(
    val choices: List<Choice> = emptyList(),
) {

    @Serializable
    data class Choice(
        val delta: Delta? = null,
    )

    @Serializable
    data class Delta(
        /** 增量文本；可能为 null。 */
        val content: String? = null,
    )
}
