/*
 * Turns a stream of model download states into settings flags and a user message once a download
 * ends. One class serves every model, and the branch number picks which model's flags and messages
 * apply. The previous status lives in a caller-owned Ref, so it persists across emissions. Each
 * branch acts only when the prior status was DOWNLOADING, so a model that is already downloaded
 * when collection starts produces no message. Every branch records the new status afterwards, so
 * the next emission is compared against this one.
 */
package app.ui.settings2

import app.speech.DownloadState
import app.speech.DownloadStatus
import app.speech.ModelStore
import app.speech.ModelType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * previousState starts null, so the first emission can never count as a finished download. The
 * branch number selects the model: 0 is punctuation, 1 is Dolphin, 2 is the high-precision
 * SenseVoice model and 3 is denoise. 4 and 5 are the FunASR and diarization flags, 6 is extreme
 * denoise, 7 is Paraformer, 8 is FireRedASR, and any other value is the meeting-summary model.
 */
class DownloadStateCollector(private val previousState: Ref.ObjectRef<DownloadStatus?>, private val viewModel: SettingsViewModel, private val branch: Int) : FlowCollector<DownloadState> {
    override suspend fun emit(value: DownloadState) {
        when (branch) {
            // For example, DOWNLOADING followed by DOWNLOADED sets punctInstalled from the
            // readiness check, while DOWNLOADED arriving first only records the status.
            0 -> {
                // 离线标点模型（punctModel）：下载完成后检查是否就绪
                if (previousState.element == DownloadStatus.DOWNLOADING && value.status == DownloadStatus.DOWNLOADED) {
                    // The flag follows the readiness result, so a completed but unusable download
                    // sets it false rather than true.
                    viewModel.punctInstalled.value = ModelStore.isPunctReady(viewModel.context)
                    viewModel.errorMessage.value = "离线标点模型下载完成，加标点不再消耗额度"
                }
                previousState.element = value.status
            }
            1 -> {
                // Dolphin 方言识别模型（dolphinModel）：下载完成后检查是否就绪
                if (previousState.element == DownloadStatus.DOWNLOADING && value.status == DownloadStatus.DOWNLOADED) {
                    viewModel.dolphinInstalled.value = ModelStore.isDolphinReady(viewModel.context)
                    viewModel.errorMessage.value = "Dolphin 方言识别模型下载完成，可以切换"
                }
                previousState.element = value.status
            }
            2 -> {
                // 高精度模型：下载完成后检查与当前识别引擎是否兼容
                if (previousState.element == DownloadStatus.DOWNLOADING) {
                    when (value.status) {
                        DownloadStatus.DOWNLOADED -> {
                            // If this check is false, senseVoiceInstalled keeps its previous value
                            // and only the incompatibility message is set.
                            val isReady = ModelStore.isSenseVoiceModelReady(viewModel.context)
                            if (isReady) {
                                viewModel.senseVoiceInstalled.value = true
                                viewModel.errorMessage.value = "高精度模型下载完成，可以开启"
                            } else {
                                viewModel.errorMessage.value = "下载的模型与当前识别引擎不兼容，无法启用"
                            }
                        }
                        DownloadStatus.FAILED -> {
                            viewModel.errorMessage.value = value.error ?: "高精度模型下载失败"
                        }
                        else -> {}
                    }
                }
                // FAILED is recorded too, so a retry has to pass through DOWNLOADING again before
                // its outcome is reported.
                previousState.element = value.status
            }
            3 -> {
                if (previousState.element == DownloadStatus.DOWNLOADING) {
                    when (value.status) {
                        DownloadStatus.DOWNLOADED -> {
                            // Unlike branch 2, the denoise flag is set true without any readiness
                            // check.
                            viewModel.gtcrnInstalled.value = true
                            viewModel.errorMessage.value = "降噪模型下载完成，可以开启"
                        }
                        DownloadStatus.FAILED -> {
                            viewModel.errorMessage.value = value.error ?: "降噪模型下载失败"
                        }
                        else -> {}
                    }
                }
                previousState.element = value.status
            }
            4 -> {
                // 下载完成后标记已装
                if (previousState.element == DownloadStatus.DOWNLOADING && value.status == DownloadStatus.DOWNLOADED) {
                    // Branches 4 and 5 set only the installed flag and show no message.
                    viewModel.funAsrInstalled.value = true
                }
                previousState.element = value.status
            }
            5 -> {
                // 下载完成后标记已装
                if (previousState.element == DownloadStatus.DOWNLOADING && value.status == DownloadStatus.DOWNLOADED) {
                    viewModel.diarizationInstalled.value = true
                }
                previousState.element = value.status
            }
            6 -> {
                // 极致降噪模型：下载完成后检测是否就绪
                if (previousState.element == DownloadStatus.DOWNLOADING && value.status == DownloadStatus.DOWNLOADED) {
                    viewModel.dfn3Installed.value = ModelStore.isDpdfnetReady(viewModel.context)
                    viewModel.errorMessage.value = "极致降噪模型下载完成，可以开启"
                }
                previousState.element = value.status
            }
            7 -> {
                // Paraformer 中文识别模型（paraformerModel）：下载完成后检查是否就绪
                if (previousState.element == DownloadStatus.DOWNLOADING && value.status == DownloadStatus.DOWNLOADED) {
                    viewModel.paraformerInstalled.value = ModelStore.isParaformerReady(viewModel.context)
                    viewModel.errorMessage.value = "Paraformer 中文识别模型下载完成，可以切换"
                }
                previousState.element = value.status
            }
            8 -> {
                // FireRedASR 精修模型（fireredModel）：下载完成后检查是否就绪
                if (previousState.element == DownloadStatus.DOWNLOADING && value.status == DownloadStatus.DOWNLOADED) {
                    viewModel.fireredInstalled.value = ModelStore.isFireRedReady(viewModel.context)
                    viewModel.errorMessage.value = "FireRedASR 精修模型下载完成"
                }
                previousState.element = value.status
            }
            else -> {
                // 离线会议纪要模型：下载完成后刷新是否已装
                if (previousState.element == DownloadStatus.DOWNLOADING && value.status == DownloadStatus.DOWNLOADED) {
                    // This branch asks downloadCenter instead of ModelStore, and it also catches
                    // any branch number below 0 or above 8.
                    viewModel.meetsumInstalled.value = viewModel.downloadCenter.isModelReady(ModelType.MEETSUM)
                    viewModel.errorMessage.value = "离线会议纪要模型下载完成"
                }
                previousState.element = value.status
            }
        }
    }
}
