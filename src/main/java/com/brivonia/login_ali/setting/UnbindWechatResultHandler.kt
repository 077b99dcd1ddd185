/*
 * Dispatches a BaseResult<String>. Code "1" counts as success and goes to action, while every
 * other code goes to PresenterUtils.errorHandle and then to errorAction.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class UnbindWechatResultHandler(
    val isHasNet: Boolean,
    val isShowState: Boolean,
    val isOnlyLoading: Boolean,
    val mvpView: MvpView?,
    val action: ((Any?) -> Unit)?,
    val isToast: Boolean,
    val errorAction: ((Any?) -> Unit)?
) : Lambda<Unit>(1), Function1<BaseResult<String>, Unit> {
    override fun invoke(p1: BaseResult<String>) {
        if (p1.code == "1") {
            // Loading is dismissed here only when isHasNet is false and a display flag is set.
            // When isHasNet is true, the indicator is left untouched on success.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading) {
                    mvpView?.dismissLoading()
                }
            }
            // Null or non-String data reaches action as null, so action must accept a null
            // argument.
            if (p1.data is String) {
                action?.invoke(p1.data as String)
            } else {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(
                p1,
                isShowState,
                isOnlyLoading,
                isToast,
                mvpView
            )
            errorAction?.invoke(p1)
        }
    }
}
