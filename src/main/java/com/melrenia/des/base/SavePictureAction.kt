/*
 * Passes a Boolean outcome straight back to the page as the result of the stored JS call, with an
 * empty CallJsBean.
 */
package com.melrenia.des.base

import com.melrenia.des.common.model.CallJsBean
import com.melrenia.des.common.model.JsCallBean
import kotlin.jvm.internal.Ref

internal class SavePictureAction(
    private val fragment: BaseH5Fragment2<*>,
    private val jsCallBean: Ref.ObjectRef<JsCallBean>,
) : (Boolean) -> Unit {


    override fun invoke(p1: Boolean) {
        fragment.callJsResult(jsCallBean.element, CallJsBean(), p1)
    }
}
