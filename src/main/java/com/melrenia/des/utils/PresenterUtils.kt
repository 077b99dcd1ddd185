/*
 * Runs RxJava network streams on the IO scheduler, delivers them on the Android main thread, and
 * routes each outcome to an optional MvpView. Raw JSON bodies are parsed into BaseResult envelopes
 * by onMapResult or onMapResultList, usually twice per item: once to get a string for a shape
 * check, and once to build the typed result. A result whose code is "1" counts as success, and its
 * data goes to the caller's action. Any other code goes through errorHandle, which hides loading,
 * dispatches the special codes and shows a toast. The executeUtil family subscribes at once and
 * returns the Disposable, so the caller owns its lifetime.
 */
package com.melrenia.des.utils

import android.util.Log
import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.http.ApiH5
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

object PresenterUtils {

    /**
     * 根据具体的业务定制的线程处理
     */
    fun <T> Observable<T>.async(): Observable<T> {
        // subscribeOn puts the source and every map stage before observeOn on the IO pool, so JSON
        // parsing stays off the main thread; callbacks after observeOn run on the main thread and
        // may touch views.
        return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 根据具体的业务定制的线程处理、异常处理
     */
    fun <T> Observable<T>.asyncAndHandle(): Observable<T> {
        // Only switches threads; asyncErrorT and executeUtil add the doOnNext and doOnError stages
        // after it.
        return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 根据具体的业务定制的线程处理、异常处理
     */
    inline fun <reified T> Observable<String>.asyncError(
        mvpView: MvpView? = null,
        isAny: String = ""
    ): Observable<BaseResult<T>> {
        // The first map keeps only the string half of onMapResult's pair, which is getEmpty
        // applied to the body. The full parse done here is thrown away and repeated in the second
        // map.
        return subscribeOn(Schedulers.io())
            .map {
                onMapResult<T>(it).run {
                    this.first
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { consumer ->
                if (!(consumer.isNotEmpty() && consumer.startsWith("{"))) {
                    // A string that is empty or does not start with "{" is reported as code "-1"
                    // through errorHandle, logged, then thrown. For example, "<html>" fails here,
                    // the stream ends in onError, and the second map never runs for it.
                    with(BaseResult<Any>()) {
                        this.code = "-1"
                        this.message = "解析错误-->\n$consumer"
                        errorHandle(this, mvpView = mvpView)
                        LogUtils.loge(
                            Throwable(consumer),
                            if (this.message?.isNotEmpty() == true) this.message else "null"
                        )
                        throw Throwable(consumer)
                    }
                }
            }
            .map {
                // Parses the body again, this time keeping the BaseResult; the cast changes only
                // the static type, because data was built from T::class.java inside onMapResult.
                return@map onMapResult<T>(it).run {
                    this.second as BaseResult<T>
                }
            }
    }

    /**
     * The Boolean parameter only makes this overload distinct from the reified one with a String
     * default; it delegates with T = String, so data holds the raw text of the "data" field.
     */
    fun Observable<String>.asyncError(
        mvpView: MvpView? = null,
        isAny: Boolean
    ): Observable<BaseResult<String>> {
        return asyncError<String>(mvpView)
    }

    fun <T> Observable<BaseResult<T>>.asyncErrorT(
        mvpView: MvpView? = null
    ): Observable<BaseResult<T>> {
        // Every item reaches errorHandle, including successes; errorHandle returns early for code
        // "1", so a success only hides loading when a flag asks for it (here no flags are passed).
        return asyncAndHandle()
            .doOnNext {
                errorHandle(it, mvpView = mvpView)
            }
            .doOnError {
                eLoge(it)
            }
    }

    inline fun <reified T, S : List<T>> Observable<String>.asyncListError(
        mvpView: MvpView? = null
    ): Observable<BaseResult<List<T>>> {
        // The list variant follows the same two-pass flow. onMapResultList passes the body through
        // unchanged as the string half, and it has no try block, so a non-empty body that is not
        // JSON throws JSONException in this map, before the "{" check below.
        return subscribeOn(Schedulers.io())
            .map {
                return@map onMapResultList<T, S>(it).run {
                    this.first
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { consumer ->
                if (!(consumer.isNotEmpty() && consumer.startsWith("{"))) {
                    with(BaseResult<Any>()) {
                        this.code = "-1"
                        this.message = "解析错误-->\n$consumer"
                        errorHandle(this, mvpView = mvpView)
                        LogUtils.loge(
                            Throwable(consumer),
                            if (this.message?.isNotEmpty() == true) this.message else "null"
                        )
                        throw Throwable(consumer)
                    }
                }
            }.map {
                return@map onMapResultList<T, S>(it).run {
                    this.second as BaseResult<List<T>>
                }
            }
            .doOnError {
                // Logs the failure with its message; doOnError passes the error on, so the
                // subscriber still receives it.
                with(BaseResult<Any>()) {
                    this.code = "-1"
                    this.message = "解析错误-->${it.message}"
                    LogUtils.loge(it, if (this.message?.isNotEmpty() == true) this.message else "")
                }
            }
    }


    /**
     * Loading is hidden before the code is examined, so it is hidden even for the special codes.
     * Codes "911" and "10030" go to showUpdate, "900" to onTokenInvalid, "988" posts event 970,
     * and "1" stops silently. All four cases return before the error state or toast; for example,
     * code "900" with showState true gives hideLoading then onTokenInvalid, and nothing else.
     */
    fun errorHandle(
        e: BaseResult<*>,
        showState: Boolean = false,
        onlyLoading: Boolean = false,
        isToast: Boolean = true,
        mvpView: MvpView? = null
    ) {
        if (showState || onlyLoading) {
            mvpView?.hideLoading()
        }
        when (e.code) {
            "911", "10030" -> {
                mvpView?.showUpdate(e)
                return
            }
            "900" -> {
                mvpView?.onTokenInvalid()
                return
            }
            "988" -> {
                eventPost(970)
                return
            }
            "1" -> {
                return
            }
        }
        // The error state is shown only in full-state mode: showState true and onlyLoading false.
        if (showState && !onlyLoading)
            mvpView?.showErrorState(
                e.code, e.message
            )
        // 以下 code 不弹出提示
        if (e.message != null && isToast && e.code != "906" && e.code != "2026" && e.code != "1022" && e.code != "2003" && e.code != "1047" && e.code != "31075" && e.code != "9000010")
            mvpView?.showToast(
                e.message ?: ""
            )
    }


    /**
     * Subscribes immediately and returns the Disposable. doOnSubscribe sits below subscribeOn, so
     * showLoading runs on the thread that calls this method. doFinally calls dismissLoading after
     * completion, error or disposal. Upstream errors reach doOnError, which hands errorAction a
     * code "787" result whose data is getMsg(error). Exceptions thrown by action inside doOnNext
     * come later in the chain, so they skip doOnError and reach only the subscribe error callback.
     */
    fun <T> Observable<BaseResult<T>>.executeUtil(
        isShowState: Boolean = false,
        isDisposable: Boolean = true,
        isOnlyLoading: Boolean = false,
        isHasNet: Boolean = false,
        isToast: Boolean = true,
        mvpView: MvpView? = null,
        actionString: ((String, BaseResult<T>) -> Unit)? = null,
        errorAction: (BaseResult<*>.() -> Unit)? = null,
        action: (T.() -> Unit)? = null
    ): Disposable {
        return asyncAndHandle()
            .doOnSubscribe {
                if (isShowState || isOnlyLoading)
                    mvpView?.showLoading()
            }
            .doOnError { error ->
                if (isShowState || isOnlyLoading)
                    mvpView?.hideLoading()
                if (isShowState && !isOnlyLoading)
                    mvpView?.showErrorState("523", "${error.message}\n${error.cause}")
                ApiH5.onRequestError()
                val result = BaseResult<Any>()
                result.code = "787"
                result.data = getMsg(error) as Any
                errorAction?.invoke(result)
                eLoge(error)
            }
            .doFinally {
                mvpView?.dismissLoading()
            }
            .doOnNext { result ->
                actionString?.invoke(result.toString(), result)
                // Runs per emitted result on the main thread; actionString gets the result's
                // toString first, then code "1" goes to action and other codes to errorHandle plus
                // errorAction.
                onSuccessHandle(
                    result,
                    isHasNet,
                    isShowState,
                    isOnlyLoading,
                    mvpView,
                    action,
                    isToast,
                    errorAction
                )
            }
            .subscribe(
                { _ ->
                },
                { e ->
                    run {
                        // This callback sees upstream errors after doOnError has already run, as
                        // well as errors thrown from doOnNext. With isShowState, an upstream error
                        // therefore triggers ApiH5.onRequestError and showErrorState both here and
                        // in doOnError.
                        e.printStackTrace()
                        if (isOnlyLoading)
                            mvpView?.hideLoading()
                        if (isShowState) {
                            ApiH5.onRequestError()
                            mvpView?.showErrorState("523", "${e.message}\n${e.cause}")
                        }
                        eLoge(e)
                    }
                }
            )
    }


    fun onError(
        it: Throwable,
        isShowState: Boolean = false,
        isOnlyLoading: Boolean = false,
        mvpView: MvpView? = null,
        errorAction: ((BaseResult<*>) -> Unit)? = null
    ) {
        // Reports the failure to ApiH5 before classifying it, whatever the throwable's type.
        ApiH5.onRequestError()
        when (it) {
            is SSLHandshakeException -> {
                Log.e("onError", "初始化 证书 出错")
                // commit writes the "spf_sll_CA" flag synchronously before the error result is
                // built.
                getSpf().putBoolean("spf_sll_CA", true).commit()
            }
            is UnknownHostException -> if (isShowState && !isOnlyLoading)
                // A network-lookup failure shows the fixed message only in full-state mode, while
                // any other throwable shows its message and cause whenever isShowState is set.
                mvpView?.showErrorState("523", "请检查网络链接")
            else -> if (isShowState)
                mvpView?.showErrorState("523", "${it.message}\n${it.cause}")
        }
        // Unlike executeUtil, this puts getMsg into message rather than data, so errorAction
        // readers must check the field that matches the path that produced the result.
        val result = BaseResult<Any>()
        result.code = "787"
        result.message = getMsg(it)
        errorAction?.invoke(result)
    }


    fun <T> onSuccessHandle(
        it: BaseResult<T>,
        isHasNet: Boolean = false,
        isShowState: Boolean = false,
        isOnlyLoading: Boolean = false,
        mvpView: MvpView? = null,
        action: (T.() -> Unit)?,
        isToast: Boolean,
        errorAction: (BaseResult<*>.() -> Unit)?
    ) {
        // Only code "1" counts as success; isHasNet true leaves loading visible even then, and
        // action runs with data as its receiver.
        if (it.code == "1") {
            if (!isHasNet && (isShowState || isOnlyLoading))
                mvpView?.hideLoading()
            action?.invoke(it.data)
        } else {
            errorHandle(it, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(it)
        }
    }


    /**
     * The reified is-check lets action receive null instead of a failing cast: with T = String and
     * data an ArrayList, or data null, action is invoked with null.
     */
    inline fun <reified T> onSuccessHandleString(
        it: BaseResult<T>,
        isHasNet: Boolean = false,
        isShowState: Boolean = false,
        isOnlyLoading: Boolean = false,
        mvpView: MvpView? = null,
        noinline action: (T?.() -> Unit)?,
        isToast: Boolean,
        noinline errorAction: (BaseResult<*>.() -> Unit)?
    ) {
        if (it.code == "1") {
            if (!isHasNet && (isShowState || isOnlyLoading))
                mvpView?.hideLoading()
            if ((it.data is T)) {
                action?.invoke(it.data as T)
            } else {
                action?.invoke(null)
            }
        } else {
            errorHandle(it, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(it)
        }
    }

    /**
     * Same stage order as executeUtil, but it parses the raw string itself. Its shape check only
     * reports and never throws, and it fires only for a non-empty body; an empty string passes
     * silently. Upstream errors go through onError, which builds the "787" result. An error thrown
     * in the second map or in onSuccessHandle comes after doOnError, so it reaches only the
     * subscribe callback, which hides loading in only-loading mode and logs the error.
     */
    inline fun <reified T, S : List<T>> Observable<String>.executeUtilList(
        isShowState: Boolean = false,
        isDisposable: Boolean = true,
        isOnlyLoading: Boolean = false,
        isHasNet: Boolean = false,
        isToast: Boolean = true,
        mvpView: MvpView? = null,
        noinline actionString: ((String, BaseResult<S>) -> Unit)? = null,
        noinline errorAction: (BaseResult<*>.() -> Unit)? = null,
        noinline action: (S.() -> Unit)? = null
    ): Disposable {
        return subscribeOn(Schedulers.io())
            .map {
                return@map onMapResultList<T, S>(it).run {
                    this.first
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (it.isNotEmpty() && !it.startsWith("{")) {
                    val result = BaseResult<Any>()
                    result.code = "-1"
                    result.message = "解析错误-->\n$it"
                    errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
                }
            }
            .doOnSubscribe {
                if (isShowState || isOnlyLoading)
                    mvpView?.showLoading()
            }
            .doOnError { error ->
                if (isShowState || isOnlyLoading)
                    mvpView?.hideLoading()
                onError(error, isShowState, isOnlyLoading, mvpView, errorAction)
            }
            .doFinally {
                mvpView?.dismissLoading()
            }
            .map {
                onMapResultList<T, S>(it).run {
                    // actionString receives the raw body and the parsed result before
                    // onSuccessHandle decides success or failure.
                    actionString?.invoke(this.first, this.second as BaseResult<S>)
                    this.second as BaseResult<S>
                }
            }
            .doOnNext { result ->
                onSuccessHandle(
                    result,
                    isHasNet,
                    isShowState,
                    isOnlyLoading,
                    mvpView,
                    action,
                    isToast,
                    errorAction
                )
            }
            .subscribe(
                { list -> },
                { e ->
                    run {
                        if (isOnlyLoading)
                            mvpView?.hideLoading()
                        eLoge(e)
                    }
                })
    }

    inline fun <reified T> Observable<String>.executeUtilString(
        isShowState: Boolean = false,
        isDisposable: Boolean = true,
        isOnlyLoading: Boolean = false,
        isHasNet: Boolean = false,
        isToast: Boolean = true,
        mvpView: MvpView? = null,
        noinline actionString: ((String, BaseResult<T>) -> Unit)? = null,
        noinline errorAction: (BaseResult<*>.() -> Unit)? = null,
        noinline action: (T.() -> Unit)? = null
    ): Disposable {
        // Parsing goes through onMapResult, which catches only Error. A body that starts with "{"
        // but is malformed throws JSONException here, which reaches doOnError and then onError.
        return subscribeOn(Schedulers.io())
            .map {
                return@map onMapResult<T>(it).run {
                    this.first
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // A non-JSON body is reported as code "-1", but the stream continues, so the
                // second map and onSuccessHandle still run on the envelope that onMapResult
                // returns for it.
                if (it.isNotEmpty() && !it.startsWith("{")) {
                    val result = BaseResult<Any>()
                    result.code = "-1"
                    result.message = "解析错误-->\n$it"
                    errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
                }
            }
            .doOnSubscribe {
                if (isShowState || isOnlyLoading)
                    mvpView?.showLoading()
            }
            .doOnError { error ->
                if (isShowState || isOnlyLoading)
                    mvpView?.hideLoading()
                onError(error, isShowState, isOnlyLoading, mvpView, errorAction)
            }
            .doFinally {
                mvpView?.dismissLoading()
            }
            .map {
                onMapResult<T>(it).run {
                    actionString?.invoke(this.first, this.second as BaseResult<T>)
                    this.second as BaseResult<T>
                }
            }
            .doOnNext { result ->
                onSuccessHandle(
                    result,
                    isHasNet,
                    isShowState,
                    isOnlyLoading,
                    mvpView,
                    action,
                    isToast,
                    errorAction
                )
            }
            .subscribe(
                { o -> },
                { e ->
                    run {
                        e.printStackTrace()
                        if (isOnlyLoading)
                            mvpView?.hideLoading()
                        if (isShowState) {
                            ApiH5.onRequestError()
                            mvpView?.showErrorState("523", "${e.message}\n${e.cause}")
                        }
                    }
                })
    }

    /**
     * Fills a BaseResult from the JSON envelope; missing "code", "message" or "data" keys leave
     * that field at its default. For example, {"code":"1","data":{"id":3}} with T = User stores
     * the User that fromJson returns, or the raw text {"id":3} if fromJson returns null. Data of
     * the form "[...]" becomes an ArrayList of T, or an empty ArrayList when jsonToArrayList
     * yields null or nothing. Input that is null or does not start with "{" returns before
     * parsing.
     */
    inline fun <reified T> onMapResult(it: String?): Pair<String, BaseResult<Any>> {
        return try {
            with(BaseResult<Any>()) {
                if (it?.isNotEmpty() == true && it.startsWith("{")) {
                    val j = JSONObject(it)
                    if (j.has("code"))
                        this.code = j.getString("code")
                    if (j.has("message"))
                        this.message = j.getString("message")
                    if (j.has("data") && !(j.isNull("data") && T::class.java != String::class.java && T::class.java != Any::class.java)) {
                        val string = j.getString("data")
                        // T 为 String 时直接保存原始字符串
                        if (T::class.java == String::class.java) {
                            this.data = string
                        } else if (string.startsWith("[") && string.endsWith("]")) {
                            val list = string.jsonToArrayList(T::class.java)
                            if (list?.isNotEmpty() == true) {
                                this.data = list
                            } else {
                                this.data = arrayListOf<Any>()
                            }
                        } else {
                            val obj = string.fromJson(T::class.java)
                            if (obj != null) {
                                this.data = obj
                            } else this.data = string
                        }
                    }
                } else
                    return getEmpty(it) to this
                getEmpty(it) to this
            }
        } catch (e: Error) {
            // Only Error subclasses are caught; the fallback pairs getEmpty with a fresh, unfilled
            // BaseResult.
            LogUtils.loge(e, "请求出错")
            getEmpty(it) to BaseResult<Any>()
        }
    }

    /**
     * Parses without a try block and without the "{" check, so any non-empty body goes to
     * JSONObject and a non-JSON body throws out of this method. An empty string yields an unfilled
     * BaseResult. Non-array data is kept as its raw text, and the string half is the input
     * unchanged.
     */
    inline fun <reified T, S : List<T>> onMapResultList(it: String): Pair<String, BaseResult<Any>> {
        return (with(BaseResult<Any>()) {
            if (it.isNotEmpty()) {
                val j = JSONObject(it)
                if (j.has("code"))
                    this.code = j.getString("code")
                if (j.has("message"))
                    this.message = j.getString("message")
                if (j.has("data") && !j.isNull("data")) {
                    val data = j.getString("data")
                    if (data.startsWith("[") && data.endsWith("]")) {
                        val list = data.jsonToArrayList(T::class.java)
                        if (list?.isNotEmpty() == true) {
                            this.data = list
                        } else {
                            this.data = arrayListOf<Any>()
                        }
                    } else {
                        this.data = data
                    }
                }
            }
            (it to this)
        })
    }



    /**
     * Runs a request whose body is a BaseResult of T: isShowLoading shows loading for its time,
     * isKeepLoading leaves it up after a success (a next request follows). onResult sees every
     * parsed result; code "1" goes to onSuccess (with isCheckNull, only when data came back), any
     * other code, or a failed request as code "787", to errorHandle (toast when isShowErrorMsg)
     * and onError.
     */
    inline fun <reified T> Observable<String>.execute(
        mvpView: MvpView?,
        isShowLoading: Boolean = false,
        isShowErrorMsg: Boolean = true,
        isCheckNull: Boolean = true,
        isKeepLoading: Boolean = false,
        noinline onError: ((BaseResult<*>) -> Unit)? = null,
        noinline onResult: ((BaseResult<T>) -> Unit)? = null,
        noinline onSuccess: ((T) -> Unit)? = null
    ): Disposable {
        return asyncError<T>(null)
            .doOnSubscribe { if (isShowLoading) mvpView?.showLoading() }
            .subscribe({ result ->
                onResult?.invoke(result)
                if (result.code == "1") {
                    if (!isKeepLoading) mvpView?.hideLoading()
                    @Suppress("UNCHECKED_CAST")
                    if (!isCheckNull || result.data != null) onSuccess?.invoke(result.data as T)
                } else {
                    mvpView?.hideLoading()
                    errorHandle(result, isToast = isShowErrorMsg, mvpView = mvpView)
                    onError?.invoke(result)
                }
            }, { e ->
                mvpView?.hideLoading()
                val result = BaseResult<Any>()
                result.code = "787"
                result.message = getMsg(e)
                errorHandle(result, isToast = isShowErrorMsg, mvpView = mvpView)
                onError?.invoke(result)
            })
    }
}
