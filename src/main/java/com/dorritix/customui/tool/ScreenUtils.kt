/*
 * Converts an Int dp count to whole pixels, taking the context directly or from a View.
 */
package com.dorritix.customui.tool

import android.content.Context
import android.view.View
import com.dorritix.mybddui.tool.ScreenUtils

fun Int.dp(context: Context):Int =  ScreenUtils.dpToPxInt(context,this)
fun Int.dp(view:View):Int =  ScreenUtils.dpToPxInt(view.context,this)
