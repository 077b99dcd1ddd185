/*
 * Adapts a Kotlin lambda to Mapper, returning its result unchanged.
 */
package com.melrenia.des.base

import functional.Mapper

class FunctionAdapter7 ( private val function: (Any?) -> Any?): Mapper<Any?, Any?> {
    override fun apply(o: Any?): Any? {
        return function(o)
    }
}
