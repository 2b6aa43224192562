/*
 * Builds and posts one ongoing, low-importance notification under a fixed id, so each call
 * replaces the previous one rather than adding another. On Android 8 and later the channel is
 * created first, because posting needs it; creating an existing channel again changes nothing.
 */
package com.garnevik.duan.jule.yuan.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.ext.WmConstans

/** The app's resident notification on channel "Notifa"; a tap opens the app. */
object WmFrontNotify {
    /**
     * Also serves as the request code of the tap's pending intent.
     */
    private const val NOTIFY_ID = 1

    fun showNotification(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(WmConstans.appNotifa, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val builder = NotificationCompat.Builder(context, WmConstans.appNotifa)
            .setSmallIcon(R.mipmap.trans_logo)
            .setContentTitle(context.getString(R.string.app_name))
            .setOngoing(true)
        // If the package has no launch activity, the notification is posted without a tap action.
        if (open != null) {
            builder.setContentIntent(
                PendingIntent.getActivity(context, NOTIFY_ID, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        manager.notify(NOTIFY_ID, builder.build())
    }
}
