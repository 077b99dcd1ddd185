package com.melrenia.des.utils

import android.view.ViewGroup
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

/** Animates the next layout change of a view group. */
object TransitionUtil {
    fun AutoTransition(view: ViewGroup?) {
        view?.let { TransitionManager.beginDelayedTransition(it, AutoTransition()) }
    }
}
