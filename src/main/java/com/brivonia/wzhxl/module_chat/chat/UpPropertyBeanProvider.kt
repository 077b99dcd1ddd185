/*
 * Returns a newly constructed default UpPropertyBean on each call.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.uplog.UpPropertyBean

internal object UpPropertyBeanProvider : () -> UpPropertyBean {
    override fun invoke(): UpPropertyBean = UpPropertyBean()
}
