package util

import okhttp3.MultipartBody
import okhttp3.RequestBody

/** The multipart "file" part of an upload (OpenAI-style audio/transcriptions), under the given file name. */
fun filePart(fileName: String, body: RequestBody): MultipartBody.Part =
    MultipartBody.Part.createFormData("file", fileName, body)
