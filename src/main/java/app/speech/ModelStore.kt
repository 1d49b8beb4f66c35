/*
 * Manages on-device speech model files under filesDir/sherpa. A fixed catalogue of ModelFile
 * entries gives each file's name, size, SHA-256 and ordered source URLs, and the directory helpers
 * decide where each file lives. Readiness checks compare file sizes and, for some models, sniff
 * the ONNX header. Downloads go through downloadFiles, which fetches each missing file into a
 * .part sibling with downloadFile, verifies its size and digest, then moves it into place. The VAD
 * model is copied out of the app assets rather than downloaded, and transcribe uses that copy to
 * split 16 kHz audio into segments before SenseVoice recognition.
 */
package app.speech

import android.content.Context
import android.net.Uri
import com.k2fsa.sherpa.onnx.SileroVadModelConfig
import com.k2fsa.sherpa.onnx.Vad
import com.k2fsa.sherpa.onnx.VadModelConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 模型文件的管理：就绪判定、下载、校验与路径解析
 */
object ModelStore {

    /**
     * One downloadable file. downloadFiles tries urls in list order until one yields a file of
     * expectedSize whose SHA-256 matches expectedSha256; a null digest skips only the hash check.
     * fileName is relative to the model's directory, so a name such as model.int8.onnx can recur
     * across directories.
     */
    private data class ModelFile(
        val urls: List<String>,
        val fileName: String,
        val expectedSize: Long,
        val expectedSha256: String? = null,
    )

    /**
     * These are the int8 SenseVoice model and its tokens, kept in senseVoiceDir. The fp32
     * model.onnx below shares that directory under a different name, so both variants can coexist
     * and deleteModel removes them separately.
     */
    private val senseVoiceFiles = listOf(
        ModelFile(
            urls = listOf(
                "https://modelscope.cn/models/example-user-1/SenseVoiceSmallOnnx/resolve/master/model.int8.onnx",
                "https://downloads.example/models/sensevoice/model.int8.onnx",
            ),
            fileName = "model.int8.onnx",
            expectedSize = 239_233_841L,
            expectedSha256 = "c71f0ce00bec95b07744e116345e33d8cbbe08cef896382cf907bf4b51a2cd51",
        ),
        ModelFile(
            urls = listOf(
                "https://modelscope.cn/models/example-user-1/SenseVoiceSmallOnnx/resolve/master/tokens.txt",
                "https://downloads.example/models/sensevoice/tokens.txt",
            ),
            fileName = "tokens.txt",
            expectedSize = 315_894L,
            expectedSha256 = "f449eb28dc567533d7fa59be34e2abca8784f771850c78a47fb731a31429a1dc",
        ),
    )

    private val senseVoiceModel = ModelFile(
        urls = listOf(
            "https://hf-mirror.com/example-user-3/sherpa-onnx-sense-voice-zh-en-ja-ko-yue-2024-07-17/resolve/main/model.onnx",
            "https://downloads.example/models/sensevoice/model.onnx",
        ),
        fileName = "model.onnx",
        expectedSize = 937_617_178L,
        expectedSha256 = "977016bd9c79f9eb343430b5cc305e07ab64d5212dff41b0dcfa1694bee9a8cb",
    )

    /**
     * Both denoise models live in denoiseDir under distinct names. This one is judged by size
     * alone in isGtcrnReady.
     */
    private val gtcrnDenoiseModel = ModelFile(
        urls = listOf(
            "https://hf-mirror.com/example-user-4/gtcrn-onnx/resolve/main/gtcrn_simple.onnx",
            "https://github.com/k2-fsa/sherpa-onnx/releases/download/speech-enhancement-models/gtcrn_simple.onnx",
            "https://downloads.example/models/denoise/gtcrn_simple.onnx",
        ),
        fileName = "gtcrn_simple.onnx",
        expectedSize = 535_638L,
        expectedSha256 = "e77603ac0c23dac3227dd2d7135b3a585cbee2679048aecfa886657d3ae1b534",
    )

