/*
 * Takes a tag-and-result pair and gives only the result, with the state, loading and toast flags
 * and the view, to PresenterUtils.errorHandle. The string tag is ignored.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class SettingPresenterGetLatestWechatUserExecuteDefault2(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val isToast: Boolean,
    private val mvpView: MvpView?
) : (Pair<String, BaseResult<kotlin.Any>>) -> kotlin.Unit {
    override fun invoke(pair: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(
            pair.second,
            isShowState,
            isOnlyLoading,
            isToast,
            mvpView
        )
    }
}
