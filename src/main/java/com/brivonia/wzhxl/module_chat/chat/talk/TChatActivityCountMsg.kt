/*
 * Supplies a fresh, empty mutable list of MsgInfoBean each time it is invoked.
 */
package com.brivonia.wzhxl.module_chat.chat.talk

import com.melrenia.des.common.model.MsgInfoBean

internal object TChatActivityCountMsg : Function0<MutableList<MsgInfoBean>> {
    override fun invoke(): MutableList<MsgInfoBean> {
        return mutableListOf()
    }

}
