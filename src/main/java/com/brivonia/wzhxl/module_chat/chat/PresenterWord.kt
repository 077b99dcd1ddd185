/*
 * Sends five chat requests through getMqttService: the agreement call and the create, delete, list
 * and update calls for common phrases. Each method builds a string parameter map and runs the
 * request on the io scheduler. The Gson parse of the JSON reply into BaseResult also runs there.
 * The pipeline then switches to the main thread for error-code handling, view notifications and
 * the caller's callback. A code of "1" counts as success; any other code, and any thrown error,
 * ends with the callback receiving null or an empty list. Each subscription is registered through
 * addSubscription, and Disposer dismisses the view when a stream ends.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.model.AgreetBean
import com.melrenia.des.common.model.WordListBean
import com.melrenia.des.utils.PresenterUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * BasePresenter keeps the ChatSubView as mPresenterView; every method reads it when called and
 * reaches it only through safe calls, so a null view is tolerated.
 */
class PresenterWord(mView: ChatSubView) : BasePresenter<ChatSubView>(mView) {

    //发送签约协议
    fun agreementCreate(orderNo: String, type: String = "0", onSuccess: (data: AgreetBean?) -> Unit) {
        // type defaults to "0" when the caller omits it; both values are sent as strings under the
        // keys orderNo and type.
        val param = HashMap<String, String>().apply {
            put("orderNo", orderNo)
            put("type", type)
        }
        // If getMqttService or its agreementCreate returns null, the whole block is skipped and
        // onSuccess is never called, so a caller cannot rely on getting a callback.
        getMqttService()?.agreementCreate(param)?.apply {
            val mvpView = mvpView
            val isHasNet = false
            val isShowState = false
            // Only agreementCreate sets isOnlyLoading to true, so it is the one method that shows
            // the loading view on subscribe; the other methods only signal onRequestStart.
            val isOnlyLoading = true
            val resultCallBack: ((String, BaseResult<AgreetBean>) -> Unit)? = null
            //定义onError方法
            val onError: (Any?) -> Unit = {
                onSuccess(null)
            }
            //定义成功的方法
            val onSuccess: (data: AgreetBean?) -> Unit = {
                onSuccess(it)
            }
            // Nothing runs until subscribe at the end of the chain; subscribeOn puts the request
            // and the Gson parse on the io scheduler, and observeOn moves every later step to the
            // main thread so the view can be touched.
            val disposable = subscribeOn(Schedulers.io())
                    // 数据转换
                    .map { json ->
                        val result: BaseResult<Any> = Gson().fromJson(json, object : TypeToken<BaseResult<AgreetBean>>() {}.type)
                        // The raw JSON is paired with the parsed result so the second map can hand
                        // both to resultCallBack; a malformed reply makes fromJson throw, which
                        // skips the maps and goes to the error path.
                        json to result
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    // 错误码处理
                    .doOnNext { pair ->
                        if (pair.second.code == "1") PresenterUtils.errorHandle(pair.second, isShowState, isOnlyLoading, true, mvpView)
                    }
                    // 显示loading
                    .doOnSubscribe {
                        // This fires once when subscribe is called, before any reply; because
                        // isOnlyLoading is true, a loading view with an empty message is shown.
                        if (isShowState || isOnlyLoading) {
                            mvpView?.showLoading("")
                        }
                        mvpView?.onRequestStart()
                    }
                    // 请求出错处理
                    .doOnError { r ->
                        PresenterUtils.onError(
                                r,
                                isShowState,
                                isOnlyLoading,
                                mvpView, onError
                        )
                    }
                    //隐藏loading
                    .doFinally(Disposer(mvpView))
                    // 解析网络请求封装的data
                    .map { t ->
                        val resultData = BaseResult<AgreetBean>()
                        // Code and message are copied over, but data is kept only when it is
                        // already an AgreetBean; any other payload leaves data null.
                        resultData.code = t.second.code
                        resultData.message = t.second.message
                        val data = t.second.data
                        if(data is AgreetBean){
                            resultData.data = data
                        }
                        resultCallBack?.run {
                            this(t.first, resultData)
                        }
                        resultData
                    }
                    // 回调结果
                    .doOnNext { value ->
                        if("1" != value.code){
                            // Any code other than "1", for example "0", goes to errorHandle and
                            // then to onError, which passes null to the caller; return@doOnNext
                            // then skips the success path.
                            PresenterUtils.errorHandle(value, isShowState, isOnlyLoading, true, mvpView)
                            onError(value)
                            return@doOnNext
                        }
                        // isHasNet is fixed at false, so this branch depends only on the two
                        // flags; in agreementCreate, isOnlyLoading makes it call showNetError
                        // before the callback runs.
                        if(!isHasNet && (isShowState || isOnlyLoading)){
                            mvpView?.showError(null)
                        }

                        // On success the caller receives the AgreetBean, or null when the payload
                        // was not one, so null on its own does not tell the caller whether the
                        // request failed.
                        if(value.data is AgreetBean){
                            onSuccess(value.data)
                        }else{
                            onSuccess(null)
                        }

                    }
                    .subscribe({
                    }, { throwable ->
                        PresenterUtils.onError(throwable, isShowState, isOnlyLoading, mvpView, null)
                    })
            // The disposable is registered with the presenter; Disposer, passed to doFinally, runs
            // whether the stream completes, errors or is disposed.
            addSubscription(disposable)
        }
    }

    //发送常用语
    fun createWord(word: String, onSuccess: (data: WordListBean?) -> Unit) {
        // The phrase text is sent under the key message exactly as given.
        val param = HashMap<String, String>().apply {
            put("message", word)
        }
        getMqttService()?.createWord(param)?.apply {
            val mvpView = mvpView
            val isHasNet = false
            val isShowState = false
            // Both flags are false, so no loading view is shown and showNetError below is never
            // reached; only onRequestStart and dismissView bracket the request.
            val isOnlyLoading = false
            val resultCallBack: ((String, BaseResult<WordListBean>) -> Unit)? = null
            //定义onError方法
            val onError: (Any?) -> Unit = {
                onSuccess(null)
            }
            //定义成功的方法
            val onSuccess: (data: WordListBean?) -> Unit = {
                onSuccess(it)
            }
            // A thrown error first reaches doOnError, which passes the local onError so the caller
            // gets null. It then reaches the subscribe error consumer, which calls
            // PresenterUtils.onError with no callback, so the error is consumed rather than left
            // unhandled.
            val disposable = subscribeOn(Schedulers.io())
                    // 数据转换
                    .map { json ->
                        val result: BaseResult<Any> = Gson().fromJson(json, object : TypeToken<BaseResult<WordListBean>>() {}.type)
                        json to result
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    // 错误码处理
                    .doOnNext { pair ->
                        if (pair.second.code == "1") PresenterUtils.errorHandle(pair.second, isShowState, isOnlyLoading, true, mvpView)
                    }
                    // 显示loading
                    .doOnSubscribe {
                        // onRequestStart is called for every request, whatever the flags say.
                        if (isShowState || isOnlyLoading) {
                            mvpView?.showLoading("")
                        }
                        mvpView?.onRequestStart()
                    }
                    // 请求出错处理
                    .doOnError { r ->
                        PresenterUtils.onError(
                                r,
                                isShowState,
                                isOnlyLoading,
                                mvpView, onError
                        )
                    }
                    //隐藏loading
                    .doFinally(Disposer(mvpView))
                    // 解析网络请求封装的data
                    .map { t ->
                        val resultData = BaseResult<WordListBean>()
                        resultData.code = t.second.code
                        resultData.message = t.second.message
                        val data = t.second.data
                        // data is kept only when Gson produced a WordListBean; otherwise a
                        // successful reply still gives the caller null.
                        if(data is WordListBean){
                            resultData.data = data
                        }
                        resultCallBack?.run {
                            this(t.first, resultData)
                        }
                        resultData
                    }
                    // 回调结果
                    .doOnNext { value ->
                        if("1" != value.code){
                            // A failing code reports through errorHandle and then calls
                            // onSuccess(null) via onError.
                            PresenterUtils.errorHandle(value, isShowState, isOnlyLoading, true, mvpView)
                            onError(value)
                            return@doOnNext
                        }
                        if(!isHasNet && (isShowState || isOnlyLoading)){
                            mvpView?.showError(null)
                        }
                        if(value.data is WordListBean){
                            onSuccess(value.data)
                        }else{
                            onSuccess(null)
                        }

                    }
                    .subscribe({
                    }, { throwable ->
                        PresenterUtils.onError(throwable, isShowState, isOnlyLoading, mvpView, null)
                    })
            addSubscription(disposable)
        }
    }

    //删除常用语
    fun deleteWord(id: Int, onSuccess: (code: Any?) -> Unit) {
        val param = HashMap<String, String>().apply {
            // The Int id is sent as its decimal string, so 42 becomes "42".
            put("id", id.toString())
        }
        getMqttService()?.deleteWord(param)?.apply {
            val mvpView = mvpView
            val isHasNet = false
            val isShowState = false
            val isOnlyLoading = false
            val resultCallBack: ((String, BaseResult<Any>) -> Unit)? = null
            //定义onError方法
            val onError: (Any?) -> Unit = {
                onSuccess(null)
            }
            //定义成功的方法
            val onSuccess: (data: Any?) -> Unit  = {
                onSuccess(it)
            }
            val disposable = subscribeOn(Schedulers.io())
                    // 数据转换
                    .map { json ->
                        val result: BaseResult<Any> = Gson().fromJson(json, object : TypeToken<BaseResult<Any>>() {}.type)
                        json to result
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    // 错误码处理
                    .doOnNext { pair ->
                        if (pair.second.code == "1") PresenterUtils.errorHandle(pair.second, isShowState, isOnlyLoading, true, mvpView)
                    }
                    // 显示loading
                    .doOnSubscribe {
                        if (isShowState || isOnlyLoading) {
                            mvpView?.showLoading("")
                        }
                        mvpView?.onRequestStart()
                    }
                    // 请求出错处理
                    .doOnError { r ->
                        PresenterUtils.onError(
                                r,
                                isShowState,
                                isOnlyLoading,
                                mvpView, onError
                        )
                    }
                    //隐藏loading
                    .doFinally(Disposer(mvpView))
                    // 解析网络请求封装的data
                    .map { t ->
                        val resultData = BaseResult<Any>()
                        resultData.code = t.second.code
                        resultData.message = t.second.message
                        // Unlike the typed methods, the payload is passed through as Gson produced
                        // it, so the caller receives it as is, or null if the reply had none.
                        resultData.data = t.second.data
                        resultCallBack?.run {
                            this(t.first, resultData)
                        }
                        resultData
                    }
                    // 回调结果
                    .doOnNext { value ->
                        if("1" != value.code){
                            PresenterUtils.errorHandle(value, isShowState, isOnlyLoading, true, mvpView)
                            onError(value)
                            return@doOnNext
                        }
                        if(!isHasNet && (isShowState || isOnlyLoading)){
                            mvpView?.showError(null)
                        }
                        // The success path hands over value.data untouched, while every failure
                        // path passes null.
                        onSuccess(value.data)
                    }
                    .subscribe({
                    }, { throwable ->
                        PresenterUtils.onError(throwable, isShowState, isOnlyLoading, mvpView, null)
                    })
            addSubscription(disposable)
        }
    }

    //获取常用语列表
    fun getWords(onSuccess: (datas: List<WordListBean>) -> Unit) {
        getMqttService()?.getWords(HashMap<String, String>())?.apply {
            val mvpView = mvpView
            val isHasNet = false
            val isShowState = false
            val isOnlyLoading = false
            val resultCallBack: ((String, BaseResult<List<WordListBean>>) -> Unit)? = null
            //定义onError方法
            val onError: (Any?) -> Unit = {
                onSuccess(emptyList())
            }
            //定义成功的方法
            val onSuccess: (datas: List<WordListBean>?) -> Unit = {
                onSuccess(it ?: emptyList())
            }
            // A non-"1" code, a thrown error and a null list on success all end in the caller
            // receiving an empty list, so the callback's argument is never null.
            val disposable = subscribeOn(Schedulers.io())
                    // 数据转换
                    .map { json ->
                        val result: BaseResult<Any> = Gson().fromJson(json, object : TypeToken<BaseResult<List<WordListBean>>>() {}.type)
                        json to result
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    // 错误码处理
                    .doOnNext { pair ->
                        if (pair.second.code == "1") PresenterUtils.errorHandle(pair.second, isShowState, isOnlyLoading, true, mvpView)
                    }
                    // 显示loading
                    .doOnSubscribe {
                        if (isShowState || isOnlyLoading) {
                            mvpView?.showLoading("")
                        }
                        mvpView?.onRequestStart()
                    }
                    // 请求出错处理
                    .doOnError { r ->
                        PresenterUtils.onError(
                                r,
                                isShowState,
                                isOnlyLoading,
                                mvpView, onError
                        )
                    }
                    //隐藏loading
                    .doFinally(Disposer(mvpView))
                    // 解析网络请求封装的data
                    .map { t ->
                        val resultData = BaseResult<List<WordListBean>>()
                        resultData.code = t.second.code
                        resultData.message = t.second.message
                        val data = t.second.data
                        // Only a List payload is kept; an object, a string or a missing data field
                        // leaves data null, which later becomes an empty list.
                        if(data is List<*>){
                            resultData.data = (data as? List<WordListBean>)
                        }
                        resultCallBack?.run {
                            this(t.first, resultData)
                        }
                        resultData
                    }
                    // 回调结果
                    .doOnNext { value ->
                        if("1" != value.code){
                            PresenterUtils.errorHandle(value, isShowState, isOnlyLoading, true, mvpView)
                            onError(value)
                            return@doOnNext
                        }
                        if(!isHasNet && (isShowState || isOnlyLoading)){
                            mvpView?.showError(null)
                        }
                        if(value.data is List<*>){
                            // A non-List payload here is mapped to null, which the local onSuccess
                            // turns into emptyList.
                            onSuccess(value.data as? List<WordListBean>)
                        }else{
                            onSuccess(null)
                        }
                    }
                    .subscribe({
                    }, { throwable ->
                        PresenterUtils.onError(throwable, isShowState, isOnlyLoading, mvpView, null)
                    })
            addSubscription(disposable)
        }
    }

    //修改常用语
    fun updateWord(word: String, id: Int, onSuccess: (data: Any?) -> Unit) {
        val param = HashMap<String, String>().apply {
            // Both the id, as its decimal string, and the new text are sent; for id 7 and the text
            // "hi", the map holds id="7" and message="hi".
            put("id", id.toString())
            put("message", word)
        }
        getMqttService()?.updateWord(param)?.apply {
            val mvpView = mvpView
            val isHasNet = false
            val isShowState = false
            val isOnlyLoading = false
            val resultCallBack: ((String, BaseResult<Any>) -> Unit)? = null
            //定义onError方法
            val onError: (Any?) -> Unit = {
                onSuccess(null)
            }
            //定义成功的方法
            val onSuccess: (data: Any?) -> Unit = {
                onSuccess(it)
            }
            val disposable = subscribeOn(Schedulers.io())
                    // 数据转换
                    .map { json ->
                        val result: BaseResult<Any> = Gson().fromJson(json, object : TypeToken<BaseResult<Any>>() {}.type)
                        json to result
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    // 错误码处理
                    .doOnNext { pair ->
                        if (pair.second.code == "1") PresenterUtils.errorHandle(pair.second, isShowState, isOnlyLoading, true, mvpView)
                    }
                    // 显示loading
                    .doOnSubscribe {
                        if (isShowState || isOnlyLoading) {
                            mvpView?.showLoading("")
                        }
                        mvpView?.onRequestStart()
                    }
                    // 请求出错处理
                    .doOnError { r ->
                        PresenterUtils.onError(
                                r,
                                isShowState,
                                isOnlyLoading,
                                mvpView, onError
                        )
                    }
                    //隐藏loading
                    .doFinally(Disposer(mvpView))
                    // 解析网络请求封装的data
                    .map { t ->
                        val resultData = BaseResult<Any>()
                        resultData.code = t.second.code
                        resultData.message = t.second.message
                        // As in deleteWord, the payload is passed through unchanged rather than
                        // checked against a type.
                        resultData.data = t.second.data
                        resultCallBack?.run {
                            this(t.first, resultData)
                        }
                        resultData
                    }
                    // 回调结果
                    .doOnNext { value ->
                        if("1" != value.code){
                            PresenterUtils.errorHandle(value, isShowState, isOnlyLoading, true, mvpView)
                            onError(value)
                            return@doOnNext
                        }
                        if(!isHasNet && (isShowState || isOnlyLoading)){
                            mvpView?.showError(null)
                        }
                        // The caller receives value.data on success and null on any failure.
                        onSuccess(value.data)
                    }
                    .subscribe({
                    }, { throwable ->
                        PresenterUtils.onError(throwable, isShowState, isOnlyLoading, mvpView, null)
                    })
            addSubscription(disposable)
        }
    }
}
