package com.melrenia.des.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import java.io.Serializable
import com.kingja.loadsir.core.LoadService
import com.melrenia.des.R
import com.rent.house.features.view.stateview.CallbackStateError
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.melrenia.des.base.BaseAdapter

/** A list adapter of one row layout whose rows of type T are bound by bind. */
inline fun <reified T> createAdapter(
    layoutId: Int,
    noinline bind: (helper: BaseViewHolder, item: T, view: View) -> Unit
): BaseAdapter = BaseAdapter(layoutId) { helper, item, itemView, _, _ ->
    if (item is T) bind(helper, item, itemView)
}

/** Shown when show is true, gone otherwise. */
fun View.viewShow(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/** Puts each named value into the intent as the extra of its type; a null value is left out. */
fun fillIntentArguments(intent: Intent, params: Array<Pair<String, Any?>>) {
    params.forEach { (key, value) ->
        when (value) {
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
        }
    }
}

private const val CLICK_INTERVAL = 500L

/** True for a tap that follows the last accepted tap on this view within half a second. */
fun View.isInvalidClick(): Boolean {
    val now = System.currentTimeMillis()
    val last = getTag(R.id.tag_last_click) as? Long ?: 0L
    if (now - last < CLICK_INTERVAL) return true
    setTag(R.id.tag_last_click, now)
    return false
}

/** Runs onClick for taps on this view, leaving out the repeated ones. */
fun View?.isInvalidClick(onClick: (View) -> Unit) {
    this?.setOnClickListener { if (!it.isInvalidClick()) onClick(it) }
}

/** Shows a page's failed state with the message (or the code); a tap on it goes to onClick. */
fun showState(loadService: LoadService?, code: String?, message: String?, onClick: (View) -> Unit) {
    loadService ?: return
    loadService.showCallback(CallbackStateError::class.java)
    loadService.setCallBack(CallbackStateError::class.java) { _, view ->
        view.findViewById<TextView>(R.id.tv_state_message)?.text = if (message.isNullOrEmpty()) code.orEmpty() else message
        view.setOnClickListener { onClick(it) }
    }
}

/** Runs block on the main thread: now when called there, else posted to it. */
fun Context.runOnUiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}

/** 1 counts as true. */
fun Int?.toBooleanNonNull(): Boolean = this == 1

fun Boolean?.toInt(): Int = if (this == true) 1 else 0
