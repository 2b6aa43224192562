/*
 * Gives empty bodies to both abstract callbacks of Glide's CustomTarget, so a subclass overrides
 * only what it uses.
 */
package com.garnevik.duan.jule.yuan.util

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

open class ShareImageTarget<T> : CustomTarget<T>() {
    override fun onResourceReady(resource: T, transition: Transition<in T>?) {

    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }


}
