/*
 * Retry-path twin of AgreementCreatedCallback. A result without a contract number ends with a
 * failure toast. A valid agreement is saved on the word list and sent as contract message type
 * "9".
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.AgreetBean
import com.melrenia.des.common.model.WordListBean
import kotlin.jvm.internal.Ref

class AgreementCreatedRetryCallback(
    private val wordList: WordListBean,
    private val activity: BaseChatActivity,
    private val content: Ref.ObjectRef<String>,
) : (AgreetBean?) -> Unit {
    override fun invoke(it: AgreetBean?) {
        // Null results and blank contract numbers are both rejected before anything is stored.
        if (it?.contractNo.isNullOrEmpty()) {
            activity.showToast("创建协议失败，请稍候")
            return
        }
        wordList.agreetBean = it
        // Sends the referenced content as it is when invoked, along with the stored agreement.
        activity.presenter.sendMsgIfAllowed(content.element, activity.getOrderInfo(), type = 910, msgType = "9", item = wordList.agreetBean)
    }
}
