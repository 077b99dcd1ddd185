/*
 * Shows a toast for a log upload result, chosen from the (error, data) code pair, and then always
 * dismisses the loading indicator.
 */
package com.brivonia.login_ali.setting

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class GetUpLoadFileCallback(private val presenter: SettingPresenter) : Lambda<Unit>(2),
    Function2<Int, Int, Unit> {
    override fun invoke(error: Int, data: Int) {
        presenter.run {
            // A pair that matches no branch, such as (-1, 0), shows no toast but still reaches the
            // dismiss call below.
            when {
                error == -2 && data == -2 -> mvpView?.showToast("未找到相关日志提交")
                error == -1 && data == 4 -> mvpView?.showToast("日志提交成功")
                error == -1 && data == -1 -> mvpView?.showToast("日志提交失败，请重试")
                error == -100 -> mvpView?.showToast("后台返回码:$data")
                //错误码：-100  data为后台返回码。
            }
            mvpView?.dismissLoading()
        }
    }
}
