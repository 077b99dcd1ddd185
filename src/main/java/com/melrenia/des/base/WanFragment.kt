/*
 * Base fragment mirroring the activity base. Presenter loading, state and message callbacks go to
 * the fragment's loadService and ToastDialog, clicks pass through isInvalidClick before
 * onViewClick, and the fragment is unregistered from EventBus in onDestroy. A subclass that hands
 * its refresh layout to setRefreshLayout has refresh and load-more finished whenever a request
 * completes. hideLoading also hides loading on the host when it is a WanActivity, and showUpdate
 * does nothing here.
 */
package com.melrenia.des.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.rent.house.features.view.stateview.CallbackLoadingDefault
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melrenia.des.R
import com.melrenia.des.activity.BaseFragment
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.showState
import com.melrenia.des.utils.toastException
import com.melrenia.des.utils.unregisterEvent
import com.melrenia.des.utils.isInvalidClick
import com.melrenia.des.widget.dialog.ToastDialog
import mvpbase.MvpPresenter as IPresenter
import mvp.MvpView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class WanFragment<T : IPresenter?> : BaseFragment<T>(), MvpView, View.OnClickListener {

    /**
     * Null until setRefreshLayout is called. While it is null, onRequestComplete has nothing to
     * finish.
     */
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * Nothing happens when the fragment has no context, because the manager lookup then yields
     * null.
     */
    fun hideKeyboard(editText: EditText) {
        val imm = this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * The work is posted through runOnUiThread, so the layout is touched on the UI thread even
     * when completion arrives on another thread. It is skipped when there is no host activity.
     */
    override fun onRequestComplete() {
        super.onRequestComplete()
        val activity: Activity? = hostActivity
        if (activity != null) {
            activity.runOnUiThread {
                // 结束刷新和加载更多
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            }
        }
    }

    open fun onViewClick(view: View?) {}



    /**
     * loadService may be null in a fragment, in which case both calls are skipped. Other failures
     * are shown as a toast.
     */
    override fun showLoading(string: String) {
        try {
            loadService?.showCallback(CallbackLoadingDefault::class.java)
            loadService?.setCallBack(CallbackLoadingDefault::class.java) { _, view ->
                // 点击空页面重新加载
                view.findViewById<View>(R.id.fra_empty)?.setOnClickListener { reload() }
            }
        } catch (e: Exception) {
            e.toastException("状态出错")
        }
    }



     /**
      * Left empty, so update prompts raised through a fragment's presenter show nothing.
      */
     override fun showUpdate(e: BaseResult<*>) {

    }

    override fun showMessage(msg: String) {
        super.showMessage(msg)
        ToastDialog.show(msg)
    }

    override fun showStateView(code: String?, message: String?) {
        showState(loadService, code, message, { onStateViewClick(it) })
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterEvent(this)
    }

fun setRefreshLayout(v: SmartRefreshLayout?) {
    refreshLayout = v
}


    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent) {
    }

    override fun onClick(v: View?) {
        if (v != null && v.isInvalidClick()) return
        onViewClick(v)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * After the fragment's own loading is hidden, the host's loading is hidden too when the host
     * is a WanActivity.
     */
    override fun hideLoading() {
        super<MvpView>.hideLoading()
        if (hostActivity != null) {
            val activity = hostActivity
            if (activity is WanActivity<*>){
                activity.hideLoading()
            }
        }
    }



}