    private val dpdfnetDenoiseModel = ModelFile(
        urls = listOf(
            "https://hf-mirror.com/example-user-4/dpdfnet-onnx/resolve/main/dpdfnet2.onnx",
            "https://github.com/k2-fsa/sherpa-onnx/releases/download/speech-enhancement-models/dpdfnet2.onnx",
            "https://downloads.example/models/denoise/dpdfnet2.onnx",
        ),
        fileName = "dpdfnet2.onnx",
        expectedSize = 10_249_356L,
        expectedSha256 = "ce35d6025fc71df0ef10d1540e1b7916837bbfe5f6896deb744508d2cad487a9",
    )

    /**
     * Its directory, filesDir/sherpa/punct, is written out inline wherever it is used rather than
     * through a helper. The ready, download and delete code must therefore all keep the same path.
     */
    private val punctModel = ModelFile(
        urls = listOf(
            "https://hf-mirror.com/example-user-5/sherpa-onnx-punct-ct-transformer-zh-en-vocab272727-2024-04-12-int8/resolve/main/model.int8.onnx",
            "https://downloads.example/models/punct/model.int8.onnx",
        ),
        fileName = "model.int8.onnx",
        expectedSize = 75_519_198L,
        expectedSha256 = "65a3fb9f5ad7bfb96bf69e0dc4481df97f6ee60513c1d94ce981ba6effd524b1",
    )

    private val dolphinFiles = listOf(
        ModelFile(
            urls = listOf(
                "https://hf-mirror.com/example-user-3/sherpa-onnx-dolphin-base-ctc-multi-lang-int8-2025-04-02/resolve/main/model.int8.onnx",
                "https://downloads.example/models/dolphin/model.int8.onnx",
            ),
            fileName = "model.int8.onnx",
            expectedSize = 103_729_802L,
            expectedSha256 = "a3aa46c97f3f60f135ff949793cb05fabe7a0b3c484dc2e3cc699d354ee11b76",
        ),
        ModelFile(
            urls = listOf(
                "https://hf-mirror.com/example-user-3/sherpa-onnx-dolphin-base-ctc-multi-lang-int8-2025-04-02/resolve/main/tokens.txt",
                "https://downloads.example/models/dolphin/tokens.txt",
            ),
            fileName = "tokens.txt",
            expectedSize = 504_662L,
            expectedSha256 = "c3788261a51df1899ea4b210b552cd42139204de72c0ad60f6cebb199078872e",
        ),
    )

    private val paraformerFiles = listOf(
        ModelFile(
            urls = listOf(
                "https://hf-mirror.com/example-user-3/sherpa-onnx-paraformer-zh-2023-09-14/resolve/main/model.int8.onnx",
                "https://huggingface.co/example-user-3/sherpa-onnx-paraformer-zh-2023-09-14/resolve/main/model.int8.onnx",
                "https://downloads.example/models/paraformer/model.int8.onnx",
            ),
            fileName = "model.int8.onnx",
            expectedSize = 243_371_218L,
            expectedSha256 = "f36a0433bcf096bd6d6f11b80a3ac8bed110bdca632fe0d731df8d1a84475945",
        ),
        ModelFile(
            urls = listOf(
                "https://hf-mirror.com/example-user-3/sherpa-onnx-paraformer-zh-2023-09-14/resolve/main/tokens.txt",
                "https://huggingface.co/example-user-3/sherpa-onnx-paraformer-zh-2023-09-14/resolve/main/tokens.txt",
                "https://downloads.example/models/paraformer/tokens.txt",
            ),
            fileName = "tokens.txt",
            expectedSize = 75_756L,
            expectedSha256 = "59aba8873a2ed1e122c25fee421e25f283b63290efbde85c1f01a853d83cb6e6",
        ),
    )

