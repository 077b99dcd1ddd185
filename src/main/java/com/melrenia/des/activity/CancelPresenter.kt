/*
 * Wraps two userService requests for a view, closing the account with an optional code and sending
 * a login code, and reports each outcome through an onSuccess callback.
 */
package com.melrenia.des.activity

import com.melrenia.des.base.BasePresenter
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.utils.getEmpty

class CancelPresenter(mView: ActivityView) : BasePresenter<ActivityView>(mView) {

    /**
     * A null code sends an empty map, and the empty failure callback means onSuccess runs only
     * after the request succeeds.
     */
    fun close(code: String?, onSuccess: (result: String?) -> Unit) {
        val map = HashMap<String, String>()
        code?.let {
            map["code"] = it
        }
        execute(getUserService().closeUser(map), {
        }, {
            onSuccess(null)
        })
    }

    fun sendLoginCode(onSuccess: (result: String?) -> Unit) {
        execute(getUserService().sendLoginCode(HashMap()), {
            // Fall back to a generic message when the server sends none
            val message = if (it.message.isNullOrEmpty()) "发送验证码失败，请重试" else it.message.getEmpty()
            // The caller receives a non-null message on failure but null on success.
            onSuccess(message)
            mvpView?.showToast(message)
        }, {
            mvpView?.showToast("验证码发送成功")
            onSuccess(null)
        })
    }
}
