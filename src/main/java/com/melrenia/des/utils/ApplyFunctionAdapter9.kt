package com.melrenia.des.utils

import z3.g_2

/**
 * Forwards apply to the wrapped function and returns its result unchanged.
 */
internal class ApplyFunctionAdapter9(private val function: Function1<Any?, Any?>) :
    g_2<Any?, Any?> {
    override fun apply(t: Any?): Any? {
        return function.invoke(t)
    }
}
