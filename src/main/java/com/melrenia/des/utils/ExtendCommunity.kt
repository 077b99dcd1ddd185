package com.melrenia.des.utils

import android.content.Intent
import android.view.View
import java.io.Serializable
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
