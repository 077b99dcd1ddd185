/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer and discards whatever it returns.
 */
package com.melrenia.des.utils

import io.reactivex.functions.Consumer

internal class AcceptFunctionAdapter12(private val function: Function1<Any?, Any?>) :
    Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
