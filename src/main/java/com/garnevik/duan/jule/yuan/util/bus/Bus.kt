/*
 * Process-wide singleton that hands BusEvent objects to registered lambdas on the main thread:
 * sendEvent calls them directly when it is already on the main thread, and otherwise posts the
 * delivery to the main looper.
 */
package com.garnevik.duan.jule.yuan.util.bus

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/** In-process event bus; listeners are called on the main thread. */
class Bus private constructor() {
    /**
     * Copy-on-write, so a listener can add or remove listeners during a delivery without breaking
     * the iteration.
     */
    private val listeners = CopyOnWriteArrayList<(BusEvent) -> Unit>()

    fun addListener(listener: (BusEvent) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (BusEvent) -> Unit) {
        listeners.remove(listener)
    }

    fun sendEvent(event: BusEvent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listeners.forEach { it(event) }
        } else {
            Handler(Looper.getMainLooper()).post { listeners.forEach { it(event) } }
        }
    }

    companion object {
        private val sInstance by lazy { Bus() }

        @JvmStatic
        fun getInstance(): Bus = sInstance
    }
}
