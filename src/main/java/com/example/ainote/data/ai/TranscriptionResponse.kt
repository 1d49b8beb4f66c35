/*
 * Serializable holder for transcription text; a missing field decodes as an empty string.
 */
package com.example.ainote.data.ai

import kotlinx.serialization.Serializable

@Serializable
data class TranscriptionResponse(
    val text: String = ""
)
