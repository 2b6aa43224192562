package com.solrato.base.jputs

import android.app.Activity

/**
 * The open activities, oldest first.
 */
class JPActivityUtil private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        if (activity !in activities) activities.add(activity)
    }

    /** Drops the activity from the list and finishes it unless it is finishing already. */
    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    /** The newest open activity of that class, or null. */
    fun getActivity(cls: Class<out Activity>): Activity? = activities.lastOrNull { it.javaClass == cls }

    /** Finishes every listed activity. */
    fun popAllActivity() {
        val all = activities.toList()
        activities.clear()
        all.forEach { if (!it.isFinishing) it.finish() }
    }

    companion object {
        private val instance = JPActivityUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
