/*
 * Styles the system bars with the window laid out behind them and both bars fully transparent. The
 * given styles supply no color, and only the two dark flags affect the result by choosing the
 * light or dark appearance of each bar.
 */
package app.window

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.i0_2
import androidx.core.view.o0_2
import androidx.core.view.p0_2
import androidx.core.view.p_2
import app.window.H
import support.Checks

/**
 * A [SystemBarStyler] that makes the system bar colors fully transparent at the window level,
 * whatever the given styles are.
 */
internal open class EdgeToEdgeSystemBarStyler : AttributesSystemBarStyler() {
    override fun applyStyles(
        statusBarStyle: H,
        navigationBarStyle: H,
        window: Window,
        view: View,
        darkStatusBar: Boolean,
        darkNavigationBar: Boolean
    ) {
        Checks.setDecorFitsSystemWindows(window, false)
        // Transparent colors replace the per-style colors that the base class would choose from
        // statusBarStyle and navigationBarStyle.
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        i0_2.d(window)
        i0_2.h(window)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            p_2(view).b = view
        }

        // On API 30 (R) and above p0_2 wraps the window, and below it o0_2 does.
        val insetsController =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                p0_2(window)
            } else {
                o0_2(window)
            }
        // The light appearance is the inverse of the flag, so darkStatusBar = true gives
        // setAppearanceLightStatusBars(false).
        insetsController.setAppearanceLightStatusBars(!darkStatusBar)
        insetsController.setAppearanceLightNavigationBars(!darkNavigationBar)
    }
}
