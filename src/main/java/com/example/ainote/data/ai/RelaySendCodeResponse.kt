/*
 * Decoded reply with an ok flag and message; absent fields give false and empty.
 */
package com.example.ainote.data.ai

import kotlinx.serialization.Serializable

@Serializable
data class RelaySendCodeResponse(
    val ok: Boolean = false,
    val message: String = ""
)
