package app.speech

import com.example.ainote.data.llm.OfflineMinutesModelManager

/**
 * The models the app downloads or ships, one download state each in [ModelDownloadManager].
 * SENSEVOICE is the int8 SenseVoice set, FP32 its full-precision model.onnx, GTCRN and DFN3 the
 * two denoisers, PUNC the punctuation model, MEETSUM the offline minutes (LLM) model and VAD the
 * Silero VAD shipped in the app's assets. displayName is the download size the screens show.
 */
enum class ModelType(val displayName: String) {
    SENSEVOICE("约 230MB"),
    FP32("约 936MB"),
    PARAFORMER("约 232MB"),
    DOLPHIN("约 99MB"),
    FIRERED("约 1.7GB"),
    GTCRN("约 0.5MB"),
    DFN3("约 10MB"),
    DIARIZATION("约 33MB"),
    PUNC("约 72MB"),
    MEETSUM(OfflineMinutesModelManager.MEETSUM_SIZE_HINT),
    VAD("约 2MB"),
}
