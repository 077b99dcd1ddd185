/*
 * Turns a send-code result into a Boolean for onSuccess. The String key is ignored, and a null
 * result gives false because both comparisons fail.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

internal class EmailSendCodeCallback(private val onSuccess: (Boolean) -> Unit) : (String?, BaseResult<String>?) -> Unit {
    override fun invoke(p1: String?, t: BaseResult<String>?) {
        // Codes "1016" and "1" both count as a successful send.
        if (t?.code=="1016"||t?.code=="1"){
            onSuccess(true)
        }else{
            onSuccess(false)
        }
    }
}
