/*
 * Adapts a Kotlin lambda to Consumer, passing each value straight through.
 */
package com.melrenia.des.base

import io.reactivex.functions.Consumer

class ConsumerAdapter4 ( private val function: (Any?) -> Unit): Consumer<Any?> {
    override fun accept(o: Any?) {
        function(o)
    }
}
