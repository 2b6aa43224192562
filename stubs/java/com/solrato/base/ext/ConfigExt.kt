/*
 * Stand-in for fetching the maker's remote config (placements, switches): the stand-in's table is
 * local (JPDetailHelper), so the block runs straight on the main looper.
 */
package com.solrato.base.ext

import android.os.Handler
import android.os.Looper

fun getAllConfig(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}
