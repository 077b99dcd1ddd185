/*
 * Delivers an error pair's BaseResult to PresenterUtils.errorHandle; the String half is ignored.
 */
package com.brivonia.wzhxl.module_chat.play

import mvp.MvpView

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.PresenterUtils

import kotlin.Pair

/* 普通的 异常回调 */
class PraticeResultModelLikeAsyncListErrorHandle(val mvpView: MvpView?) : (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(it.second, mvpView = mvpView ?: run {
            // Without a constructor view, the top activity is used only if it implements MvpView;
            // otherwise null is passed.
            AppManager.topActivity?.run {
                if (this is MvpView) {
                    this
                } else {
                    null
                }
            }
        })
    }
}
