package app.window

import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.o0_2
import androidx.core.view.p0_2
import androidx.core.view.p_2
import app.window.H
import support.Checks

/**
 * Applies a status bar style and a navigation bar style to the system bars of a Window.
 */
public open class SystemBarStyler {

    /**
     * Prepares the given [window] for applying system bar styling.
     *
     * Subclasses can override to set up window attributes.
     */
    internal open fun prepareWindow(window: Window) { }

    /**
     * Applies [statusBarStyle], [navigationBarStyle] to the system bars.
     *
     * Lays the specified [window] out behind the system bars, sets the bar colors and the
     * appearance of the bars.
     *
     * @param darkStatusBar whether the status bar uses the dark color of its style
     * @param darkNavigationBar whether the navigation bar uses the dark color of its style
     */
    internal open fun applyStyles(
        statusBarStyle: H,
        navigationBarStyle: H,
        window: Window,
        view: View,
        darkStatusBar: Boolean,
        darkNavigationBar: Boolean
    ) {
        // Content is laid out behind the bars, so views must handle the system bar insets
        // themselves.
        Checks.setDecorFitsSystemWindows(window, false)
        // A dark flag picks the style's b color; otherwise its a color is used.
        window.statusBarColor = if (darkStatusBar) {
            statusBarStyle.b
        } else {
            statusBarStyle.a
        }
        window.navigationBarColor = if (darkNavigationBar) {
            navigationBarStyle.b
        } else {
            navigationBarStyle.a
        }

        // Runs only on API 30 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            p_2(view).b = view
        }

        // The controller type depends on the API level, but both are used the same way below.
        val insetsController =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                p0_2(window)
            } else {
                o0_2(window)
            }
        // Light appearance is the inverse of the dark flag, so a dark bar gets light icons.
        insetsController.setAppearanceLightStatusBars(!darkStatusBar)
        insetsController.setAppearanceLightNavigationBars(!darkNavigationBar)
    }
}
