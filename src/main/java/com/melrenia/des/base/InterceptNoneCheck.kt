/*
 * Interception check that ignores both of its arguments and always returns false, so it intercepts
 * nothing.
 */
package com.melrenia.des.base

import com.melrenia.des.common.model.JsCallParamsBean

internal object InterceptNoneCheck : (Int, JsCallParamsBean?) -> Boolean {
    override fun invoke(p1: Int, p2: JsCallParamsBean?): Boolean {
        return false
    }
}
