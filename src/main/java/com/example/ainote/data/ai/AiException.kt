/*
 * Base error for the AI layer, with a message and optional cause.
 */
package com.example.ainote.data.ai

open class AiException(message: String, cause: Throwable? = null) : Exception(message, cause)
