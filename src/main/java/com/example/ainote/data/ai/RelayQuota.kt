/*
 * Holds total and used counts; either JSON field, if absent, decodes as zero.
 */
package com.example.ainote.data.ai

import kotlinx.serialization.Serializable

@Serializable
data class RelayQuota(
    val total: Int = 0,
    val used: Int = 0
)
