/*
 * Adapts a Kotlin (Any?) -> Unit lambda into an RxJava Consumer.
 */
package com.melrenia.des.utils

import io.reactivex.functions.Consumer

class FunctionConsumerThird(private val function: (t:Any?) -> Unit): Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }

}
