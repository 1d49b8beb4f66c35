package app.ui.screens

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.onboarding.GuideScaffoldContent
import app.onboarding.features
import app.theme.AuroraBackground
import app.ui.settings2.ApiConfigBackdrop
import app.ui.settings2.SettingsViewModel
import datasource.DataSourceModeViewModel

/** Screens of the nav graph that stand under this name: the onboarding guide and the API page. */
object Checks {
    /** The onboarding guide; skip or the last page's button remember it is done and go on. */
    @Composable
    fun checkPrimary(onNavigateToCardTree: () -> Unit, modifier: Modifier?) {
        val vm = hiltViewModel<DataSourceModeViewModel>()
        val pagerState = rememberPagerState { features.size }
        val scope = rememberCoroutineScope()
        val onFinish = {
            vm.completeOnboarding()
            onNavigateToCardTree()
        }
        AuroraBackground(modifier ?: Modifier) { GuideScaffoldContent(pagerState, onFinish, scope)(this) }
    }

    /** The own-API configuration page (route api_config). */
    @Composable
    fun checkSecondary(onBack: () -> Unit, vm: SettingsViewModel) {
        AuroraBackground { ApiConfigBackdrop(onBack, vm, vm.settingsState.collectAsState(), vm.asrStatus.collectAsState()) }
    }
}
