/*
 * Factory that returns a new empty mutable map from JsCallBean to Observer on every call, so
 * callers never share one.
 */
package com.melrenia.des.base

import com.melrenia.des.common.model.JsCallBean
import java.util.Observer

internal object ObserverMapFactory : () -> MutableMap<JsCallBean, Observer> {
    override fun invoke(): MutableMap<JsCallBean, Observer> {
        return mutableMapOf()
    }

}
