/*
 * Reacts to an agreement-creation result. With no contract number, it toasts a failure and stops.
 * Otherwise, it stores the agreement on the word list and sends it as a type "9" contract message.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.AgreetBean
import com.melrenia.des.common.model.WordListBean
import kotlin.jvm.internal.Ref

class AgreementCreatedCallback(
    private val wordList: WordListBean,
    private val activity: BaseChatActivity,
    private val content: Ref.ObjectRef<String>,
) : (AgreetBean?) -> Unit {
    override fun invoke(it: AgreetBean?) {
        // A null agreement and an empty contractNo both count as failure.
        if (it?.contractNo.isNullOrEmpty()) {
            activity.showToast("创建协议失败，请稍候")
            return
        }
        wordList.agreetBean = it
        // Content is read from the ref at call time, and the bean sent is the one just stored.
        activity.presenter.sendMsgIfAllowed(content.element, activity.getOrderInfo(), type = 910, msgType = "9", item = wordList.agreetBean)
    }
}
