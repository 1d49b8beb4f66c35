/*
 * Decodes a chat completion reply; absent fields default to empty or null.
 */
package com.example.ainote.data.ai

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatCompletionResponse(
    val choices: List<Choice> = emptyList()
) {
    /**
     * Null when choices is empty or the first choice has no message.
     */
    val firstText: String?
        get() = choices.firstOrNull()?.message?.content

    @Serializable
    data class Choice(
        val message: ChatMessage? = null,
        @SerialName("finish_reason") val finishReason: String? = null
    )
}