    /**
     * FireRed has three files. Readiness header-checks only the encoder and relies on size for the
     * other two.
     */
    private val fireRedFiles = listOf(
        ModelFile(
            urls = listOf(
                "https://hf-mirror.com/example-user-3/sherpa-onnx-fire-red-asr-large-zh_en-2025-02-16/resolve/main/encoder.int8.onnx",
                "https://huggingface.co/example-user-3/sherpa-onnx-fire-red-asr-large-zh_en-2025-02-16/resolve/main/encoder.int8.onnx",
                "https://downloads.example/models/firered/encoder.int8.onnx",
            ),
            fileName = "encoder.int8.onnx",
            expectedSize = 1_293_430_814L,
            expectedSha256 = "e60cfef737a0ea324846a64eca8b9dae35898f353f4e34b62ad7e536e2d86add",
        ),
        ModelFile(
            urls = listOf(
                "https://hf-mirror.com/example-user-3/sherpa-onnx-fire-red-asr-large-zh_en-2025-02-16/resolve/main/decoder.int8.onnx",
                "https://huggingface.co/example-user-3/sherpa-onnx-fire-red-asr-large-zh_en-2025-02-16/resolve/main/decoder.int8.onnx",
                "https://downloads.example/models/firered/decoder.int8.onnx",
            ),
            fileName = "decoder.int8.onnx",
            expectedSize = 445_469_383L,
            expectedSha256 = "c08b9d0297ed17ad84087085e27a4adedcc4e8b3ef14770369f1665681cc507d",
        ),
        ModelFile(
            urls = listOf(
                "https://hf-mirror.com/example-user-3/sherpa-onnx-fire-red-asr-large-zh_en-2025-02-16/resolve/main/tokens.txt",
                "https://huggingface.co/example-user-3/sherpa-onnx-fire-red-asr-large-zh_en-2025-02-16/resolve/main/tokens.txt",
                "https://downloads.example/models/firered/tokens.txt",
            ),
            fileName = "tokens.txt",
            expectedSize = 71_448L,
            expectedSha256 = "6907215aeb034f6926b26bf8abfd650f756781622480a2342ec1f29b2072cafe",
        ),
    )

    /**
     * The saved name comes from fileName, not from the URL path. For example, a source ending in
     * model.onnx is stored as pyannote.onnx.
     */
    private val diarizationFiles = listOf(
        ModelFile(
            urls = listOf(
                "https://modelscope.cn/models/example-user-2/sherpa-onnx-pyannote-segmentation-3-0/resolve/master/model.onnx",
                "https://downloads.example/models/diarization/pyannote.onnx",
            ),
            fileName = "pyannote.onnx",
            expectedSize = 5_992_913L,
            expectedSha256 = "220ad67ca923bef2fa91f2390c786097bf305bceb5e261d4af67b38e938e1079",
        ),
        ModelFile(
            urls = listOf(
                "https://hf-mirror.com/example-user-3/speaker-embedding-models/resolve/main/3dspeaker_speech_campplus_sv_zh_en_16k-common_advanced.onnx",
                "https://github.com/k2-fsa/sherpa-onnx/releases/download/speaker-recongition-models/3dspeaker_speech_campplus_sv_zh_en_16k-common_advanced.onnx",
                "https://downloads.example/models/diarization/campplus.onnx",
            ),
            fileName = "campplus.onnx",
            expectedSize = 28_281_164L,
            expectedSha256 = "aa3cfc16963a10586a9393f5035d6d6b57e98d358b347f80c2a30bf4f00ceba2",
        ),
    )

    val downloadMutex = Mutex()

    /**
     * Every probe and transfer uses this client. In OkHttp the 300 s read timeout limits a stall
     * between reads, not the total time taken by a large file.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(300L, TimeUnit.SECONDS)
        .build()

    /** 随包发布的 VAD 模型（assets 内）的大小 */
    private const val VAD_MODEL_SIZE = 2_243_022L

    /**
     * Each model family has its own folder under filesDir/sherpa. The ready, download and delete
     * paths must resolve through the same helper, or files are looked for in the wrong place.
     */
    fun paraformerDir(context: Context): File = File(context.filesDir, "sherpa/paraformer")

    fun denoiseDir(context: Context): File = File(context.filesDir, "sherpa/denoise")

    fun dolphinDir(context: Context): File = File(context.filesDir, "sherpa/dolphin")

    fun diarizationDir(context: Context): File = File(context.filesDir, "sherpa/diarization")

    /** FireRedASR 模型目录 */
    fun firedDir(context: Context): File = File(context.filesDir, "sherpa/firered")

    /** SenseVoice 模型目录 */
    fun senseVoiceDir(context: Context): File = File(context.filesDir, "sherpa/sensevoice")

    /**
     * Ready means every file has its expected byte length and the model starts with a plausible
     * ONNX header; SHA-256 is checked only while downloading. A missing file reports length 0, so
     * it fails the size test.
     */
    fun isParaformerReady(context: Context): Boolean =
        allFilesMatch(paraformerDir(context), paraformerFiles) &&
            isValidOnnx(File(paraformerDir(context), "model.int8.onnx"))

