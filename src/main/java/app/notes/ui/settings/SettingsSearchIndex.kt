package app.notes.ui.settings

import app.ui.settings2.SettingsSearchItem

/**
 * What the Me tab's settings search matches: the settings categories and the items of their
 * pages, by title, each opening its page (the route keys the Me tab's entries use).
 */
object SettingsSearchIndex {
    val entries: List<SettingsSearchItem> = listOf(
        SettingsSearchItem("账号与额度", "account", "账号与额度"),
        SettingsSearchItem("AI 与识别", "ai", "AI 与识别"),
        SettingsSearchItem("数据与同步", "sync", "数据与同步"),
        SettingsSearchItem("外观", "appearance", "外观"),
        SettingsSearchItem("关于", "about", "关于"),
        SettingsSearchItem("退出登录", "account", "账号与额度"),
        SettingsSearchItem("高精度识别模型", "ai", "AI 与识别"),
        SettingsSearchItem("中文精准识别模型", "ai", "AI 与识别"),
        SettingsSearchItem("多语言识别模型", "ai", "AI 与识别"),
        SettingsSearchItem("方言识别模型", "ai", "AI 与识别"),
        SettingsSearchItem("会后精修模型", "ai", "AI 与识别"),
        SettingsSearchItem("离线标点模型", "ai", "AI 与识别"),
        SettingsSearchItem("终极降噪模型", "ai", "AI 与识别"),
        SettingsSearchItem("说话人分离（会议）", "ai", "AI 与识别"),
        SettingsSearchItem("离线会议纪要模型", "ai", "AI 与识别"),
        SettingsSearchItem("WebDAV 地址", "sync", "数据与同步"),
        SettingsSearchItem("主题", "appearance", "外观"),
        SettingsSearchItem("隐私政策", "about", "关于"),
    )
}
