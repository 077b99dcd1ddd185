/*
 * Takes a tag-and-result pair from the upload request and gives only the result, with the three
 * flags and the view, to PresenterUtils.errorHandle. The tag is ignored.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class SettingPresenterGetUpLoadFileExecuteDefault2(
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
