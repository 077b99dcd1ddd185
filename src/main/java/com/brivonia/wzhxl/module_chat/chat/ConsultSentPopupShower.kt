/*
 * Shows the consultant card popup for one ConsultantDetailMsgBean by inflating dialog_consult_sent
 * through createPop and leaving filling and button wiring to ConsultSentPopupInit.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.R.layout as LayoutRes

import com.melrenia.des.common.model.ConsultantDetailMsgBean
import com.melrenia.des.utils.createPop

class ConsultSentPopupShower(
    private val activity: BaseChatActivity
) : (ConsultantDetailMsgBean) -> Unit {
    
    override fun invoke(consultDetail: ConsultantDetailMsgBean) {
        createPop(activity, 
            LayoutRes.dialog_consult_sent, true,
            ConsultSentPopupInit(activity, consultDetail)
        )
    }
}
