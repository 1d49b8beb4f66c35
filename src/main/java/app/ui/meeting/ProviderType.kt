package app.ui.meeting

/** Where the live meeting summary comes from: the cloud AI service or the on-device model. */
enum class ProviderType {
    CLOUD,
    OFFLINE,
}
