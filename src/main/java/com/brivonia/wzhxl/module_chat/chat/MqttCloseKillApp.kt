/*
 * When called, it finishes all activities through AppManager and then kills the app process; the
 * Boolean argument is ignored.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.SystemUtil

private class MqttCloseKillApp(private val activity: BaseChatActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        AppManager.finishAllActivity()
        SystemUtil.killAppProcess(activity)
    }

}
