/*
 * Produces offline minutes by loading the native model once into viewModel.modelHandle. It then
 * trims the source text to the model's budget, builds the prompt and hands it to generate. A
 * handle of 0 means no model is loaded.
 */
package app.ui.edit

import com.example.ainote.data.llm.LlmNative
import com.example.ainote.data.llm.MeetSumPrompt
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun offlineMinutesSuspend(viewModel: OfflineMinutesViewModel) {
    // 加载模型是阻塞调用，放进 IO dispatcher。
    // 原生调用抛出异常或错误时写入 uiState = Error；取消异常继续抛出
    try {
        // 模型只加载一次：复用已加载的句柄
        if (viewModel.modelHandle == 0L) {
            // Set inside the IO block so the cancel handler can still free a model that finished
            // loading before cancellation was seen.
            var loaded = 0L
            val h = try { withContext(Dispatchers.IO) {
                // Skips loading when the model isn't ready, which leads to the load-failure error
                // below.
                if (!viewModel.modelManager.isModelReady()) return@withContext 0L
                LlmNative.load(viewModel.modelManager.modelFile.absolutePath, MeetSumPrompt.N_CTX, MeetSumPrompt.N_THREADS)
                    .also { loaded = it }
            } } catch (e: CancellationException) {
                // 加载完成时协程已被取消：释放刚加载的句柄后继续抛出
                if (loaded != 0L) LlmNative.free(loaded)
                throw e
            }
            // 加载期间 ViewModel 若已被清理，释放这个新加载的句柄后直接返回
            if (viewModel.cleared) {
                if (h != 0L) LlmNative.free(h)
                return
            }
            // Stored before the zero check, so a failed load leaves the handle at 0 and the next
            // call tries loading again.
            viewModel.modelHandle = h
            if (h == 0L) {
                viewModel.uiState.value = ErrorState(
                    "模型加载失败（内存不足或文件损坏）。可删除后重新导入，或换个时间再试。",
                )
                return
            }
        }
        val useChinese = viewModel.readSettingsValue()
        val templated = MeetSumPrompt.buildPrompt(
            MeetSumPrompt.truncateToBudget(viewModel.modelHandle, viewModel.sourceText),
            useChinese,
        )
        viewModel.generate(templated, useChinese)
    } catch (e: CancellationException) {
        throw e
    } catch (e: UnsatisfiedLinkError) {
        viewModel.uiState.value = ErrorState("当前设备不支持离线纪要（缺少原生库）")
    } catch (e: Exception) {
        viewModel.uiState.value = ErrorState(e.message ?: "离线纪要生成失败")
    }
}
