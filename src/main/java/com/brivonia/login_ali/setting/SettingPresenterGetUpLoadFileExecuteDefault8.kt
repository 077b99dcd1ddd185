/*
 * No-op callback for the typed upload result: a singleton that ignores every value.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult

object SettingPresenterGetUpLoadFileExecuteDefault8 : (BaseResult<String>) -> kotlin.Unit {
    override fun invoke(result: BaseResult<String>) {
    }
}
