/*
 * Holds a video's name, URI and length in minutes.
 */
package app.starmap

import android.net.Uri

data class LongVideoPrompt(val name: String, val uri: Uri, val minutes: Int)
