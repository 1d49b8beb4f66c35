package app.window

import android.view.Window
import compat.WindowAttributes

/**
 * An [EdgeToEdgeSystemBarStyler] that prepares the window's layout attributes in its own way.
 */
internal class ImmersiveSystemBarStyler : EdgeToEdgeSystemBarStyler() {
    /**
     * Does not call super, so this replaces the inherited attribute setup rather than adding to
     * it.
     */
    override fun prepareWindow(window: Window) {
        WindowAttributes.setAlwaysCutoutMode(window.attributes)
    }
}
