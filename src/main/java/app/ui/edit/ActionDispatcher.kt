/*
 * Turns an integer action id and a bound receiver into one-argument callbacks, so a single class
 * can serve many UI handlers. invoke casts the receiver to the view model that id expects and
 * casts p0 to the type that member takes, so a mismatched receiver or argument throws
 * ClassCastException at call time. Ids 0 to 7 drive note editing, offline minutes and the note
 * list, and ids 8 to 28 drive SettingsViewModel. From id 14 on, most branches replace one field of
 * the AiSettings in settingsState and then reload, refresh or launch a follow-up coroutine. An id
 * with no branch does nothing.
 */
package app.ui.edit

import androidx.lifecycle.viewModelScope
import app.data.model.AiSettings
import app.notes.ui.NoteListViewModel
import app.speech.ModelStore
import app.speech.ModelType
import app.ui.settings2.setAppLock
import app.ui.settings2.SetCloudEnabledAction
import app.ui.settings2.SettingSaveCoroutine
import app.ui.settings2.SettingsViewModel
import app.ui.settings2.SummarizeCoroutine
import app.ui.settings2.UpdateBooleanSettingAction
import app.ui.settings2.UseOfficialServiceEffect
import app.ui.settings2.UseOwnApiKeyEffect
import kotlinx.coroutines.launch

