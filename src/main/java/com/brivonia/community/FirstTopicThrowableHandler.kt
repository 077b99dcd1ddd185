/*
 * A stateless singleton that passes every Throwable to PresenterUtils.onError with default
 * options.
 */
package com.brivonia.community

import com.melrenia.des.utils.PresenterUtils

object FirstTopicThrowableHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        PresenterUtils.onError(e)
    }
}
