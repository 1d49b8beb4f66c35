/*
 * Logs in to the relay with an email and a one-time code, saves the returned token with the email,
 * and returns the quota.
 */
package com.example.ainote.data.ai

import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun AiRepository.relayLogin(email: String, code: String): RelayQuota {
    val cleanEmail = email.trim()
    val cleanCode = code.trim()
    if (cleanCode.isEmpty()) throw AiException("请输入验证码。")
    return try {
        val url = "https://relay.example".trimEnd('/') + "/auth/login"
        val response = api.relayLogin(url, RelayLoginRequest(cleanEmail, cleanCode))
        // A blank token is treated as failure, so an empty credential is never saved.
        if (response.token.isBlank()) throw AiException("登录失败：服务未返回登录凭证。")
        settingsRepository.saveCredentials(cleanEmail, response.token)
        response.quota
    } catch (e: AiException) {
        throw e
    } catch (e: HttpException) {
        val code = e.code()
        throw when (code) {
            400 -> AiException("验证码错误或已过期，请重新获取。")
            else -> AiException("登录失败：HTTP $code。")
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        throw AiException("登录失败：${e.message ?: e.javaClass.simpleName}", e)
    }
}
