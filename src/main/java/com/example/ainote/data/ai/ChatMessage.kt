/*
 * One serializable chat turn; role and content are both required.
 */
package com.example.ainote.data.ai

import kotlinx.serialization.Serializable

@Serializable
data class ChatMessage(val role: String, val content: String)
