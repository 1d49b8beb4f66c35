/*
 * Marks authentication failures as a distinct kind of AiException.
 */
package com.example.ainote.data.ai

class AiAuthException(message: String) : AiException(message)
