/*
 * Adapts a Kotlin lambda to Mapper, returning its result unchanged.
 */
package com.melrenia.des.base

import io.reactivex.functions.Function

class FunctionAdapter10 ( private val function: (Any?) -> Any?): Function<Any?, Any?> {
    override fun apply(o: Any): Any? {
        return function(o)
    }
}
