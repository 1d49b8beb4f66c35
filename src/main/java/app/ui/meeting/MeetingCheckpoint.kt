package app.ui.meeting

import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * The meeting checkpoint (filesDir/meeting_checkpoint.json): the recording path, the finished
 * segments and the in-progress text, rewritten after every segment so that an interrupted
 * session can be offered for recovery.
 */
class MeetingCheckpoint(val file: File) {

    /** An unreadable or missing file reads as an empty snapshot. */
    fun readSegments(): Snapshot {
        if (!file.exists()) return Snapshot(null, emptyList(), "")
        return try {
            val json = JSONObject(file.readText())
            val array = json.optJSONArray("segments") ?: JSONArray()
            val segments = (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                MeetingSegment(item.optInt("speaker"), item.optString("text"), item.optLong("startSec"))
            }
            Snapshot(json.optString("audioPath").ifEmpty { null }, segments, json.optString("inProgress"))
        } catch (e: Exception) {
            Snapshot(null, emptyList(), "")
        }
    }

    fun writeSegments(audioPath: String, state: String, segments: List<MeetingSegment>) {
        val array = JSONArray()
        for (segment in segments) {
            array.put(JSONObject().put("speaker", segment.speaker).put("text", segment.text).put("startSec", segment.startSec))
        }
        val json = JSONObject().put("audioPath", audioPath).put("inProgress", state).put("segments", array)
        file.parentFile?.mkdirs()
        file.writeText(json.toString())
    }
}
