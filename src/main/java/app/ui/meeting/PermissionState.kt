package app.ui.meeting

/** Which microphone-permission dialog the meeting screen shows, if any. */
enum class PermissionState {
    NONE,
    RATIONALE,
    GO_TO_SETTINGS,
}
