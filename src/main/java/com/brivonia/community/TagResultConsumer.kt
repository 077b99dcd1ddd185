/*
 * Handles a tag-list result. Code "1" counts as success and passes the list to action; any other
 * code goes to PresenterUtils.errorHandle and then to errorAction with the whole result.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

import mvp.MvpView

/**
 *
 *@ClassName TagResultConsumer
 *@Description 请求标签结果
 */
class TagResultConsumer constructor(
        private val isHasNet: Boolean,
        private val isShowState: Boolean,
        private val isOnlyLoading: Boolean,
        private val mvpView: MvpView?,
        private val action: ((List<QuestionTagBeanItem>?) -> Unit)?,
        private val isToast: Boolean,
        private val errorAction: ((Any?) -> Unit)?
) : (BaseResult<List<QuestionTagBeanItem>>) -> Unit {
    override fun invoke(result: BaseResult<List<QuestionTagBeanItem>>) {
        if (result.code == "1") {
            // This consumer hides loading only when isHasNet is false and a loading flag is set;
            // with isHasNet true it does not hide it.
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }
            val data = result.data
            // Data that is not a MutableList, including null, reaches action as null.
            if (data is MutableList<*>) {
                action?.invoke(data as MutableList<QuestionTagBeanItem>)
            } else {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(result)
        }
    }
}
