/*
 * Relay error body; detail is null when the field is absent.
 */
package com.example.ainote.data.ai

import kotlinx.serialization.Serializable

@Serializable
data class RelayError(val detail: String? = null)
