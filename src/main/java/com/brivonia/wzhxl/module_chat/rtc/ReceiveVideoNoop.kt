/*
 * Success callback that does nothing, for callers that need no handling of the answer result.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.LiveConfigBean

object ReceiveVideoNoop : Function1<BaseResult<LiveConfigBean>, Unit> {

    override fun invoke(result: BaseResult<LiveConfigBean>) {

    }

}
