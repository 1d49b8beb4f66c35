/*
 * Decides whether an offline summary can start. If the model file from the owner's model manager
 * is missing, it reports a need to import, with any external candidate model and whether a saved
 * Uri exists. If available memory is too low, it reports a failure. Otherwise it calls
 * generateSummary. Every outcome is written to the owner's uiState.
 */
package app.ui.edit

import android.app.ActivityManager

class CheckModelStatusAction(private val owner: OfflineMinutesViewModel) {

    suspend operator fun invoke() {
        val modelFile = owner.modelManager.modelFile
        if (!modelFile.isFile) {
            // 未导入模型时，查找外部模型文件并检查是否保存过模型 Uri。
            val manager = owner.modelManager
            val candidate = manager.findExternalModel()
            val sourceName = candidate?.name
            // A missing candidate reports size 0 rather than null.
            val candidateSize = candidate?.length() ?: 0L
            val hasSavedUri = manager.savedUri() != null
            owner.uiState.value = NeedImportState(sourceName, candidateSize, hasSavedUri)
            return
        }
        val modelBytes = modelFile.length()
        val activityManager = owner.context.getSystemService("activity") as ActivityManager
        // The required memory is the model size plus 1400 MiB; for example, a 2048 MiB model needs
        // 3448 MiB of available memory.
        val requiredAllocation = modelBytes + 1400L * 1024L * 1024L
        val memInfo = ActivityManager.MemoryInfo().also { availableMemory ->
            activityManager.getMemoryInfo(availableMemory)
        }
        val risk = if (memInfo.availMem < requiredAllocation) {
            // 生成前粗检可用内存：模型大小另加约 1400MB。
            "可用内存不足：离线纪要约需 ${requiredAllocation / (1024L * 1024L)}MB，" +
                "当前仅剩 ${memInfo.availMem / (1024L * 1024L)}MB。请清理后台应用后再试。"
        } else {
            null
        }
        if (risk != null) {
            owner.uiState.value = GenerationFailed(risk)
        } else {
            // This is reached only when the memory check passed.
            owner.generateSummary()
        }
    }
}
