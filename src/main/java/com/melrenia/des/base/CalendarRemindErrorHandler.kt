/*
 * Error callback that shows any throwable to the user through toastException.
 */
package com.melrenia.des.base

import com.melrenia.des.utils.toastException

internal object CalendarRemindErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.toastException()
    }
}
