/*
 * A shared singleton that gives each Throwable to PresenterUtils.onError with no other arguments.
 */
package com.brivonia.community

import com.melrenia.des.utils.PresenterUtils

object FirstTopicInvokeThrowableHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        PresenterUtils.onError(e)
    }
}