    fun isDolphinReady(context: Context): Boolean =
        allFilesMatch(dolphinDir(context), dolphinFiles) &&
            isValidOnnx(File(dolphinDir(context), "model.int8.onnx"))

    /**
     * Unlike the other checks, this one can write to disk. ensureVadModel copies the VAD model out
     * of assets when its copy is missing or wrong, and SenseVoice counts as ready only when that
     * succeeds.
     */
    fun isSenseVoiceReady(context: Context): Boolean =
        allFilesMatch(senseVoiceDir(context), senseVoiceFiles) && ensureVadModel(context)

    fun isSenseVoiceModelReady(context: Context): Boolean {
        val dir = senseVoiceDir(context)
        val file = File(dir, senseVoiceModel.fileName)
        // This covers only the fp32 model.onnx. The int8 files in the same directory are judged by
        // isSenseVoiceReady.
        return file.length() == senseVoiceModel.expectedSize && isValidOnnx(file)
    }

    fun isGtcrnReady(context: Context): Boolean {
        val file = File(denoiseDir(context), gtcrnDenoiseModel.fileName)
        // Size alone decides readiness for this model; its header is not sniffed.
        return file.length() == gtcrnDenoiseModel.expectedSize
    }

    @JvmStatic
    fun isDiarizationReady(context: Context): Boolean =
        allFilesMatch(diarizationDir(context), diarizationFiles)

    fun isPunctReady(context: Context): Boolean {
        val file = File(File(context.filesDir, "sherpa/punct"), punctModel.fileName)
        return file.length() == punctModel.expectedSize && isValidOnnx(file)
    }

    fun isFireRedReady(context: Context): Boolean =
        allFilesMatch(firedDir(context), fireRedFiles) &&
            isValidOnnx(File(firedDir(context), "encoder.int8.onnx"))

    fun isDpdfnetReady(context: Context): Boolean {
        val file = File(denoiseDir(context), dpdfnetDenoiseModel.fileName)
        return file.length() == dpdfnetDenoiseModel.expectedSize && isValidOnnx(file)
    }

    /**
     * Runs on the IO dispatcher because downloadFile makes blocking OkHttp calls. The total is the
     * sum of the expected sizes, so onProgress receives a fraction from 0 to 1 across all files;
     * here that is 243_371_218 + 75_756 = 243_446_974 bytes.
     */
    suspend fun downloadParaformerModels(context: Context, onProgress: (Float) -> Unit) {
        withContext(Dispatchers.IO) {
            downloadFiles(paraformerDir(context), paraformerFiles, paraformerFiles.sumOf { it.expectedSize }, onProgress)
        }
    }

    suspend fun downloadSenseVoiceModels(context: Context, onProgress: (Float) -> Unit) {
        withContext(Dispatchers.IO) {
            downloadFiles(senseVoiceDir(context), senseVoiceFiles, senseVoiceFiles.sumOf { it.expectedSize }, onProgress)
        }
    }

    suspend fun downloadFireRedModels(context: Context, onProgress: (Float) -> Unit) {
        withContext(Dispatchers.IO) {
            downloadFiles(firedDir(context), fireRedFiles, fireRedFiles.sumOf { it.expectedSize }, onProgress)
        }
    }

    /**
     * For a single file its own expectedSize is the total, so progress is the fraction of that one
     * file.
     */
    suspend fun downloadGtcrnModel(context: Context, onProgress: (Float) -> Unit) {
        withContext(Dispatchers.IO) {
            downloadFiles(denoiseDir(context), listOf(gtcrnDenoiseModel), gtcrnDenoiseModel.expectedSize, onProgress)
        }
    }

    suspend fun downloadSenseVoiceModel(context: Context, onProgress: (Float) -> Unit) {
        withContext(Dispatchers.IO) {
            downloadFiles(senseVoiceDir(context), listOf(senseVoiceModel), senseVoiceModel.expectedSize, onProgress)
        }
    }

    suspend fun downloadDiarizationModels(context: Context, onProgress: (Float) -> Unit) {
        withContext(Dispatchers.IO) {
            downloadFiles(diarizationDir(context), diarizationFiles, diarizationFiles.sumOf { it.expectedSize }, onProgress)
        }
    }

