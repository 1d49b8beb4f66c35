/*
 * Returns a value for the note editor chosen by caseId. Cases 0 and 2 reset the AI state and
 * return Unit. Case 1 returns the current engine settings. Any other case builds a new offline
 * FireRed recognizer from the model directory.
 */
package app.ui.edit

import app.speech.ModelStore
import com.k2fsa.sherpa.onnx.OfflineFireRedAsrModelConfig
import com.k2fsa.sherpa.onnx.OfflineModelConfig
import com.k2fsa.sherpa.onnx.OfflineRecognizer
import com.k2fsa.sherpa.onnx.OfflineRecognizerConfig
import java.io.File

class RecognizerFactory(
  private val viewModel: NoteEditViewModel,
  private val caseId: Int,
) : () -> Any? {

  override fun invoke(): Any? {
    return when (caseId) {
      0 -> {
        viewModel.resetAiState()
        Unit
      }
      1 -> {
        viewModel.engineSettingsState.value
      }
      2 -> {
        viewModel.resetAiState()
        Unit
      }
      else -> {
        // Offline FireRed ASR recognizer built from the downloaded model files
        val context = viewModel.context
        // Each call builds a fresh recognizer that reads the int8 encoder, decoder and tokens from
        // ModelStore.firedDir and runs on two threads. The first argument is null, so the absolute
        // file paths are used.
        OfflineRecognizer(null, OfflineRecognizerConfig(
          modelConfig = OfflineModelConfig(
            fireRedAsr = OfflineFireRedAsrModelConfig(
              encoder = File(ModelStore.firedDir(context), "encoder.int8.onnx").absolutePath,
              decoder = File(ModelStore.firedDir(context), "decoder.int8.onnx").absolutePath,
            ),
            tokens = File(ModelStore.firedDir(context), "tokens.txt").absolutePath,
            numThreads = 2, debug = false)))
      }
    }
  }
}
