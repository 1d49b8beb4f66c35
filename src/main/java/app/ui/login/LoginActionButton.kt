/*
 * Two invoke overloads share this object: the route overload wraps Content in a Box with a
 * Hilt-supplied LoginViewModel, and the button overload draws the login button that the screen's
 * button row can use. Content turns the view model's StateFlows into Compose State, goes back once
 * the session flag turns true, and stacks header, form and button row in a scrolling column under
 * a glass top bar. All screen state lives in LoginViewModel, and the children receive the State
 * holders collected here.
 */
package app.ui.login

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.progress.GlassComponents

/** The login screen (route "login") and its login button. */
object LoginActionButton {

    /** The "login" route: [onSettings] goes back (NavHostComposables hands it navigate-up). */
    @Composable
    operator fun invoke(onSettings: () -> Unit, modifier: Modifier? = null) {
        // A null modifier falls back to the empty Modifier, so the route can be shown without one.
        Box(modifier ?: Modifier) {
            // hiltViewModel() takes the view model from the nearest ViewModelStoreOwner, so the
            // form keeps its state across recompositions.
            Content(onSettings, hiltViewModel())
        }
    }

    /** The login button; it stays opaque while the login runs (see [AlphaLambda]). */
    @Composable
    operator fun invoke(isLoading: Boolean, enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
        // enabled decides whether taps reach onClick, while the graphicsLayer block from
        // AlphaLambda sets the look from both flags.
        Button(
            onClick = onClick,
            enabled = enabled,
            modifier = modifier.graphicsLayer(AlphaLambda(enabled, isLoading)),
            shape = RoundedCornerShape(16.dp),
        ) {
            // While loading, a small spinner replaces the label, so the button keeps its place and
            // shape.
            if (isLoading) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp) else Text("登录")
        }
    }

    /** E-mail, code and login; once the session is set the screen goes back. */
    @JvmStatic
    @Composable
    fun Content(onBack: () -> Unit, viewModel: LoginViewModel) {
        // The State holders themselves, not their values, are passed on to the form and button
        // row, so the values are read inside those children.
        val emailState = viewModel.email.collectAsState()
        val passwordState = viewModel.password.collectAsState()
        val isLoading = viewModel.loadingState.collectAsState()
        val sendingState = viewModel.sendingState.collectAsState()
        val countdownState = viewModel.retryCountState.collectAsState()
        val errorState = viewModel.errorState.collectAsState()
        val session = viewModel.sessionState.collectAsState()
        // Keyed on the session value, the effect reruns on each change; the first run with false
        // does nothing, and a run with true leaves the screen through onBack.
        LaunchedEffect(session.value) {
            if (session.value) onBack()
        }
        // The Scaffold's padding is applied before the scroll, so the content starts below the top
        // bar.
        Scaffold(
            topBar = {
                GlassComponents.GlassTopBar(
                    LoginLambdas.lambda1,
                    navigationIcon = { IconButton(onClick = onBack, content = LoginLambdas.lambda2) },
                )
            },
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Top to bottom: header, then the input fields, then the login button row.
                PreviewContentLambda()
                LoginFormContent(viewModel, emailState, isLoading, passwordState, sendingState, countdownState, errorState)
                LoginButtonRow(viewModel, isLoading, emailState, passwordState)
            }
        }
    }
}
