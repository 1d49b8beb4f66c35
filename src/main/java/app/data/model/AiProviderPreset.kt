/*
 * Supplies a fixed list of OpenAI-protocol provider choices. Each one pairs a display label with a
 * base URL and a default model, and the empty custom entry comes last.
 */
package app.data.model

/**
 * 常见 OpenAI 协议兼容 provider 预设：OpenAI、Kimi（moonshot）、DeepSeek、智谱 GLM、通义千问、MiniMax。
 */
data class AiProviderPreset(val label: String, val baseUrl: String, val model: String) {
    companion object {
        // 自定义 = 不预填地址 / 模型，置于列表末尾
        val custom = AiProviderPreset("自定义", "", "")

        /**
         * List order is display order. The last element is the shared custom value, and data-class
         * equality lets callers spot it by comparing.
         */
        val presets = listOf(
            AiProviderPreset("OpenAI", "https://api.openai.com", "gpt-4o-mini"),
            AiProviderPreset("Kimi（月之暗面）", "https://api.moonshot.cn", "moonshot-v1-8k"),
            AiProviderPreset("DeepSeek", "https://api.deepseek.com", "deepseek-chat"),
            AiProviderPreset("智谱 GLM", "https://open.bigmodel.cn/api/paas/v4", "glm-4-flash"),
            AiProviderPreset("通义千问", "https://dashscope.aliyuncs.com/compatible-mode", "qwen-plus"),
            AiProviderPreset("MiniMax", "https://api.minimaxi.com", "MiniMax-Text-01"),
            custom,
        )
    }
}
