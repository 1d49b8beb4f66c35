package com.example.ainote.data.ai

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * chat completions 请求体。
 */
@Serializable
data class ChatCompletionRequest(
    val model: String,
    val messages: List<ChatMessage>,
    val temperature: Double = 0.7,
    @SerialName("max_tokens") val maxTokens: Int? = null,
    val stream: Boolean = false,
)
