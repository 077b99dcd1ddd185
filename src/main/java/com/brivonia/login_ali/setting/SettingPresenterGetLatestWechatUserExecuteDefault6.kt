/*
 * Turns a loosely typed tag-and-result pair into a BaseResult<UserInfoBean> by copying the code
 * and message. It gives the new result and the tag to actionString, then returns the result.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.UserInfoBean

class SettingPresenterGetLatestWechatUserExecuteDefault6(
    private val actionString: ((String, BaseResult<UserInfoBean>) -> Unit)?
) : (Pair<String, BaseResult<kotlin.Any>>) -> BaseResult<UserInfoBean> {
    override fun invoke(pair: Pair<String, BaseResult<Any>>): BaseResult<UserInfoBean> {
        val baseResult = BaseResult<UserInfoBean>()
        baseResult.code = pair.second.code
        baseResult.message = pair.second.message
        // Data that is not a UserInfoBean, null included, leaves data unassigned instead of
        // failing a cast.
        if (pair.second.data is UserInfoBean) {
            baseResult.data = pair.second.data as UserInfoBean
        }
        actionString?.invoke(pair.first, baseResult)
        return baseResult
    }
}
