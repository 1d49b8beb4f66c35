/*
 * The busy flag routes each call: the first requests a meeting summary, while later ones store
 * changed text, clear the error and call loadOrSummarize.
 */
package app.ui.edit

/**
 * 更新会议纪要的源文本：首次调用时开始生成；已开始后，仅在当前状态允许且文本有变化时重新生成。
 */
internal fun sourceTextUpdate(model: OfflineMinutesViewModel, srcText: String) {
    if (model.busy) {
        // 处于空闲、加载、下载、完成或导入状态时不重新生成；文本未变化时也不重复生成
        val st = model.uiState.value
        val skip = st == GenerationState.GenerationIdle || st == GenerationState.GenerationLoading ||
            st is DownloadingState || st is DoneState ||
            st is ImportingState
        if (skip) return
        if (model.sourceText == srcText) return
        model.sourceText = srcText
        model.errorState.value = null
        model.loadOrSummarize()
        return
    }
    // Busy is set before the request, so every later call takes the rerun branch.
    model.busy = true
    model.sourceText = srcText
    model.requestMeetingSummary()
}
