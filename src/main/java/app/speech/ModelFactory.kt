/*
 * Acts as a zero-argument factory whose mode picks what one call produces: mode 0 runs model
 * preparation and returns Unit, 1 builds a recognizer, 2 a Silero voice-activity detector, 3 a
 * speaker embedding extractor, 4 a GTCRN denoiser, and any other mode a DPDFNet denoiser. Every
 * branch from 2 on returns null instead of throwing when its model file is not ready or
 * construction fails, so callers must handle null. Each call builds a fresh object, and nothing is
 * cached between calls.
 */
package app.speech

import com.k2fsa.sherpa.onnx.OfflineSpeechDenoiser
import com.k2fsa.sherpa.onnx.OfflineSpeechDenoiserConfig
import com.k2fsa.sherpa.onnx.OfflineSpeechDenoiserDpdfNetModelConfig
import com.k2fsa.sherpa.onnx.OfflineSpeechDenoiserGtcrnModelConfig
import com.k2fsa.sherpa.onnx.OfflineSpeechDenoiserModelConfig
import com.k2fsa.sherpa.onnx.SileroVadModelConfig
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingExtractor
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingExtractorConfig
import com.k2fsa.sherpa.onnx.Vad
import com.k2fsa.sherpa.onnx.VadModelConfig
import java.io.File

class ModelFactory(val engine: SpeechEngine, val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> {
            // This mode runs only for its side effect, with false passed to prepareModels.
            engine.prepareModels(false)
            Unit
        }
        1 -> {
            val context = engine.appContext
            // FP32 is requested only when both the config asks for it and the SenseVoice model is
            // ready; otherwise false is passed.
            val useFp32 = engine.configProvider().useFp32 && ModelStore.isSenseVoiceModelReady(context)
            SpeechModels.createRecognizer(context, engine.configProvider().recognizerType, useFp32)
        }
        2 -> {
            val context = engine.appContext
            // On false the branch yields null without touching the model path.
            if (ModelStore.ensureVadModel(context)) {
                try {
                    val modelPath = ModelStore.vadModelFile(context).absolutePath
                    // The model is given by absolute path with a null first argument and runs on
                    // 16 kHz audio with one thread; any exception during setup becomes null.
                    Vad(
                        null,
                        VadModelConfig(
                            sileroVadModelConfig = SileroVadModelConfig(modelPath, 0.5F, 0.5F, 0.1F, 512, 20.0F),
                            sampleRate = 16000,
                            numThreads = 1,
                            debug = false
                        )
                    )
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }
        3 -> {
            val context = engine.appContext
            val dir = ModelStore.diarizationDir(context)
            // The file must match an exact byte length; a missing file reports length 0 and a
            // truncated one a smaller size, so both give null rather than a failed load.
            if (File(dir, "campplus.onnx").length() == 28281164L) {
                try {
                    val modelPath = File(ModelStore.diarizationDir(context), "campplus.onnx").absolutePath
                    SpeakerEmbeddingExtractor(null, SpeakerEmbeddingExtractorConfig(modelPath, 2, false))
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }
        4 -> {
            // Only OFF disables denoising here; any other setting, EXTREME included, gets GTCRN
            // when its file is ready.
            if (engine.configProvider().denoiseMode == DenoiseMode.OFF) {
                null
            } else if (!ModelStore.isGtcrnReady(engine.appContext)) {
                null
            } else {
                try {
                    val dir = ModelStore.denoiseDir(engine.appContext)
                    OfflineSpeechDenoiser(
                        null,
                        OfflineSpeechDenoiserConfig(
                            OfflineSpeechDenoiserModelConfig(
                                gtcrn = OfflineSpeechDenoiserGtcrnModelConfig(File(dir, "gtcrn_simple.onnx").absolutePath),
                                numThreads = 1,
                                debug = false
                            )
                        )
                    )
                } catch (e: Exception) {
                    null
                }
            }
        }
        else -> {
            // Reached for any mode outside 0 to 4; only the EXTREME setting with a ready DPDFNet
            // file yields a denoiser, and every other case returns null.
            if (engine.configProvider().denoiseMode == DenoiseMode.EXTREME) {
                if (ModelStore.isDpdfnetReady(engine.appContext)) {
                    try {
                        val dir = ModelStore.denoiseDir(engine.appContext)
                        OfflineSpeechDenoiser(
                            null,
                            OfflineSpeechDenoiserConfig(
                                OfflineSpeechDenoiserModelConfig(
                                    dpdfnet = OfflineSpeechDenoiserDpdfNetModelConfig(File(dir, "dpdfnet2.onnx").absolutePath),
                                    numThreads = 1,
                                    debug = false
                                )
                            )
                        )
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }
    }
}
