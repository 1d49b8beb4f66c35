/*
 * Tracks the download state of every ModelType as one StateFlow each and runs each download as a
 * coroutine on an IO scope. startDownload sets a model to DOWNLOADING and passes progress back
 * through a callback into its flow. When the download returns, it re-checks the files on disk to
 * settle on DOWNLOADED or FAILED. cancelDownload and delete stop the job and reset the flow.
 * refreshState rewrites the flow from disk unless a download or verification is running.
 * downloadJobs holds one job per model, which blocks duplicate starts and lets a finishing
 * coroutine tell whether it is still the current job.
 */
package app.speech

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.example.ainote.data.llm.OfflineMinutesModelManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** 统一管理各模型的下载状态与进度。 */
class ModelDownloadManager(
    private val context: Context,
    private val offlineMinutesModelManager: OfflineMinutesModelManager,
) {
    /** SupervisorJob + IO dispatcher：单个下载失败不牵连兄弟协程 */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Filled for every ModelType in init and not modified afterwards, so the getValue lookups in
     * this class cannot miss.
     */
    val states = mutableMapOf<ModelType, MutableStateFlow<DownloadState>>()
    /**
     * A concurrent map, because each download's finally block removes its own entry on an IO
     * thread while callers add and remove entries from their threads.
     */
    private val downloadJobs = ConcurrentHashMap<ModelType, Job>()

    init {
        ModelType.entries.forEach { type ->
            states[type] = MutableStateFlow(DownloadState())
        }
    }

    /** 取消下载 */
    fun cancelDownload(target: ModelType) {
        // The entry is removed before cancelling, so the cancelled coroutine finds no registered
        // job when its cancellation handler checks.
        downloadJobs.remove(target)?.cancel()
        // The state is reset at once, without waiting for the cancelled coroutine to finish
        // unwinding.
        states.getValue(target).value = DownloadState() // NOT_DOWNLOADED
    }

    /** 判断是否有 WiFi 网络连接 */
    fun isNetworkAvailable(): Boolean {
        // Returns true only when the active network has WiFi transport; a mobile-data-only
        // connection returns false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    fun getState(type: ModelType): StateFlow<DownloadState> = states.getValue(type)

    /** 删除模型文件：文件删除后再取消进行中的下载，状态回到 NOT_DOWNLOADED */
    fun delete(target: ModelType) {
        // MEETSUM files belong to the offline minutes manager; every other type is deleted through
        // ModelManager.
        when (target) {
            ModelType.MEETSUM -> offlineMinutesModelManager.deleteModel()
            else -> ModelManager.deleteModel(context, target)
        }
        // Cancelling moves the flow out of DOWNLOADING or VERIFYING, so the refreshState call that
        // follows is allowed to re-read the disk.
        cancelDownload(target)
        refreshState(target)
    }

    /** 同步检测模型是否已下载（本地文件） */
    fun isModelReady(target: ModelType): Boolean = when (target) {
        ModelType.MEETSUM -> offlineMinutesModelManager.isModelReady()
        ModelType.VAD -> ModelManager.isVadReady(context)
        // FP32 counts as ready only when model.onnx has exactly this byte length; a missing file
        // reports length 0, and a partial file reports a different length.
        ModelType.FP32 -> File(ModelManager.senseVoiceDir(context), "model.onnx").length() == 937617178L
        ModelType.SENSEVOICE -> ModelManager.isSenseVoiceReady(context)
        ModelType.PARAFORMER -> ModelManager.isParaformerReady(context)
        ModelType.DOLPHIN -> ModelManager.isDolphinReady(context)
        ModelType.FIRERED -> ModelManager.isFireRedReady(context)
        ModelType.GTCRN -> ModelManager.isGtcrnReady(context)
        ModelType.DFN3 -> ModelManager.isDpdfnetReady(context)
        ModelType.DIARIZATION -> ModelManager.isDiarizationReady(context)
        ModelType.PUNC -> ModelManager.isPunctReady(context)
    }

    /** 刷新状态：用真实文件检测覆盖内存状态 */
    fun refreshState(target: ModelType) {
        val s = states.getValue(target)
        when (s.value.status) {
            // While a job owns the flow, the disk check is skipped so that half-written files do
            // not reset the progress display.
            DownloadStatus.DOWNLOADING, DownloadStatus.VERIFYING -> { /* 进行中不覆盖 */ }
            else -> {
                s.value = if (isModelReady(target)) {
                    DownloadState(
                        status = DownloadStatus.DOWNLOADED,
                    )
                } else {
                    DownloadState()
                }
            }
        }
    }

    /**
     * The flow goes from DOWNLOADING to DOWNLOADED or FAILED, or back to NOT_DOWNLOADED on cancel.
     * A model already on disk is marked DOWNLOADED without starting a job.
     */
    fun startDownload(target: ModelType) {
        // 防重复：已有下载任务则跳过
        if (downloadJobs.containsKey(target)) return
        val stateFlow = states.getValue(target)
        // 快速路径：磁盘已有模型 → 直接置为 DOWNLOADED
        if (isModelReady(target)) {
            stateFlow.value = DownloadState(status = DownloadStatus.DOWNLOADED)
            return
        }
        // Set before the job exists, so observers see DOWNLOADING at 0 progress right away.
        stateFlow.value = DownloadState(status = DownloadStatus.DOWNLOADING, progress = 0f)
        // Started LAZY so the job is stored in downloadJobs before its body runs. An immediate
        // failure therefore cannot reach the finally block before the entry exists and leave a
        // finished job registered.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            // 下载进度回写到状态流
            val progressCb: (Float) -> Unit = { progress ->
                stateFlow.value = DownloadState(status = DownloadStatus.DOWNLOADING, progress = progress)
            }
            try {
                when (target) {
                    ModelType.MEETSUM -> offlineMinutesModelManager.downloadModel(progressCb)
                    ModelType.VAD -> ModelManager.downloadVadModel(context, progressCb)
                    ModelType.FP32 -> ModelManager.downloadSenseVoiceModel(context, progressCb)
                    ModelType.SENSEVOICE -> ModelManager.downloadSenseVoiceModels(context, progressCb)
                    ModelType.PARAFORMER -> ModelManager.downloadParaformerModels(context, progressCb)
                    ModelType.DOLPHIN -> ModelManager.downloadDolphinModels(context, progressCb)
                    ModelType.FIRERED -> ModelManager.downloadFireRedModels(context, progressCb)
                    ModelType.GTCRN -> ModelManager.downloadGtcrnModel(context, progressCb)
                    ModelType.DFN3 -> ModelManager.downloadDpdfnetModel(context, progressCb)
                    ModelType.DIARIZATION -> ModelManager.downloadDiarizationModels(context, progressCb)
                    ModelType.PUNC -> ModelManager.downloadPunctModel(context, progressCb)
                }
                // 下载完成后校验文件：通过则置 DOWNLOADED，否则报错
                stateFlow.value = if (isModelReady(target)) {
                    DownloadState(status = DownloadStatus.DOWNLOADED)
                } else {
                    DownloadState(status = DownloadStatus.FAILED, error = "下载完成后文件校验未通过，建议切换 WiFi 后重试\n请联系作者：author@mail.example")
                }
            } catch (e: CancellationException) {
                // 显式重置回 NOT_DOWNLOADED（取消分支）
                if (downloadJobs[target].let { it == null || it === coroutineContext.job }) {
                    stateFlow.value = DownloadState()
                }
                // Rethrown so the coroutine completes as cancelled.
                throw e
            } catch (e: Exception) {
                // Any other exception becomes FAILED with its message, or a generic text when the
                // message is null.
                stateFlow.value = DownloadState(
                    status = DownloadStatus.FAILED,
                    error = "${e.message ?: "下载失败"}；建议切换 WiFi、检查存储空间后重试\n请联系作者：author@mail.example",
                )
            } finally {
                // The two-argument remove deletes the entry only while it still maps to this job,
                // so a newer job for the same model stays registered.
                downloadJobs.remove(target, coroutineContext.job)
            }
        }
        downloadJobs[target] = job
        // Started only after registration, so a second startDownload call already finds the key
        // and returns.
        job.start()
    }
}
