/*
 * Handles a long-press menu choice for a chat message by action code: copy, mark for deletion,
 * delete, recall, multi-select, or show an action dialog while flagging the row as long-pressed.
 * Each branch reads the message through its Ref holder, so it sees the item current at call time.
 * It passes the work to the host activity and then refreshes one row or the whole list through the
 * adapter. Codes outside 1 to 6 do nothing.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.dialog.ChatActionDialog
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.utils.SystemUtil
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.sp
import kotlin.jvm.internal.Ref

internal class CopyOrDelMenu(
    private val item: Ref.ObjectRef<MsgInfoBean>,
    private val activity: BaseChatActivity,
    private val adapter: AdapterChat,
    private val view: View,
    private val realPosition: Ref.IntRef,
) : (Int) -> Unit {
    override fun invoke(action: Int) {
        when (action) {
            1 -> {//复制
                SystemUtil.copy(getEmpty(item.element.content))
                activity.showToast("复制成功")
            }

            // Marks the message chosen and then calls msgDel with no argument, unlike code 5,
            // which passes true.
            2 -> {
                item.element.isChoose = true
                activity.msgDel()
            }

            3 -> {//删除
                activity.deleteMsg(item.element)
            }

            4 -> {//撤回
                // The status, type and notice changes run inside the callback given to recall, not
                // directly on selection.
                activity.presenter.recall(activity.getOrderInfo(),item.element) {
                    item.element.recallStatus = "1"
                    item.element.type = 800
                    val element = item.element
                    val text = buildSpannedString {
                        append("你撤回了一条消息")
                        // Only msgType 1, 8 or 11 gets the coloured 14sp " 重新编缉 " span appended;
                        // other types show only the recall notice.
                        when (item.element.msgType) {
                            "1", "8", "11" -> {
                                color(activity.colorRes(R.color.chat_color)) {
                                    inSpans(AbsoluteSizeSpan(sp(activity, 14f).toInt()), object : ClickableSpan() {
                                        override fun onClick(widget: View) {

                                        }
                                    }) {
                                        append(" 重新编缉 ")
                                    }
                                }
                            }
                        }

                    }
                    // Stores the built text on the message, persists it through updateMsg and
                    // redraws the row with no payload, so the row rebinds fully.
                    element.reCallString = text
                    activity.updateMsg(item.element)
                    adapter.notifyItemChanged(realPosition.element)
                }
            }

            5 -> {//多选
                item.element.isChoose = true
                activity.msgDel(true)
                // Multi-select changes every row's display, so the whole list is refreshed rather
                // than one item.
                adapter.notifyDataSetChanged()
            }

            6 -> {
                ChatActionDialog(activity).showAtLocationBg(view, Gravity.CENTER, 0, 0, 1.0f)
                item.element.isLongPress = true
                // Payload 1 asks for a partial rebind; ClearLongPressAction uses the same payload
                // when it clears this flag.
                adapter.notifyItemChanged(realPosition.element, 1)
            }
        }
    }
}
