/*
 * Factory that returns a new, unshared, empty mutable list of JsCallBean on every call.
 */
package com.melrenia.des.base

import com.melrenia.des.common.model.JsCallBean

internal object PreLoadListFactory : () -> MutableList<JsCallBean> {
    override fun invoke(): MutableList<JsCallBean> {
        return mutableListOf()
    }

}
