/*
 * Fills a confirmation popup from a JsCallParamsBean held in a Ref.ObjectRef and sends that bean
 * as a chat message on confirm. The ref's element is read once when the popup is set up and again
 * when the user clicks. As a result, the title and description show the value at setup time, while
 * the sent payload is whatever element holds at the moment of confirming. Cancel only dismisses,
 * and confirm dismisses and then sends through the activity's chatUserId() and sessionId().
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.R.color as ColorRes
import com.brivonia.wzhxl.module_chat.R.string as StringRes
import com.melrenia.des.utils.getString

import android.graphics.Color
import android.view.View

import com.brivonia.wzhxl.module_chat.databinding.DialogTeacherBinding
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.stroke
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.widget.dialog.BasePopupWindow

import kotlin.jvm.internal.Ref

class TeacherPopupInit(
    private val callParamsBean: Ref.ObjectRef<JsCallParamsBean>,
    private val activity: BaseChatActivity
) : (View?, BasePopupWindow) -> Unit {
    
    override fun invoke(view: View?, basePopupWindow: BasePopupWindow) {
        view?.let {
            // When createPop passes a null view, nothing is styled, filled or wired, so neither
            // button reacts.
            val teacherBinding = DialogTeacherBinding.bind(it)

            teacherBinding.conTeacher.toSolidColor(Color.WHITE, it.context.dip(12))
            teacherBinding.vTeacherContentBg.stroke(
                it.context.dip(1), it.context.dip(8), Color.parseColor("#FFE3E8F7")
            )
            teacherBinding.tvTeacherCancel.stroke(
                it.context.dip(1), it.context.dip(50), it.colorRes(ColorRes.chat_color)
            )
            teacherBinding.tvTeacherSure.toSolidColor(it.colorRes(ColorRes.chat_color))
            teacherBinding.tvTeacherTitle.text = callParamsBean.element.title
            teacherBinding.tvTeacherDesc.text = callParamsBean.element.description

            teacherBinding.tvTeacherCancel.setOnClickListener {
                basePopupWindow.dismiss()
            }
            // the message text is resolved from the popup's root view, not the clicked one
            teacherBinding.tvTeacherSure.setOnClickListener { _ ->
                basePopupWindow.dismiss()
                activity.presenter.sendMsgIfAllowed(
                    it.getString(StringRes.text_msg_support),
                    activity.getOrderInfo(), null,
                    113, "7", callParamsBean.element
                )
            }
        }
    }
}
