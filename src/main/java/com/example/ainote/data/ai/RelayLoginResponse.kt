/*
 * Decodes a relay login reply; absent JSON fields become an empty token, zero expires_in and zero
 * quota.
 */
package com.example.ainote.data.ai

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelayLoginResponse(
    val token: String = "",
    @SerialName("expires_in") val expiresIn: Long = 0,
    val quota: RelayQuota = RelayQuota()
)
