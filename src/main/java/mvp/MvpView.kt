package mvp

import com.melrenia.des.base.BaseResult
import io.reactivex.disposables.Disposable

/**
 * What a presenter tells its screen. Every member has a default, so a screen overrides only what
 * it shows.
 */
interface MvpView {
    fun showLoading(msg: String = "") {}
    fun hideLoading() {}
    fun dismissLoading() {}
    fun showLoadingDialog(msg: String = "") {}
    fun dismissLoadingDialog() {}
    fun showContent() {}
    fun showEmptyView(code: String?, msg: String?) {}
    fun showToast(msg: String) {}
    fun showError(msg: String?) {}
    fun showErrorState(code: String?, msg: String?) {}
    fun hideError() {}
    fun showUpdate(result: BaseResult<*>) {}
    fun onTokenInvalid() {}
    fun onRequestStart() {}
    fun onRequestEnd() {}

    /** A notice about the history the server sends along (shown once, to be confirmed). */
    fun onHistoryNotify(message: String?) {}

    /** A result a request hands back to the screen (0: reload). */
    fun onResultReceived(item: Any?) {}

    /** Keeps a request's subscription until the screen goes. */
    fun addDisposable(disposable: Disposable) {}

    /** Ends the requests kept with addDisposable. */
    fun dispose() {}
}
