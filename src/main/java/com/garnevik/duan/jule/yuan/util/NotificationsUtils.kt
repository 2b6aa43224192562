/*
 * Checks whether the app may post notifications, both overall through NotificationManagerCompat
 * and per channel through the platform NotificationManager.
 */
package com.garnevik.duan.jule.yuan.util

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationsUtils {
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** The channel exists and is not switched off. */
    fun checkNotificationsChannelEnabled(context: Context, channelId: String): Boolean {
        val channel = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotificationChannel(channelId)
        // A channel id with no channel (null) counts as disabled, the same as a channel the user
        // set to IMPORTANCE_NONE.
        return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
