/*
 * Lets a popup show once per user key: the first call records the key in ManageWarn, and later
 * calls return false.
 */
package com.brivonia.wzhxl.module_chat.chat.talk

import com.melrenia.des.utils.ManageWarn

 internal fun TChatActivity.isShowPop(): Boolean {
    if (ManageWarn.isContainUser(currentOrder?.zxUser?.userKey)){
        return false
    }else ManageWarn.putInList(currentOrder?.zxUser?.userKey)
    return true
}
