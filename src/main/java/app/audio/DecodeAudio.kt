package app.audio

import android.content.Context
import android.net.Uri
import app.speech.AudioDecoder

/** The name some screens use for [AudioDecoder.decodeToFloats]. */
fun decodeAudio(context: Context, uri: Uri): FloatArray = AudioDecoder.decodeToFloats(context, uri)
