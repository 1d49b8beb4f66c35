/*
 * Validates an email and asks the relay to send it a login code, returning the server's message or
 * a default one.
 */
package com.example.ainote.data.ai

import retrofit2.HttpException
import java.util.regex.Pattern

internal suspend fun AiRepository.sendLoginCode(email: String): String {
    val cleanEmail = email.trim()
    if (!Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matcher(cleanEmail).matches()) {
        throw AiException("请输入正确的邮箱地址。")
    }
    return try {
        val url = "https://relay.example".trimEnd('/') + "/auth/send-code"
        val response = api.relaySendCode(url, RelaySendCodeRequest(cleanEmail))
        response.message.ifBlank { "验证码已发送，请查收邮件。" }
    } catch (e: AiException) {
        throw e
    } catch (e: HttpException) {
        val code = e.code()
        throw when (code) {
            // Status codes 429 and 503 get their own messages, and any other status reports its
            // code.
            429 -> AiException("今天发送次数已达上限，请明天再试。")
            503 -> AiException("登录服务暂不可用（邮件服务未配置），请稍后再试。")
            else -> AiException("发送验证码失败：HTTP $code。")
        }
    } catch (e: Exception) {
        throw AiException("发送验证码失败：${e.message ?: e.javaClass.simpleName}", e)
    }
}
