package com.melrenia.des.utils

import z3.g_2

/**
 * apply returns exactly what the wrapped lambda returns for t, including null.
 */
class FunctionMapper(private val function: (Any?) -> Any?): g_2<Any?, Any?> {
    override fun apply(t: Any?): Any? {
        return this.function.invoke(t)
    }

}
