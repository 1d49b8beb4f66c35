/*
 * Sends note text to an OpenAI-compatible chat service and turns the replies into strings, tag
 * lists, to-do lists or streamed text fragments. Each public feature builds a system prompt and
 * user content, then calls chat or chatStream. Both read the current settings and pick a Channel
 * through resolveChannel, either the user's own key or the relay token. HTTP failures pass through
 * mapHttpError, and other failures pass through friendlyAiError, so callers only see AiException
 * or AiAuthException. Speech transcription, quota lookup, sign-in and connection tests call the
 * API directly, with their own URL building and error wrapping.
 */
package com.example.ainote.data.ai

import app.data.model.AiSettings
import app.data.model.SettingsRepository
import util.filePart
import util.userFacingMessage
import com.example.ainote.data.local.NoteEntity
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import java.io.File
import java.io.IOException

/**
 * AI 能力的入口。请求一律使用 OpenAI 兼容格式，
 * 只需修改基础 URL、API Key、模型名即可切换模型供应商。
 */
class AiRepository(
    private val api: AiApi,
    private val settingsRepository: SettingsRepository,
    private val json: Json
) {
    /** 一次 AI 调用的目标：基础 URL、凭据、模型，以及是否走官方中继。 */
    data class Channel(val baseUrl: String, val credential: String, val model: String, val official: Boolean)

    /** 根据设置选择通道：开启自备 Key 时直连，否则使用登录中继 token。 */
    private fun resolveChannel(settings: AiSettings): Channel {
        // 用户自带 Key 不需要登录：填了 Key + 基础 URL 即可直连。
        if (settings.useOwnApiKey) {
            // Only the key is checked here; a blank base URL is still accepted, because
            // buildVersionedUrl substitutes a default host for it.
            if (settings.apiKey.isBlank()) throw AiException("尚未配置 API Key，请先到设置页填写。")
            return Channel(settings.baseUrl, settings.apiKey.trim(), settings.model, false)
        }
        // 否则必须已登录（持有中继 token）。
        if (settings.relayToken.isBlank()) throw AiAuthException(LOGIN_REQUIRED_MESSAGE)
        /**
         * The relay host comes from the system property when it is set. The model name is fixed,
         * so the user's model setting only applies to the own-key path.
         */
        return Channel(System.getProperty(RELAY_URL_PROPERTY, "https://api.relay.example"), settings.relayToken.trim(), "default", true)
    }

    /** 把 HTTP 错误码转成面向用户的友好提示。 */
    private suspend fun mapHttpError(e: HttpException, official: Boolean): Nothing {
        val code = e.code()
        // The error body is read once and parsed as RelayError; a non-JSON body or a missing field
        // becomes null, so the generic texts below are used instead.
        val serverMsg = try {
            e.response()?.errorBody()?.string()?.let {
                json.decodeFromString(RelayError.serializer(), it).detail
            }
        } catch (ex: Exception) {
            null
        }
        // The server's detail text is shown only for 400 and unlisted codes; 401, 402 and 429
        // always get fixed texts that depend on the channel.
        when (code) {
            // On the relay channel the stored credentials are cleared first and an AiAuthException
            // follows, so the UI can return to the signed-out state. With the user's own key, a
            // plain AiException is thrown and nothing is cleared.
            401 -> {
                // token 失效：清除登录态，回到未登录。
                if (official) settingsRepository.clearRelayCredentials()
                else throw AiException(userFacingMessage("API Key 无效或已过期，请检查设置。"))
                throw AiAuthException(userFacingMessage("登录已失效，请重新登录。"))
            }
            402 -> throw if (official) AiException(userFacingMessage("本月免费额度已用完，下月重置后可用，或在设置中改用自备 API Key。")) else
                AiException(userFacingMessage("AI 服务余额不足（HTTP 402）。"))
            429 -> throw AiException(userFacingMessage("操作太频繁，请稍后再试。"))
            400 -> throw AiException(userFacingMessage(serverMsg ?: "请求被拒绝：内容过长或格式不支持。"))
            else -> throw AiException(userFacingMessage(serverMsg ?: "AI 请求失败：HTTP $code，请稍后再试。"))
        }
    }

    /**
     * 通用对话：system 定义指令，user 携带笔记正文。
     * 会根据当前设置自动选择中继或自备 Key。
     */
    private suspend fun chat(systemPrompt: String, userContent: String): String = withContext(Dispatchers.IO) {
        // Settings are read once per call with first(), so a settings change made while a request
        // is running does not affect that request.
        val settings = settingsRepository.settings.first()
        val channel = resolveChannel(settings)
        // Channel resolution runs before the content check, so a missing key or login is reported
        // ahead of empty content.
        if (userContent.isBlank()) throw AiException("正文为空，请先输入内容。")

        try {
            api.chatCompletions(
                buildChatUrl(channel.baseUrl),
                "Bearer ${channel.credential}",
                ChatCompletionRequest(
                    model = channel.model,
                    messages = listOf(
                        ChatMessage(role = "system", content = systemPrompt),
                        ChatMessage(role = "user", content = userContent)
                    )
                )
            ).firstText ?: throw AiException("AI 返回了空结果。")
        } catch (e: AiException) {
            // Rethrown unchanged so that the empty-result error is not wrapped again by the
            // generic Exception branch below.
            throw e
        } catch (e: HttpException) {
            // mapHttpError returns Nothing and always throws, so this branch never yields a value.
            mapHttpError(e, channel.official)
        } catch (e: Exception) {
            // 网络问题等统一返回友好提示，避免未处理异常带来的崩溃
            throw AiException(friendlyAiError(e), e)
        }
    }

    /**
     * 流式对话（SSE）：增量 emit 模型输出的文本片段。
     * 用于 askStream / explainTermStream 这类纯问答场景。
     * 会把 OpenAI 兼容的 `data: {json}` 行解析为 delta content 逐个吐出；遇 `[DONE]` 结束。
     * 响应体在读取结束或出错时由 use 关闭。
     */
    private fun chatStream(systemPrompt: String, userContent: String): Flow<String> = flow {
        val settings = settingsRepository.settings.first()
        val channel = resolveChannel(settings)
        // The network call is the only step inside the try below, so HTTP status errors are mapped
        // only when the stream is opened.
        if (userContent.isBlank()) throw AiException("正文为空，请先输入内容。")
        val body = try {
            api.chatCompletionsStream(
                buildChatUrl(channel.baseUrl),
                "Bearer ${channel.credential}",
                ChatCompletionRequest(
                    model = channel.model,
                    stream = true,
                    messages = listOf(
                        ChatMessage(role = "system", content = systemPrompt),
                        ChatMessage(role = "user", content = userContent)
                    )
                )
            )
        } catch (e: AiException) {
            throw e
        } catch (e: HttpException) {
            mapHttpError(e, channel.official)
        } catch (e: Exception) {
            throw AiException(friendlyAiError(e), e)
        }
        // use closes the response body whether the loop ends by end of stream, [DONE], an
        // exception, or the collector cancelling.
        body.use { response ->
            val source = response.source()
            while (true) {
                val line = source.readUtf8Line() ?: break   // null = 流结束
                // Only SSE data lines carry chunks; for example, "data: {...}" passes and "event:
                // x" or a blank separator line is skipped.
                if (!line.startsWith("data:")) continue      // 跳过注释/事件名/空行
                val payload = line.removePrefix("data:").trim()
                if (payload == "[DONE]") break
                // A chunk that does not parse, or one without choices or delta content (for
                // example a role-only first chunk), gives null and is dropped rather than ending
                // the stream.
                val delta = try {
                    json.decodeFromString(ChatCompletionChunk.serializer(), payload)
                        .choices.firstOrNull()?.delta?.content
                } catch (e: Exception) {
                    null
                }
                if (!delta.isNullOrEmpty()) emit(delta)
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Notes are numbered from 1 in list order, and a blank title becomes 无标题. For example, one
     * note gives 笔记1《无标题》（标签：工作）：, its content, a blank line, then 问题：plus the question. The 问题
     * prefix keeps the result non-blank even for an empty note list, so chat's empty-content check
     * does not fire.
     */
    private fun buildAskUserContent(question: String, notes: List<NoteEntity>): String {
        val contextBuilder = StringBuilder()
        notes.forEachIndexed { index, note ->
            contextBuilder.append("笔记${index + 1}《").append(note.title.ifBlank { "无标题" }).append("》")
            if (note.folder.isNotBlank()) contextBuilder.append("（标签：").append(note.folder).append("）")
            contextBuilder.append("：\n").append(note.content).append("\n\n")
        }
        return contextBuilder.append("问题：").append(question).toString()
    }

    /** 一键应用某个模板（把正文交给模板的系统提示词）。 */
    suspend fun applyTemplate(template: AiTemplate, content: String): String =
        chat(systemPrompt = template.systemPrompt, userContent = content)

    /** 自动打标签：根据正文给出 1-3 个短标签。返回已去除空白的标签列表。 */
    suspend fun suggestTags(content: String): List<String> {
        val result = chat(
            systemPrompt = "你是标签助手。根据用户的笔记内容给出 1 到 3 个简短的分类标签，用逗号分隔，只输出标签本身，不要附加解释。",
            userContent = content
        )
        // Both ASCII and full-width separators are accepted. For example, "工作，#会议、学习\n其他" becomes
        // 工作, 会议, 学习; the fourth tag is cut by take(3).
        return result.split(',', '，', '、', '\n')
            .map { it.trim().trim('#') }
            .filter { it.isNotEmpty() }
            .take(3)
    }

    /**
     * 知识库问答：把相关笔记拼进上下文，让模型基于这些笔记回答。
     */
    suspend fun ask(question: String, contextNotes: List<NoteEntity>): String =
        chat(
            systemPrompt = ASK_SYSTEM_PROMPT,
            userContent = buildAskUserContent(question, contextNotes)
        )

    /** 流式问答：[ask] 的流式版，回答逐段输出。 */
    fun askStream(question: String, contextNotes: List<NoteEntity>): Flow<String> =
        chatStream(
            systemPrompt = ASK_SYSTEM_PROMPT,
            userContent = buildAskUserContent(question, contextNotes)
        )

    /** 主题聚类：把「id: 标题」列表交给模型聚成若干主题，返回模型输出的 JSON 文本。 */
    suspend fun clusterNoteTitles(notes: List<Pair<Long, String>>): String = chat(
        systemPrompt =
            "你是笔记主题聚类助手。输入是「id: 标题」列表，每行一条。" +
                "把语义相近的笔记聚成 3 到 8 个主题，每个主题起 2 到 6 个字的简体中文名。" +
                "只输出 JSON：{\"groups\":[{\"name\":\"主题名\",\"ids\":[1,2]}]}，不要输出任何解释；" +
                "输入中的每个 id 必须恰好出现一次。",
        userContent = notes.joinToString("\n") { "${it.first}: ${it.second}" }
    )

    /** 文字转写：云端语音识别。复用 OpenAI 兼容的 /audio/transcriptions 接口。 */
    suspend fun transcribeAudio(file: File): String = withContext(Dispatchers.IO) {
        // Transcription skips resolveChannel and the relay entirely. It uses its own base URL,
        // model and key settings.
        val settings = settingsRepository.settings.first()
        if (!settings.cloudTranscribeEnabled) throw AiException("未开启云端语音转写，请到设置页配置。")
        // 转写优先用独立的 cloudApiKey，若未填则回落到主 apiKey（两者可能是同一个）。
        val key = settings.cloudApiKey.ifBlank { settings.apiKey }.ifBlank { throw AiException("云端转写未配置 API Key。") }
        if (!file.exists()) throw AiException("录音文件不存在。")
        try {
            // The part is always labelled audio/wav, whatever the file's actual format.
            val audio = file.asRequestBody("audio/wav".toMediaType())
            val part = filePart(file.name, audio)
            val model = settings.cloudModel.toRequestBody("text/plain".toMediaType())
            val url = buildVersionedUrl(settings.cloudBaseUrl, "audio/transcriptions")
            val text = api.transcribe(
                url,
                "Bearer ${key.trim()}",
                part,
                model
            ).text
            if (text.isBlank()) throw AiException("云端转写返回了空结果。")
            text
        } catch (e: AiException) {
            throw e
        } catch (e: Exception) {
            // Every non-AiException failure, including HTTP errors, is wrapped here, so
            // mapHttpError is not used and relay credentials are not cleared on a 401.
            throw AiException(userFacingMessage("云端转写失败：${e.message ?: e.javaClass.simpleName}"), e)
        }
    }

    /** 思维导图：把笔记整理成 Mermaid `mindmap` 语法（根节点 = 中心主题，下级 = 要点）。 */
    suspend fun generateMindmap(content: String): String = chat(
        systemPrompt =
            "你是思维导图助手。请把用户的笔记内容整理成 Mermaid mindmap 代码。" +
                "严格要求：第一行必须是 mindmap，第二行用 root((主题)) 给出中心主题，之后用缩进表达层级，节点文字保持简短；" +
                "只输出 Mermaid 代码本身，不要用 ``` 包裹，不要输出任何解释。",
        userContent = content
    ).trim().removePrefix("```mermaid").removePrefix("```").removeSuffix("```").trim()

    /** 本周复盘：把最近一周的笔记 + 会议纪要汇总成 Markdown 周报。 */
    suspend fun generateWeeklyReport(notes: List<NoteEntity>): String {
        // Each note is capped at MAX_NOTE_CHARS_PER_NOTE before joining, and the whole text is
        // capped again below. Notes late in the list can therefore be cut off entirely once the
        // total passes MAX_WEEKLY_INPUT_CHARS.
        val collected = StringBuilder()
        notes.forEach { note ->
            collected.append("《").append(note.title.ifBlank { "无标题" }).append("》")
            if (note.folder.isNotBlank()) collected.append("（").append(note.folder).append("）")
            collected.append("：\n")
            collected.append(note.content.take(MAX_NOTE_CHARS_PER_NOTE)).append("\n\n")
        }
        return chat(
            systemPrompt =
                "你是用户的个人助理。以下是用户最近一周的笔记和会议纪要，请用简体中文生成一份排版精美的周报（Markdown 格式），" +
                    "要求：用 ## 分级标题组织为三个小节：## 📌 本周要点（合并同类事项，突出最重要的进展，用列表）、" +
                    "## ✅ 待办跟进（用 Markdown 表格，列：事项 | 来源 | 状态）、## 🚀 下周建议（简短、可执行，用列表）。" +
                    "emoji 每个标题最多一个，正文不要用；不要编造笔记中没有的内容。",
            userContent = collected.toString().take(MAX_WEEKLY_INPUT_CHARS)
        )
    }

    /** 退出登录：清除中继登录凭据。 */
    suspend fun logout() {
        // Only the relay sign-in is cleared; any own API key in settings stays as it is.
        settingsRepository.clearRelayCredentials()
    }

    /** 文字润色：在保持原意的前提下润色笔记文字，使其更通顺、清晰。 */
    suspend fun polish(content: String): String = chat(
        systemPrompt = "你是一个文字润色助手，请在保持原意的前提下润色用户的笔记文字，使其更通顺、清晰。直接输出润色后的全文，不要附加解释。",
        userContent = content
    )

    /** 会议实时摘要：根据截至目前的转写内容返回 3-6 条要点。 */
    suspend fun summarizeLiveMeeting(transcript: String): String =
        chat(
            systemPrompt = "你是会议纪要助手。以下是会议截至目前的转写内容，请用简体中文提炼 3 到 6 条要点，每条一行、以 \"- \" 开头，只输出要点本身，不要标题、不要编号、不要附加解释。",
            userContent = transcript
        )

    /** 语音标点：给语音转写文字加标点、分段，不增删改任何字词。 */
    suspend fun punctuate(content: String): String =
        chat(
            systemPrompt =
                "你是语音转写标点助手。请为用户给出的语音转写文字添加标点符号和必要的分段。" +
                    "严格要求：绝不修改、替换、增删任何字词（包括同音字也不要纠正），保持原文用字完全不变；" +
                    "不附加任何解释，直接输出加好标点的原文。",
            userContent = content
        )

    /** 智能待办提取：扫描笔记正文，抽出其中的待办事项，每行一条。 */
    suspend fun extractTodos(content: String): List<String> {
        // The prompt asks for empty output when there are no to-dos. A blank reply still counts as
        // a result here, because chat only rejects a null reply.
        val result = chat(
            systemPrompt =
                "你是待办提取助手。请从用户的笔记中识别所有待办事项，每行输出一个，以 \"- \" 开头，" +
                    "只输出待办本身，不要编号、不要附加解释。如果没有待办事项，输出空。",
            userContent = content
        )
        // A leading run of dashes, asterisks, bullets, digits and dots is stripped. For example,
        // "1. 买菜" and "- 买菜" both become 买菜, and empty lines are dropped.
        return result.lines().map { it.replace(Regex("^\\s*[-*•\\d.]+\\s*"), "").trim() }.filter { it.isNotEmpty() }
    }

    /** 摘要：为笔记生成不超过 5 句话的简洁摘要。 */
    suspend fun summarize(content: String): String = chat(
        systemPrompt = "你是一个笔记助手，请用简体中文为用户的笔记生成简洁的摘要（不超过 5 句话）。",
        userContent = content
    )

    /** 知识树：把笔记提炼为一张知识卡片的正文。 */
    suspend fun summarizeTreeRoot(title: String, content: String): String = chat(
        systemPrompt =
            "你是知识卡片助手。请用简体中文把用户的笔记提炼为一张知识卡片的正文：" +
                "3 到 5 句话概括核心内容，保留关键术语原文，不超过 150 字，直接输出正文，不要标题。",
        userContent = "标题：《$title》\n正文：\n${content.take(4000)}"
    )

    /** 选中知识卡片正文中的一个词，结合上下文用大白话解释它（简短即可，供卡片讲解用）。 */
    fun explainTermStream(term: String, cardTitle: String, cardContent: String): Flow<String> =
        chatStream(
            systemPrompt =
                "你是严谨而通俗的知识讲解助手。用户正在阅读一张知识卡片，想深入了解其中一个术语。" +
                    "请按以下结构用简体中文解释该术语：先用一句话给出通俗解释，再给出准确的定义，最后举一个具体例子。" +
                    "全文不超过 150 字，不要使用 Markdown 标题。",
            userContent = "卡片标题：《$cardTitle》\n卡片正文：\n${cardContent.take(1500)}\n\n请解释术语：「$term」"
        )

    /** 调用后端 `/quota` 端点，获取用户额度。 */
    suspend fun fetchQuota(): RelayQuota = withContext(Dispatchers.IO) {
        // Quota is fetched with the relay token even when useOwnApiKey is on, because this path
        // does not go through resolveChannel.
        val settings = settingsRepository.settings.first()
        val token = settings.relayToken
        if (token.isBlank()) throw AiAuthException(LOGIN_REQUIRED_MESSAGE)
        try {
            val url = System.getProperty(RELAY_URL_PROPERTY, "https://api.relay.example").trimEnd('/') + "/quota"
            api.relayQuota(url, "Bearer ${token.trim()}")
        } catch (e: AiException) {
            throw e
        } catch (e: HttpException) {
            // Passing official = true means a 401 here also clears the stored relay credentials.
            mapHttpError(e, official = true)
        } catch (e: Exception) {
            throw AiException("获取额度失败：${e.message ?: e.javaClass.simpleName}", e)
        }
    }

    /** 请求中继服务向账号发送登录验证码，返回服务端提示。 */
    suspend fun sendLoginCode(account: String): String = withContext(Dispatchers.IO) {
        try {
            val url = System.getProperty(RELAY_URL_PROPERTY, "https://api.relay.example").trimEnd('/') + "/login/code"
            // Nothing here requires a stored token, so sending a code works before sign-in.
            api.relaySendCode(url, RelaySendCodeRequest(account)).message
        } catch (e: HttpException) {
            // The server's detail text is preferred; runCatching turns any body-read or parse
            // failure into null, so the fallback message is shown.
            val msg = runCatching {
                e.response()?.errorBody()?.string()?.let {
                    json.decodeFromString(RelayError.serializer(), it).detail
                }
            }.getOrNull()
            throw AiException(msg ?: "验证码发送失败，请稍后重试。")
        } catch (e: Exception) {
            throw AiException("连接失败：${e.message ?: e.javaClass.simpleName}", e)
        }
    }

    /** 用账号和验证码登录中继服务，返回额度信息。网络操作在 IO 线程执行。 */
    suspend fun relayLogin(account: String, code: String): RelayQuota = withContext(Dispatchers.IO) {
        try {
            val url = System.getProperty(RELAY_URL_PROPERTY, "https://api.relay.example").trimEnd('/') + "/login"
            val response = api.relayLogin(url, RelayLoginRequest(account, code))
            // Credentials are stored before the quota is returned, so a successful result means
            // the token has already been saved.
            settingsRepository.saveRelayCredentials(account, token = response.token)
            response.quota
        } catch (e: HttpException) {
            val msg = runCatching {
                e.response()?.errorBody()?.string()?.let {
                    json.decodeFromString(RelayError.serializer(), it).detail
                }
            }.getOrNull()
            throw AiException(msg ?: "验证码有误，请检查后重试。")
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it stops the coroutine instead of being reported as
            // a connection failure.
            throw e
        } catch (e: Exception) {
            throw AiException("连接失败：${e.message ?: e.javaClass.simpleName}", e)
        }
    }

    /** 用给定的 Key、基础 URL 和模型发一次最小请求，检查连通性，返回模型回复。 */
    suspend fun testConnection(apiKey: String, baseUrl: String, model: String): String = withContext(Dispatchers.IO) {
        try {
            // Uses the arguments rather than stored settings, so a key can be checked before it is
            // saved; the single ping message has no system prompt.
            api.chatCompletions(
                buildChatUrl(baseUrl),
                "Bearer ${apiKey.trim()}",
                ChatCompletionRequest(
                    model = model,
                    messages = listOf(ChatMessage(role = "user", content = "ping"))
                )
            ).firstText ?: throw AiException("AI 返回了空结果。")
        } catch (e: AiException) {
            throw e
        } catch (e: HttpException) {
            // official = false makes a 401 read as an invalid key and never clears relay
            // credentials.
            mapHttpError(e, official = false)
        } catch (e: Exception) {
            throw AiException(friendlyAiError(e), e)
        }
    }

    companion object {
        /**
         * Shared by ask and askStream, so the streamed and one-shot answers follow the same rules.
         */
        private const val ASK_SYSTEM_PROMPT =
            "你是用户的个人笔记助手。请仅根据给定的笔记内容，用简体中文回答用户的问题；" +
                "可以综合多条笔记，但不要使用笔记之外的知识。如果笔记中没有相关信息，明确回答“你的笔记中没有相关内容”，不要编造。"
        /**
         * Public so that callers can recognise or show the same sign-in prompt thrown by
         * resolveChannel and fetchQuota.
         */
        const val LOGIN_REQUIRED_MESSAGE = "登录后免费使用 AI"
        /** The system property that points the relay (sign-in, quota, relay chat) at another host; the code's own host otherwise. */
        const val RELAY_URL_PROPERTY = "ainote.relay.url"
        /**
         * Per-note cap used by generateWeeklyReport; MAX_WEEKLY_INPUT_CHARS caps the joined text
         * afterwards.
         */
        private const val MAX_NOTE_CHARS_PER_NOTE = 2000
        private const val MAX_WEEKLY_INPUT_CHARS = 12000

        /** One "id: 标题" line of the list that clusterNoteTitles sends. */
        fun toPrompt(entry: Pair<*, *>): String = "${entry.first}: ${entry.second}"

        /** 构造聊天补全端点：基础 URL 末尾已含版本号（如 /v1、/v4）时只追加 /chat/completions，否则补 /v1。 */
        fun buildChatUrl(baseUrl: String): String = buildVersionedUrl(baseUrl, "chat/completions")

        /** 在 OpenAI 兼容版本化基础 URL 上拼接任意子端点（chat/completions、audio/transcriptions 等）。 */
        fun buildVersionedUrl(baseUrl: String, path: String): String {
            // Surrounding spaces and trailing slashes are removed before the version check, and
            // blank input falls back to the default OpenAI host.
            val cleanBase = baseUrl.trim().trimEnd('/').ifBlank { "https://api.openai.com" }
            // A base ending in /v plus digits is kept as is. For example, host/v4/ becomes
            // host/v4/chat/completions, while host alone becomes host/v1/chat/completions.
            return if (Regex("/v\\d+$").containsMatchIn(cleanBase)) "$cleanBase/$path" else "$cleanBase/v1/$path"
        }

        /**
         * 把 LLM 调用里的网络/解析/超时类异常转成友好的中文提示，避免异常信息直接露给用户或崩溃。
         */
        fun friendlyAiError(e: Throwable): String = when (e) {
            is IOException -> userFacingMessage("网络不太稳，检查一下连接")
            else -> {
                // Other messages are cut to 80 characters so that long server or parser text does
                // not flood the UI; null or blank messages get the generic text.
                val msg = e.message?.take(80)
                if (msg.isNullOrBlank()) userFacingMessage("AI 暂时走神了，请稍后再试") else userFacingMessage("AI 请求失败：$msg")
            }
        }
    }
}
