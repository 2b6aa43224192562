/*
 * Turns the system's close-dialogs broadcast into home and recent-apps callbacks on one listener.
 * startWatch registers the receiver and stopWatch unregisters it, and the registered flag makes a
 * repeated call of either do nothing. The listener may be set before or after starting, since
 * onReceive reads it at each broadcast.
 */
package com.garnevik.duan.jule.yuan.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/** Reports Home-key presses (short: home, long: recent apps) from the system's close-dialogs broadcast. */
class HomeWatcher(private val context: Context) {
    private var listener: OnHomePressedListener? = null
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any other reason, or none, is ignored.
            when (intent.getStringExtra("reason")) {
                "homekey" -> listener?.onHomePressed()
                "recentapps" -> listener?.onHomeLongPressed()
            }
        }
    }

    fun setOnHomePressedListener(l: OnHomePressedListener) {
        listener = l
    }

    fun startWatch() {
        if (registered) return
        val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // From Android 13 a runtime receiver must state whether it is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        registered = true
    }

    fun stopWatch() {
        if (!registered) return
        context.unregisterReceiver(receiver)
        registered = false
    }

    interface OnHomePressedListener {
        fun onHomePressed()
        fun onHomeLongPressed()
    }
}
