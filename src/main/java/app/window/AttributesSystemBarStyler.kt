package app.window

import android.view.Window
import compat.WindowAttributes

/**
 * A [SystemBarStyler] that prepares the window by adjusting its layout attributes.
 */
internal open class AttributesSystemBarStyler : SystemBarStyler() {
    /**
     * Only layout attributes change here; bar colors are still set by applyStyles.
     */
    override fun prepareWindow(window: Window) {
        WindowAttributes.setShortEdgesCutoutMode(window.attributes)
    }
}
