/*
 * Consumes a BaseResult<PreCodeBean>. Code "1" is success and passes the bean, or null, to action.
 * Any other code goes to PresenterUtils.errorHandle and then to errorAction, in that order.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.PreCodeBean
import com.melrenia.des.utils.PresenterUtils

class GetPreAuthInfoExecuteDefault7(private val isHasNet:Boolean,private val isShowState: Boolean,
                                   private val isOnlyLoading:Boolean,
                                   private val mvpView: MvpView?, private val action: ((PreCodeBean?) -> Unit)?, private val isToast:Boolean,
                                   private val errorAction: ((BaseResult<PreCodeBean>) -> Unit)?):(BaseResult<PreCodeBean>) -> Unit{
    override fun invoke(disposable: BaseResult<PreCodeBean>) {
        if (disposable.code == "1") {
            // Loading is hidden here only when isHasNet is false. When isHasNet is true, this
            // branch leaves the loading view as it is.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading){
                    mvpView?.hideLoading()
                }
            }
            // A success that carries no PreCodeBean still calls action, with null, e.g. {code "1",
            // data null} gives action(null), so callers must handle a null bean.
            if (disposable.data is PreCodeBean){
                val data:PreCodeBean = disposable.data as PreCodeBean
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