    suspend fun downloadDolphinModels(context: Context, onProgress: (Float) -> Unit) {
        withContext(Dispatchers.IO) {
            downloadFiles(dolphinDir(context), dolphinFiles, dolphinFiles.sumOf { it.expectedSize }, onProgress)
        }
    }

    suspend fun downloadDpdfnetModel(context: Context, onProgress: (Float) -> Unit) {
        withContext(Dispatchers.IO) {
            downloadFiles(denoiseDir(context), listOf(dpdfnetDenoiseModel), dpdfnetDenoiseModel.expectedSize, onProgress)
        }
    }

    suspend fun downloadPunctModel(context: Context, onProgress: (Float) -> Unit) {
        withContext(Dispatchers.IO) {
            downloadFiles(File(context.filesDir, "sherpa/punct"), listOf(punctModel), punctModel.expectedSize, onProgress)
        }
    }

    /** 轻量校验 onnx 文件头，判断文件是否像一个有效模型 */
    private fun isValidOnnx(file: File): Boolean = try {
        // Any exception, such as a missing or unreadable file, becomes false through the outer
        // catch. The return false inside use leaves isValidOnnx itself, because use is inline.
        file.inputStream().use { ins ->
            val header = ByteArray(8)
            // 首字节应为 ir_version 字段的 field key（0x08），接着是 1..9 的版本号 varint
            if (ins.read(header) < 2 || header[0] != 0x08.toByte()) return false
            // Decodes the protobuf varint that follows the key. The low seven bits of each byte
            // are placed at shifts growing by 7, until a byte without the high bit. Bytes 08 07
            // give 7 and pass, 08 0A give 10 and fail, and 08 81 01 give 129 and fail. A short
            // read leaves zeros in the buffer, and a zero byte ends the loop.
            var version = 0
            var shift = 0
            for (i in 1 until header.size) {
                val b = header[i].toInt() and 0xFF
                version = version or ((b and 0x7F) shl shift)
                if (b and 0x80 == 0) break
                shift += 7
            }
            version in 1..9
        }
    } catch (_: Exception) {
        false
    }

    /** 保证 VAD 模型就绪：已有副本有效则复用，否则从 assets 拷贝 */
    fun ensureVadModel(context: Context): Boolean {
        val target = vadModelFile(context)
        // Reuse needs both the exact bundled size and a valid header. Anything else is overwritten
        // by a fresh copy.
        if (target.length() == VAD_MODEL_SIZE && isValidOnnx(target)) return true
        return try {
            // mkdirs is needed on first run, because FileOutputStream cannot create the missing
            // sherpa/vad folder.
            target.parentFile?.mkdirs()
            context.assets.open("sherpa/vad/silero_vad.onnx").use { input ->
                FileOutputStream(target).use { output -> input.copyTo(output) }
            }
            // Success is judged only by comparing the copied length with VAD_MODEL_SIZE. The asset
            // is saved under the name model.onnx, which is the path vadModelFile returns.
            target.length() == VAD_MODEL_SIZE
        } catch (_: Exception) {
            // 清理拷贝失败留下的残缺文件，避免下次按大小误判为就绪
            target.delete()
            false
        }
    }

    /** VAD 是否就绪（必要时从 assets 拷贝） */
    fun isVadReady(context: Context): Boolean = ensureVadModel(context)

    /** VAD 随包发布：“下载”即从 assets 拷贝到 filesDir */
    suspend fun downloadVadModel(context: Context, onProgress: (Float) -> Unit) {
        withContext(Dispatchers.IO) {
            // ensureVadModel signals failure only by returning false, so it is turned into an
            // IOException here. Progress jumps straight to 1 because the copy reports no
            // intermediate steps.
            if (!ensureVadModel(context)) throw IOException()
            onProgress(1f)
        }
    }

