/*
 * Live-config result callback that accepts each result and does nothing with it.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.LiveConfigBean

object LaunchConfigIgnore : (BaseResult<LiveConfigBean>) -> Unit {
    override fun invoke(result: BaseResult<LiveConfigBean>) {
    }

}
