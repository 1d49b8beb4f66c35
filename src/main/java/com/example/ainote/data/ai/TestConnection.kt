/*
 * Checks a chat-completions endpoint with the given key, base URL and model by sending a one-token
 * ping, and returns a success text if any choice comes back.
 */
package com.example.ainote.data.ai

import retrofit2.HttpException

internal suspend fun AiRepository.testConnection(apiKey: String, baseUrl: String, model: String): String {
    if (apiKey.isBlank()) {
        throw AiException("请先填写 API Key。")
    }
    return try {
        val url = AiRepository.buildChatUrl(baseUrl)
        val request = ChatCompletionRequest(
            model = model.trim().ifBlank { "gpt-4o-mini" },
            messages = listOf(ChatMessage("user", "ping")),
            maxTokens = 1
        )
        val response = api.chatCompletions(url, "Bearer ${apiKey.trim()}", request)
        if (response.choices.isEmpty()) {
            throw AiException("服务返回了空结果，请检查模型名是否正确。")
        }
        "连接成功"
    } catch (e: AiException) {
        throw e
    } catch (e: HttpException) {
        throw AiException("连接失败：HTTP ${e.code()}，请检查 Base URL / API Key / 模型名。", e)
    } catch (e: Exception) {
        throw AiException("连接失败：${e.message ?: e.javaClass.simpleName}", e)
    }
}
