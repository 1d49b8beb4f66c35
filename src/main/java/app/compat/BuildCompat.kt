/*
 * Answers Android version checks from Build.VERSION, judging preview builds by their CODENAME.
 * Loading the object also runs a one-time init step, but only on API 30 (R) and up.
 */
package app.compat

import android.os.Build
import java.util.Locale

/**
 * Build 版本兼容判断，基于 android.os.Build 的版本号与 CODENAME。
 */
object BuildCompat {
    @JvmField
    val extensionVersion: Int = 0

    init {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.R) {
            AuroraBlob.compatSet(30); AuroraBlob.compatSet(31); AuroraBlob.compatSet(33); AuroraBlob.compatSet(1_000_000)
        }
    }

    /** codename 为预览版（非 "REL"），且按大写比较不早于 minCodename。 */
    fun isCodenameAtLeast(minCodename: String, codename: String): Boolean {
        // A release build reports "REL", so it never counts as a preview.
        if ("REL" == codename) return false
        val c = codename.uppercase(Locale.ROOT)
        val m = minCodename.uppercase(Locale.ROOT)
        // Plain lexicographic order: "TIRAMISU" against "TIRAMISU" gives 0 (true), while "S"
        // against "TIRAMISU" is negative (false).
        return c.compareTo(m) >= 0
    }

    /** >= Android 13 Tiramisu（含 API 32 上的 Tiramisu 预览版）。 */
    fun isTiramisuOrLater(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 && isCodenameAtLeast("Tiramisu", Build.VERSION.CODENAME))
}
