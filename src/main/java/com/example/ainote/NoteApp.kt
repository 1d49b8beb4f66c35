/*
 * Picks the app's root screen from two flows of DataSourceModeViewModel, the settings and the
 * unlock state, checked in a fixed order: consent first, then the PIN lock, then the navigation
 * graph inside a shared-transition layout. PinLock keeps the typed PIN and an error flag in its
 * own remembered state and hands the check to the view model, whose callback sets that flag. Note
 * ids arrive through the MutableStateFlow the caller owns. This code writes 0 back after it
 * navigates, so the caller only ever needs to set a positive id.
 */
package com.example.ainote

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import app.compose.screens.SharedTransitionContent
import app.theme.AINoteTheme
import app.theme.AuroraBackground
import datasource.DataSourceModeViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import privacy.PrivacyConsentContent
import privacy.PrivacyPolicyScaffold

/**
 * The app's root: theme from the settings, the privacy consent until it is accepted, the PIN lock
 * when a PIN is set, then the nav graph. A positive id on [noteIdFlow] opens that note and is
 * consumed, so the same id sent again opens it again.
 */
@Composable
fun NoteApp(noteIdFlow: MutableStateFlow<Long>) {
    // One view model supplies the settings, the unlock state and the consent and PIN actions used
    // below.
    val vm = hiltViewModel<DataSourceModeViewModel>()
    // Nothing is drawn until the settings are first read, so no screen flashes by.
    val settings = vm.settings.collectAsState().value ?: return
    val unlocked by vm.unlocked.collectAsState()
    // Any themeMode other than "dark" or "light" follows the system setting.
    val darkTheme = when (settings.themeMode) {
        "dark" -> true
        "light" -> false
        else -> isSystemInDarkTheme()
    }
    AINoteTheme(darkTheme) {
        AuroraBackground {
            when {
                // Consent is checked before the PIN, so a PIN that is set can't hide the consent
                // screen.
                !settings.privacyAccepted -> {
                    // Both states live only while this branch is composed. They start over each
                    // time the branch is composed again.
                    var showPolicy by remember { mutableStateOf(false) }
                    val consentRequired = remember { mutableStateOf(false) }
                    if (showPolicy) {
                        // While the policy page shows, system back returns to the consent page
                        // instead of leaving the activity.
                        BackHandler { showPolicy = false }
                        PrivacyPolicyScaffold(onNavigate = { showPolicy = false })
                    } else {
                        PrivacyConsentContent(
                            onNavigate = { showPolicy = true },
                            consentState = consentRequired,
                            onAgree = vm::acceptPrivacy,
                            context = LocalContext.current as Activity,
                        )
                    }
                }
                // A blank hash means no PIN is set. The lock shows only when a hash is set and
                // unlocked is still false, and the next branch composes once unlocked turns true.
                settings.appLockPinHash.isNotBlank() && !unlocked -> PinLock(vm)
                else -> {
                    val navController = rememberNavController()
                    // Read once: the graph keeps its start destination when onboarding ends.
                    val showList = remember { mutableStateOf<Boolean?>(settings.onboardingDone) }
                    // SharedTransitionContent returns a composable that takes the layout's scope;
                    // it is invoked with this so the screens inside can share element transitions.
                    SharedTransitionLayout { SharedTransitionContent(navController, showList)(this) }
                    val editId by noteIdFlow.collectAsState()
                    // The effect restarts whenever editId changes. For example, 42 arrives, the
                    // graph goes to "edit/42" and the flow is set to 0. That reruns the effect,
                    // which does nothing, so a later 42 is a new change and opens the note again.
                    LaunchedEffect(editId) {
                        if (editId > 0) { navController.navigate("edit/$editId"); noteIdFlow.value = 0L }
                    }
                }
            }
        }
    }
}

/** The app lock: the app opens once the PIN is right. */
@Composable
private fun PinLock(vm: DataSourceModeViewModel) {
    // Both values survive recomposition but not leaving this branch, so the field is empty each
    // time the lock shows again.
    var pin by remember { mutableStateOf("") }
    var wrong by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("输入 PIN 码解锁", style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(
            value = pin,
            onValueChange = { pin = it; wrong = false },
            modifier = Modifier.padding(top = 24.dp),
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        )
        // onValueChange clears wrong, so the error line hides as soon as the PIN is edited.
        if (wrong) {
            Text("PIN 码错误", color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = 8.dp))
        }
        // The result comes back from a view-model coroutine. A right PIN clears wrong, and the
        // move to the app comes from unlocked in NoteApp, not from this callback.
        Button(onClick = { vm.verifyPin(pin) { ok -> wrong = !ok } }, modifier = Modifier.padding(top = 16.dp)) {
            Text("解锁")
        }
    }
}
