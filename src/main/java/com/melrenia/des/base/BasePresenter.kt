/*
 * A base presenter holding an optional view. Its execute extension passes an Observable of
 * results, the view, the flags and the callbacks to PresenterUtils.executeUtil. When isDisposable
 * is true, the returned Disposable is also added to the view.
 */
package com.melrenia.des.base

import com.melrenia.des.utils.PresenterUtils
import callback.ResultCallback
import io.reactivex.disposables.Disposable
import mvp.MvpView
import mvpbase.MvpPresenter
import io.reactivex.Observable

open class BasePresenter<V : MvpView>(var mvpView: V?) : MvpPresenter() {
    /**
     * When mvpView is null nothing is recorded, so the subscription goes untracked.
     */
    fun addSubscription(subscription: Disposable) {
        mvpView?.addDisposable(subscription)
    }

    fun <T> Observable<out BaseResult<T>>.execute(
        isShowState: Boolean = false,
        isDisposable: Boolean = true,
        isOnlyLoading: Boolean = false,
        isHasNet: Boolean = false,
        isToast: Boolean = true,
        actionString: ResultCallback<String, BaseResult<T>, Unit>? = null,
        errorAction: ((BaseResult<*>) -> Unit)? = null,
        action: ((T) -> Unit)? = null,
    ): Disposable {
        @Suppress("UNCHECKED_CAST")
        val s = with(PresenterUtils) { (this@execute as Observable<BaseResult<T>>).executeUtil(
            isShowState,
            isDisposable,
            isOnlyLoading,
            isHasNet,
            isToast,
            mvpView,
            actionString,
            errorAction,
            action
        ) }
        // When isDisposable is false, the returned value is the only handle to the subscription.
        if (isDisposable) {
            addSubscription(s)
        }
        return s
    }

    /** A raw-text request: errorAction gets a refused reply, action the reply's data. */
    fun execute(
        observable: Observable<String>,
        errorAction: (BaseResult<*>) -> Unit,
        action: (String?) -> Unit
    ): Disposable {
        val s = with(PresenterUtils) {
            observable.executeUtilString<String>(mvpView = mvpView, errorAction = errorAction, action = action)
        }
        addSubscription(s)
        return s
    }
}
