/*
 * Turns a loosely typed tag-and-result pair into a BaseResult<String> by copying the code and
 * message. It gives the new result and the tag to actionString, then returns it.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult

class SettingPresenterGetUpLoadFileExecuteDefault6(
    private val actionString: ((String, BaseResult<String>) -> Unit)?
) : (Pair<String, BaseResult<kotlin.Any>>) -> BaseResult<String> {
    override fun invoke(pair: Pair<String, BaseResult<Any>>): BaseResult<String> {
        val baseResult = BaseResult<String>()
        baseResult.code = pair.second.code
        baseResult.message = pair.second.message
        // Data that is not a String, null included, leaves data unassigned instead of failing a
        // cast.
        if (pair.second.data is String) {
            baseResult.data = pair.second.data as String
        }
        actionString?.invoke(pair.first, baseResult)
        return baseResult
    }
}
