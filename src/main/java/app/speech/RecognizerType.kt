package app.speech

/** The offline recognizer chosen in the settings; screens map its ordinal 1 / 2 to Paraformer / Dolphin. */
enum class RecognizerType {
    SENSE_VOICE,
    PARAFORMER,
    DOLPHIN,
}

typealias AsrEngine = RecognizerType
