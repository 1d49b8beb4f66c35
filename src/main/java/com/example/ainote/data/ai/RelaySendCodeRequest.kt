/*
 * Serializable body with a single email field, which has no default.
 */
package com.example.ainote.data.ai

import kotlinx.serialization.Serializable

@Serializable
data class RelaySendCodeRequest(
    val email: String
)
