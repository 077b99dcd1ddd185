package mvp

import com.melrenia.des.base.BaseResult

/**
 * What a presenter tells its screen. Every member has a default, so a screen overrides only what
 * it shows.
 */
interface MvpView {
    fun showLoading() {}
    fun hideLoading() {}
    fun dismissLoading() {}
    fun showToast(msg: String) {}
    fun showErrorState(code: String?, msg: String?) {}
    fun onErrorCode(result: BaseResult<*>) {}
    fun onTokenInvalid() {}
}
