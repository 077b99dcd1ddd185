/*
 * A singleton that passes any Throwable and a fixed message to toastException.
 */
package com.brivonia.community

import com.melrenia.des.utils.toastException

object FirstTopicErrorToast : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.toastException("获取话题出错")
    }
}
