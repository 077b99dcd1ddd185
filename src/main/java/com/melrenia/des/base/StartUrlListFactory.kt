/*
 * Factory that returns a new, unshared, empty mutable list of strings on every call.
 */
package com.melrenia.des.base

internal object StartUrlListFactory : () -> MutableList<String> {
    override fun invoke(): MutableList<String> {
        return mutableListOf()
    }
}
