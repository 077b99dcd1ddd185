/*
 * Consumes a BaseResult<String>. Code "1" is success and hands the data to action. Any other code
 * goes to PresenterUtils.errorHandle first and then to errorAction.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class EmailSendCodeExecuteDefault7(private val isHasNet:Boolean,private val isShowState: Boolean,
                                   private val isOnlyLoading:Boolean,
                                   private val mvpView: MvpView?, private val action: ((String?) -> Unit)?,private val isToast:Boolean,
                                   private val errorAction: ((BaseResult<String>) -> Unit)?):(BaseResult<String>) -> Unit{
    override fun invoke(disposable: BaseResult<String>) {
        if (disposable.code == "1") {
            // Loading is hidden here only when isHasNet is false. When isHasNet is true, this
            // branch never hides it.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading){
                    mvpView?.hideLoading()
                }
            }
            // When data is null or not a String, action still runs with null, so a success is
            // always reported, e.g. {code "1", data null} gives action(null).
            if (disposable.data is String){
                val data:String = disposable.data as String
                action?.invoke(data)
            }else{
                action?.invoke(null)
            }
        }else{
            PresenterUtils.errorHandle(disposable,isShowState,isOnlyLoading,isToast,mvpView)
            errorAction?.invoke(disposable)
        }
    }
}
