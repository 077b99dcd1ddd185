package com.melrenia.des.utils

import z3.d_2

/**
 * Hands every accepted value, null included, to the wrapped lambda unchanged.
 */
class FunctionConsumerFourth(private val function: (t:Any?) -> Unit): d_2<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }

}
