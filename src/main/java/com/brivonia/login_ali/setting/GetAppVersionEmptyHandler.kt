/*
 * Accepts an APPVersionBean result and does nothing, for callers that require a handler.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.APPVersionBean

object GetAppVersionEmptyHandler : Function1<BaseResult<APPVersionBean>, Unit> {
    override fun invoke(p1: BaseResult<APPVersionBean>) {
    }
}
