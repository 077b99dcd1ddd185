/*
 * Adapts a Kotlin (Any?) -> Any? lambda into an RxJava Function that returns the lambda's result.
 */
package com.melrenia.des.utils

import io.reactivex.functions.Function

class FunctionMapperSecond(private val function: (Any?) -> Any?): Function<Any?, Any?> {
    override fun apply(t: Any): Any? {
        return this.function.invoke(t)
    }

}
