/*
 * Serializable login request body carrying an email and its code.
 */
package com.example.ainote.data.ai

import kotlinx.serialization.Serializable

@Serializable
data class RelayLoginRequest(val email: String, val code: String)
