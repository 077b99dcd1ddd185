package com.melrenia.des.utils

import z3.d_2

/**
 * Forwards accept to the wrapped function; its return value is discarded.
 */
internal class AcceptFunctionAdapter(private val function: Function1<Any?, Any?>) :
    d_2<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
