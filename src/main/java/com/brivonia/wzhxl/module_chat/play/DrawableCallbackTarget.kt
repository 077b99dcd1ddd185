/*
 * Adapts a Drawable target to a Kotlin callback: each ready resource goes to callback, while
 * clearing is ignored.
 */
package com.brivonia.wzhxl.module_chat.play

import android.graphics.drawable.Drawable
import y0.c_2
import z0.b_2

class DrawableCallbackTarget(private val callback: (Drawable) -> Unit) : c_2<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: b_2<in Drawable>?) {
        callback(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
