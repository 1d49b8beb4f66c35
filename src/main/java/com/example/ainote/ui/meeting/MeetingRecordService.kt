package com.example.ainote.ui.meeting

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.util.NotificationHelper
import com.example.ainote.R

/**
 * Foreground service that keeps the app alive while a meeting records: MeetingViewModel starts
 * it once the engine records and stops it when the meeting stops or the screen's view model is
 * cleared.
 */
class MeetingRecordService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NotificationHelper.createChannel(this, CHANNEL_ID, "会议录音")
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.groups_24px)
            .setContentTitle("会议录音")
            .setOngoing(true)
            .build()
        startForeground(NOTIFY_ID, notification)
        return START_NOT_STICKY
    }

    companion object {
        const val CHANNEL_ID = "meeting_record"
        const val NOTIFY_ID = 1001
    }
}
