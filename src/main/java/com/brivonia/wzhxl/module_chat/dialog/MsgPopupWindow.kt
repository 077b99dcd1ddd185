package com.brivonia.wzhxl.module_chat.dialog

import android.view.LayoutInflater
import android.view.View
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.chat.BaseChatActivity
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.widget.dialog.BasePopupWindow

/**
 * The long-press menu of a message. Its entries hand their action on (1 copy, 3 delete, 4 recall,
 * 5 multi-select, 6 playback mode); quote puts the message in the input's quote bar. Each closes
 * the menu. The arrow points at the message from above or below.
 */
class MsgPopupWindow(
    activity: BaseChatActivity,
    model: MsgInfoBean,
    private val onAction: (Int) -> Unit,
) : BasePopupWindow(activity) {
    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_chat_msg, null)
        contentView = view
        fun entry(id: Int, run: () -> Unit) = view.findViewById<View>(id)!!.setOnClickListener {
            dismiss()
            run()
        }
        entry(R.id.tv_msg_copy) { onAction(1) }
        entry(R.id.tv_msg_delete) { onAction(3) }
        entry(R.id.tv_msg_reback) { onAction(4) }
        entry(R.id.tv_msg_choose) { onAction(5) }
        entry(R.id.tv_ear) { onAction(6) }
        entry(R.id.tv_msg_quote) { activity.showQuoteMessage(model) }
    }

    fun setOnDismissListeners(action: () -> Unit) {
        setOnDismissListener { action() }
    }

    /** Shows the arrow under the menu (isUp: the menu is above the message) at x (0..1) of its width. */
    fun setArrow(isUp: Boolean, x: Float) {
        val root = contentView ?: return
        val down = root.findViewById<View>(R.id.v_arrow_down)!!
        val up = root.findViewById<View>(R.id.v_arrow_up)!!
        val arrow = if (isUp) down else up
        down.visibility = if (isUp) View.VISIBLE else View.GONE
        up.visibility = if (isUp) View.GONE else View.VISIBLE
        root.post { arrow.translationX = root.width * x - arrow.width / 2f }
    }
}
