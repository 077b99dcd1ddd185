/*
 * Wraps a Kotlin one-argument function as an RxJava Function and returns the function's result for
 * each item unchanged.
 */
package com.melrenia.des.utils

import io.reactivex.functions.Function

internal class ApplyFunctionAdapter(private val function: Function1<Any?, Any?>) :
    Function<Any?, Any?> {
    override fun apply(t: Any): Any? {
        return function.invoke(t)
    }
}