// One-argument callbacks bound to a receiver; actionId selects the member they forward to.
internal class ActionDispatcher(private val actionId: Int, private val receiver: Any) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (actionId) {
            // Id 0 replaces the whole content text, while id 1 appends to it.
            0 -> (receiver as NoteEditViewModel).contentState.value = p0 as String
            1 -> (receiver as NoteEditViewModel).appendToContent(p0 as String)
            2 -> {
                val viewModel = receiver as NoteEditViewModel
                val text = p0 as List<*>
                if (text.isNotEmpty()) {
                    // Each item becomes a Markdown task line and the lines are joined by newlines,
                    // so ["milk", "eggs"] appends "- [ ] milk\n- [ ] eggs"; an empty list appends
                    // nothing.
                    viewModel.appendToContent(text.joinToString("\n") { "- [ ] ${it as String}" })
                }
            }
            3 -> {
                val l = p0 as List<*>
                val viewmodel = receiver as NoteEditViewModel
                if (l.isNotEmpty()) {
                    // Unlike id 2, the items go to InsertTodoItems inside a coroutine on
                    // viewModelScope, so that work is cancelled when the view model is cleared;
                    // the String casts also run inside the coroutine.
                    viewmodel.viewModelScope.launch { InsertTodoItems(viewmodel, l.map { it as String })() }
                }
            }
            4 -> {
                val b = p0 as Boolean
                val viewmodel = receiver as OfflineMinutesViewModel
                // runPreciseMode is a suspend function, so it is launched on viewModelScope and
                // invoke returns without waiting for it.
                viewmodel.viewModelScope.launch { viewmodel.runPreciseMode(b) }
            }
            // Ids 5 and 6 start and cancel downloads through the same downloadCenter, keyed by the
            // ModelType passed in.
            5 -> (receiver as NoteListViewModel).downloadCenter.startDownload(p0 as ModelType)
            6 -> (receiver as NoteListViewModel).downloadCenter.cancelDownload(p0 as ModelType)
            7 -> (receiver as NoteListViewModel).searchQuery.value = p0 as String
            // Ids 8 to 10 and 11 to 13 call the same three setters with the same argument types.
            8 -> (receiver as SettingsViewModel).setApiKey(p0 as String)
            9 -> (receiver as SettingsViewModel).setBaseUrl(p0 as String)
            10 -> (receiver as SettingsViewModel).setModelName(p0 as String)
            11 -> (receiver as SettingsViewModel).setApiKey(p0 as String)
            12 -> (receiver as SettingsViewModel).setBaseUrl(p0 as String)
            13 -> (receiver as SettingsViewModel).setModelName(p0 as String)
            14 -> {
                val b = p0 as Boolean
                val vm = receiver as SettingsViewModel
                val f = vm.settingsState
                // settingsState must hold an AiSettings, or the cast throws. copy keeps every
                // other field. The new state is written before reloadSettings is called, so
                // anything that call reads from settingsState already has the new value; ids 15 to
                // 28 follow the same order.
                f.value = (f.value as AiSettings).copy(autoPunctuate = b)
                vm.reloadSettings()
            }
            15 -> {
                val k = p0 as String
                val vm = receiver as SettingsViewModel
                val f = vm.settingsState
                f.value = (f.value as AiSettings).copy(apiKey = k)
                vm.reloadSettings()
            }
            16 -> {
                val u = p0 as String
                val vm = receiver as SettingsViewModel
                val f = vm.settingsState
                f.value = (f.value as AiSettings).copy(baseUrl = u)
                vm.reloadSettings()
            }
            17 -> {
                val m = p0 as String
                val vm = receiver as SettingsViewModel
                val f = vm.settingsState
                f.value = (f.value as AiSettings).copy(model = m)
                vm.reloadSettings()
            }
            18 -> {
                val value = p0 as Boolean
                val viewModel = receiver as SettingsViewModel
                val f = viewModel.settingsState
                f.value = (f.value as AiSettings).copy(cloudTranscribeEnabled = value)
                // The state changes immediately, and SummarizeCoroutine is launched with the same
                // value on viewModelScope.
                viewModel.viewModelScope.launch { SummarizeCoroutine(viewModel, value)() }
            }
            19 -> {
                val value = p0 as Boolean
                val viewModel = receiver as SettingsViewModel
                val f = viewModel.settingsState
                f.value = (f.value as AiSettings).copy(liveSummaryEnabled = value)
                viewModel.viewModelScope.launch { UseOwnApiKeyEffect(viewModel, value) }
            }
            20 -> {
                val b = p0 as Boolean
                val vm = receiver as SettingsViewModel
                val f = vm.settingsState
                f.value = (f.value as AiSettings).copy(onboardingDone = b)
                // launch takes SetCloudEnabledAction itself as the coroutine body, so it must be a
                // suspend CoroutineScope receiver function.
                vm.viewModelScope.launch(block = SetCloudEnabledAction(vm, b))
            }
            21 -> {
                val b = p0 as Boolean
                val vm = receiver as SettingsViewModel
                val f = vm.settingsState
                f.value = (f.value as AiSettings).copy(loginRecommendDismissed = b)
                vm.viewModelScope.launch(block = SettingSaveCoroutine(vm, b))
            }
            22 -> {
                val b = p0 as Boolean
                val vm = receiver as SettingsViewModel
                val f = vm.settingsState
                f.value = (f.value as AiSettings).copy(starmapGuideShown = b)
                vm.viewModelScope.launch { vm.setAppLock(b) }
            }
            23 -> {
                val b = p0 as Boolean
                val vm = receiver as SettingsViewModel
                // Turning the option on is refused while ModelStore reports the SenseVoice model
                // not ready for vm.context; only errorMessage is set, and settingsState is left as
                // it was. Turning it off always goes through.
                if (b && !ModelStore.isSenseVoiceModelReady(vm.context)) {
                    vm.errorMessage.value = "\u9ad8\u7cbe\u5ea6\u6a21\u578b\u672a\u4e0b\u8f7d\u6216\u4e0e\u5f53\u524d\u8bc6\u522b\u5f15\u64ce\u4e0d\u517c\u5bb9"
                } else {
                    val f = vm.settingsState
                    f.value = (f.value as AiSettings).copy(longContextEnabled = b)
                    vm.viewModelScope.launch(block = UpdateBooleanSettingAction(vm, b))
                }
            }
            24 -> {
                val b = p0 as Boolean
                val vm = receiver as SettingsViewModel
                val f = vm.settingsState
                // The official service is the opposite of using one's own API key.
                f.value = (f.value as AiSettings).copy(useOwnApiKey = !b)
                // The effect receives the flag as given, not negated.
                vm.viewModelScope.launch { UseOfficialServiceEffect(vm, b) }
            }
            25 -> {
                val m = p0 as String
                val vm = receiver as SettingsViewModel
                val f = vm.settingsState
                f.value = (f.value as AiSettings).copy(cloudModel = m)
                // Ids 25 to 28 change cloud connection fields and then call refreshModels instead
                // of reloadSettings.
                vm.refreshModels()
            }
            26 -> {
                val k = p0 as String
                val vm = receiver as SettingsViewModel
                val f = vm.settingsState
                f.value = (f.value as AiSettings).copy(relayToken = k)
                vm.refreshModels()
            }
            27 -> {
                val e = p0 as String
                val vm = receiver as SettingsViewModel
                val f = vm.settingsState
                f.value = (f.value as AiSettings).copy(relayEmail = e)
                vm.refreshModels()
            }
            28 -> {
                val u = p0 as String
                val vm = receiver as SettingsViewModel
                val f = vm.settingsState
                f.value = (f.value as AiSettings).copy(cloudBaseUrl = u)
                vm.refreshModels()
            }
        }
    }
}