    /** 删除某个模型的文件（连同残留的 .part）；MEETSUM 由离线纪要模型管理器删除 */
    fun deleteModel(context: Context, type: ModelType) {
        // This when is an expression over ModelType, so a new enum constant will not compile until
        // it gets a branch here. FP32 removes only model.onnx, while SENSEVOICE removes the int8
        // model and tokens, leaving the other variant intact.
        val files = when (type) {
            ModelType.SENSEVOICE -> senseVoiceFiles.map { File(senseVoiceDir(context), it.fileName) }
            ModelType.FP32 -> listOf(File(senseVoiceDir(context), senseVoiceModel.fileName))
            ModelType.PARAFORMER -> paraformerFiles.map { File(paraformerDir(context), it.fileName) }
            ModelType.DOLPHIN -> dolphinFiles.map { File(dolphinDir(context), it.fileName) }
            ModelType.FIRERED -> fireRedFiles.map { File(firedDir(context), it.fileName) }
            ModelType.GTCRN -> listOf(File(denoiseDir(context), gtcrnDenoiseModel.fileName))
            ModelType.DFN3 -> listOf(File(denoiseDir(context), dpdfnetDenoiseModel.fileName))
            ModelType.DIARIZATION -> diarizationFiles.map { File(diarizationDir(context), it.fileName) }
            ModelType.PUNC -> listOf(File(File(context.filesDir, "sherpa/punct"), punctModel.fileName))
            ModelType.VAD -> listOf(vadModelFile(context))
            ModelType.MEETSUM -> emptyList()
        }
        // Deleting a missing file simply returns false, so this works whether or not the model or
        // a .part exists. The .part name matches the one downloadFiles builds from fileName in the
        // same directory.
        for (file in files) {
            file.delete()
            File(file.path + ".part").delete()
        }
    }

    /**
     * ensureVadModel writes the VAD model to this path, and transcribe reads it from here.
     */
    fun vadModelFile(context: Context): File =
        File(File(context.filesDir, "sherpa/vad"), "model.onnx")

    /** 拼接两段文本：两侧相邻字符都不是中文时以空格分隔 */
    fun joinText(base: String, addition: String): String {
        // Only trailing space of base and both ends of addition are trimmed before the empty
        // checks. If either side is empty or blank, the other trimmed side is returned.
        val left = base.trimEnd()
        val right = addition.trim()
        if (left.isEmpty()) return right
        if (right.isEmpty()) return left
        // The range is the CJK Unified Ideographs block, and a space is added only when neither
        // touching character is in it. 'hello ' and ' world' become 'hello world', while a Han
        // character such as U+4F60 on either side joins with no space. Full-width punctuation such
        // as U+FF0C lies outside the range, so Latin text before it still gets a space.
        val cjk = '\u4e00'..'\u9fff'
        if (left.last() !in cjk && right.first() !in cjk) {
            return "$left $right"
        }
        return left + right
    }

    /** 离线转写整段音频（16 kHz 单声道）：VAD 分段后用 int8 SenseVoice 逐段识别并拼接 */
    fun transcribe(context: Context, samples: FloatArray): String {
        // The VAD model is read from vadModelFile's absolute path, which exists only after
        // ensureVadModel has run. transcribe does not call ensureVadModel itself.
        val vad = Vad(
            null,
            VadModelConfig(
                sileroVadModelConfig = SileroVadModelConfig(vadModelFile(context).absolutePath, 0.5F, 0.5F, 0.2F, 512, 30.0F),
                sampleRate = 16000,
                numThreads = 1,
            ),
        )
        // Segment samples are collected into pieces before the VAD is released, so recognition
        // below never touches the released detector.
        val pieces = ArrayList<FloatArray>()
        try {
            vad.acceptWaveform(samples)
            // flush is called once the whole waveform has been accepted, so a segment still open
            // at the end is also queued.
            vad.flush()
            while (!vad.empty()) {
                pieces.add(vad.front().samples)
                vad.pop()
            }
        } finally {
            // release runs even if accepting or draining throws, freeing the detector in every
            // case.
            vad.release()
        }
        // The recognizer is taken from SpeechModels under the key sensevoice:int8. The lambda
        // builds a SENSE_VOICE recognizer from this context.
        val recognizer = SpeechModels.getOrCreateRecognizer("sensevoice:int8") {
            SpeechModels.createRecognizer(context, RecognizerType.SENSE_VOICE, false)
        }
        var text = ""
        // Segments are decoded in order and joined with joinText. With no speech segments the
        // result is the empty string.
        for (piece in pieces) text = joinText(text, SpeechEngine.decodeSamples(recognizer, piece))
        return text
    }

    /** 解码音频文件后离线转写 */
    fun transcribe(context: Context, uri: Uri): String = transcribe(context, AudioDecoder.decodeToFloats(context, uri))

