package app.asr

// The speech types under the package some screens import them from.
typealias ModelType = app.speech.ModelType
typealias RecognizerType = app.speech.RecognizerType
