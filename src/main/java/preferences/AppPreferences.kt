package preferences

/** The settings store; written as app.data.model.SettingsRepository. */
typealias AppPreferences = app.data.model.SettingsRepository