    /**
     * Streams url into file and passes onProgress the file's byte length so far, including any
     * resumed prefix. A probe decides whether resuming can be trusted; otherwise a partial file is
     * still requested with Range and appended only on a 206 reply.
     */
    private suspend fun downloadFile(
        url: String,
        file: File,
        expectedSize: Long,
        onProgress: (Long) -> Unit,
    ) {
        // 探测源站是否真正支持 Range（返回 206 且总大小一致）
        val probe = Request.Builder().apply {
            url(url)
            addHeader("Range", "bytes=0-0")
        }.build()
        // Any non-2xx probe reply throws, which downloadFiles treats as a failed source. A 2xx
        // reply counts as Range support only when it is 206 and the total after the slash in
        // Content-Range equals expectedSize. For example, bytes 0-0/535638 matches a 535_638-byte
        // file.
        val rangeActuallyWorks = httpClient.newCall(probe).execute().use { response ->
            if (!response.isSuccessful) {
                if (response.code == 200) false
                else throw IOException("下载失败：HTTP ${response.code}")
            } else {
                // 206 且 Content-Range 中的总长度匹配才算支持
                val totalFromHeader = response.header("Content-Range")
                    ?.substringAfterLast('/')?.toLongOrNull()
                response.code == 206 && totalFromHeader == expectedSize
            }
        }

        // 有可信 Range 支持：从已下载的部分续传
        if (rangeActuallyWorks) {
            coroutineScope {
                // Bytes already in the .part are kept, and only the rest is requested with an
                // open-ended range.
                val resumeFrom = if (file.exists()) file.length() else 0L
                val rangedRequest = Request.Builder().apply {
                    url(url)
                    addHeader("Range", "bytes=$resumeFrom-")
                }.build()
                httpClient.newCall(rangedRequest).execute().use { response ->
                    if (!response.isSuccessful) {
                        throw IOException("下载失败：HTTP ${response.code}")
                    }
                    val body = response.body ?: throw IOException("下载失败：空响应")
                    var downloadedBytes = resumeFrom
                    // The file is opened in append mode only when bytes already exist; otherwise
                    // any empty leftover is truncated.
                    body.byteStream().use { input ->
                        FileOutputStream(file, resumeFrom > 0L).use { output ->
                            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                            while (true) {
                                // Cancellation is polled before each blocking read, so a cancelled
                                // job stops at the next buffer. The thrown
                                // java.util.concurrent.CancellationException is the class
                                // kotlinx.coroutines uses on the JVM, which is what the
                                // cancellation catches in downloadFiles rely on.
                                if (!coroutineContext.isActive) throw CancellationException()
                                val bytesRead = input.read(buffer)
                                if (bytesRead == -1) break
                                output.write(buffer, 0, bytesRead)
                                downloadedBytes += bytesRead
                                onProgress(downloadedBytes)
                            }
                        }
                    }
                }
            }
            // Returning here keeps the fallback request below from fetching the file a second
            // time.
            return
        }

        // This is the fallback for servers without trusted Range support. A Range header is still
        // sent when partial bytes exist.
        val start = if (file.exists()) file.length() else 0L
        val request = Request.Builder().apply {
            url(url)
            if (start > 0L) {
                addHeader("Range", "bytes=$start-")
            }
        }.build()

        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("下载失败：HTTP ${response.code}")
            }

