/*
 * Adapts a Drawable target to a Kotlin callback: each ready resource goes to callback, while
 * clearing is ignored.
 */
package com.brivonia.wzhxl.module_chat.play

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DrawableCallbackTarget(private val callback: (Drawable) -> Unit) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        callback(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
