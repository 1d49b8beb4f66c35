package preferences

/** The app-lock PIN check; written as app.data.model.PinVerifier. */
typealias DataSourceModePinVerifier = app.data.model.PinVerifier