            val body = response.body ?: throw IOException("下载失败：空响应")
            // Only a 206 reply continues the partial file; a full 200 body replaces it.
            val append = start > 0L && response.code == 206
            // Progress counts from start only when appending, so a replaced file is reported from
            // 0 bytes again.
            var downloadedBytes = if (append) start else 0L
            body.byteStream().use { input ->
                FileOutputStream(file, append).use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        if (!coroutineContext.isActive) throw CancellationException()
                        val bytesRead = input.read(buffer)
                        if (bytesRead == -1) break
                        output.write(buffer, 0, bytesRead)
                        downloadedBytes += bytesRead
                        onProgress(downloadedBytes)
                    }
                }
            }
        }
    }

    /**
     * The system property "ainote.models.url" (a base URL) points every source at one server, the
     * path of each source kept; unset, the listed hosts are used.
     */
    private fun sourceUrl(url: String): String =
        System.getProperty("ainote.models.url")?.let { it.trimEnd('/') + java.net.URI(url).rawPath } ?: url

    /**
     * Compares sizes only, for every listed file; an empty list gives true.
     */
    private fun allFilesMatch(dir: File, files: List<ModelFile>): Boolean =
        files.all { File(dir, it.fileName).length() == it.expectedSize }

    /** 文件流式 SHA-256（小写十六进制），按 1MB 分块读取 */
    private fun sha256Of(file: File): String {
        val digest = java.security.MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(1 shl 20)
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                digest.update(buffer, 0, read)
            }
        }
        // Each byte becomes two lowercase hex digits, giving a 64-character string that
        // downloadFiles compares ignoring case.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /** 逐文件下载（多个源依次尝试），校验大小与 SHA-256，按总字节数汇报进度；
     *  失败或取消时清理 .part 文件 */
    private suspend fun downloadFiles(dir: File, files: List<ModelFile>, totalBytes: Long, onProgress: (Float) -> Unit) {
        // Creates the model directory so the .part files can be opened for writing.
        dir.mkdirs()
        var previousBytes = 0L
        try {
            for (file in files) {
                val destination = File(dir, file.fileName)
                // A destination that already has the expected size is taken as done without
                // hashing it again. Its bytes still count toward progress.
                if (destination.length() == file.expectedSize) {
                    previousBytes += file.expectedSize
                    onProgress(previousBytes / totalBytes.toFloat())
                    continue
                }
                // A leftover ".part" from an earlier run is resumed by downloadFile where the
                // source supports Range.
                val partial = File(dir, "${file.fileName}.part")
                var lastError: Exception? = null
                var downloaded = false
                // Sources are tried in listed order, each first passed through sourceUrl. The
                // first one that passes both the size and hash checks wins.
                for (url in file.urls.map(::sourceUrl)) {
                    try {
                        // Progress is the bytes of finished files plus this file's running count,
                        // divided by totalBytes. For the paraformer pair, after the model and
                        // 37_878 tokens bytes this is 243_409_096 / 243_446_974, about 0.99984.
                        downloadFile(url, partial, file.expectedSize) { fileBytes ->
                            onProgress((previousBytes + fileBytes) / totalBytes.toFloat())
                        }
                        if (partial.length() != file.expectedSize) throw IOException("下载不完整（${partial.length()}/${file.expectedSize}）")
                        // 大小对上不代表内容对，再校验 SHA-256
                        file.expectedSha256?.let { expected ->
                            val actual = sha256Of(partial)
                            if (!actual.equals(expected, ignoreCase = true)) throw IOException("SHA-256 校验失败（期望 ${expected.take(12)}…，实际 ${actual.take(12)}…）")
                        }
                        downloaded = true
                        break
                    } catch (error: CancellationException) {
                        // Cancellation is rethrown before the generic catch, which would otherwise
                        // treat it as a failed source and move on to the next URL.
                        throw error
                    } catch (error: Exception) {
                        // Any failure, including a hash mismatch, discards the .part. The next
                        // source therefore starts from zero rather than appending to bytes from
                        // another host.
                        partial.delete()
                        lastError = error
                    }
                }
                // lastError holds the failure of the last source tried, and the count reported is
                // the number of listed sources.
                if (!downloaded) throw IOException("${file.fileName} 下载失败（已尝试 ${file.urls.size} 个源）：${lastError?.message}")
                // If renameTo reports failure, the .part is copied over the destination and then
                // removed. Either path ends with only the final file.
                if (!partial.renameTo(destination)) {
                    partial.copyTo(destination, overwrite = true)
                    partial.delete()
                }
                previousBytes += file.expectedSize
            }
        } catch (error: CancellationException) {
            // Every .part in dir is removed, whichever file it belongs to, so a cancelled run
            // leaves no partial data. The same exception is rethrown so the coroutine still ends
            // as cancelled.
            dir.listFiles()?.filter { it.name.endsWith(".part") }?.forEach { it.delete() }
            throw error
        } catch (error: Exception) {
            dir.listFiles()?.filter { it.name.endsWith(".part") }?.forEach { it.delete() }
            // Callers therefore see either CancellationException or IOException. Any other
            // exception is wrapped, with the original kept as the cause.
            throw if (error is IOException) error else IOException("模型下载失败：${error.message}", error)
        }
    }
}
