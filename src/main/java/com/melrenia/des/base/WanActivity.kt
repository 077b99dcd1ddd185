/*
 * Base screen for MVP activities. onCreate locks phones to portrait, inflates the layout from
 * getLayoutId, passes it to bindView, registers for EventBus when useEventBus allows, then runs
 * initImmersionBar, initView and initData in that order. Subclasses customise the screen through
 * open hooks (bar colours, translucency, back interception, click handling) instead of overriding
 * the lifecycle. Presenter callbacks for loading, state and messages go to the shared loadService
 * and ToastDialog. onStop and onWindowFocusChanged share the toBack flag, so after the app returns
 * from the background the router config's clipShow runs once on the next focused window.
 */
package com.melrenia.des.base

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.rent.house.features.view.stateview.CallbackLoadingDefault
import com.melrenia.des.R
import com.melrenia.des.activity.BaseActivity
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.DensityUtil
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.PopPriorityBean
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.isInvalidClick
import com.melrenia.des.utils.registerEvent
import com.melrenia.des.utils.showState
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toastException
import com.melrenia.des.utils.unregisterEvent
import com.melrenia.des.common.model.APPVersionBean
import com.melrenia.des.widget.dialog.AppUpdatePop2
import com.melrenia.des.widget.dialog.ToastDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mvp.MvpView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class WanActivity<P : BasePresenter<*>> : BaseActivity<P>(), MvpView, View.OnClickListener {
    /**
     * Kept so showUpdate can skip a new version check while a dialog from an earlier check is
     * still showing.
     */
    private var updatePop: AppUpdatePop2? = null

    private val updateDisposables = CompositeDisposable()

    /**
     * Uses the same shouldInterceptBack test as the hardware back key in onKeyDown before
     * finishing, so custom back buttons and the system key behave alike.
     */
    open fun onBackPressedFinish() {
        if (shouldInterceptBack()) {
            // 返回事件已处理，不再向上传递
            return
        }
        finish()
    }

    /**
     * Set by the delayed check in onStop when the app is found in the background. It is cleared
     * and consumed by onWindowFocusChanged.
     */
    private var toBack = false

    /**
     * A null field is ignored. Otherwise it calls both showSoftInput and toggleSoftInput with
     * SHOW_FORCED for the field.
     */
    fun showKeyboard(editText: EditText?) {
        if (editText == null) return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * The result of toBooleanNonNull on the bean's type picks the night background colour or the
     * screen's getStatusBarColor. The first flag passed to l1 is the inverse of that same test.
     */
    open fun applyStatusBarTheme(jsCallShareBean: JsCallParamsBean?) {
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.statusBarDarkFont(!jsCallShareBean?.type.toBooleanNonNull(), 0f)
        if (jsCallShareBean?.type.toBooleanNonNull()) {
            immersionBar.statusBarColorInt(colorRes(com.melrenia.des.R.color.night_bg), 0, 0f)
        } else {
            immersionBar.statusBarColorInt(colorRes(getStatusBarColor()), 0, 0f)
        }
        immersionBar.init()
    }


    /**
     * The text argument is ignored. It switches the page to the default loading callback and wires
     * the empty view inside it to reload(). An exception from the load service is shown as a toast
     * instead of propagating.
     */
    override fun showLoading(string: String) {
        try {
            loadService.showCallback(CallbackLoadingDefault::class.java)
            loadService.setCallBack(CallbackLoadingDefault::class.java) { _, view ->
                // 点击空页面重新加载
                view.findViewById<View>(R.id.fra_empty)?.setOnClickListener { reload() }
            }
        } catch (e: Exception) {
            e.toastException("状态出错")
        }
    }

    fun navigateTo(clazz: Class<*>) {
        val intent = Intent(this, clazz)
        startActivity(intent)
    }

    open fun initData() {}

    override fun showMessage(msg: String) {
        super.showMessage(msg)
        ToastDialog.show(msg)
    }

    /**
     * Mapping of code and message to a page state is left to showState, and taps on the resulting
     * view go to onStateViewClick.
     */
    override fun showStateView(code: String?, message: String?) {
        showState(loadService, code, message, { onStateViewClick(it) })
    }

    open fun initView() {
        initViewAndData()
        initListener()
    }

    override fun finish() {
        super.finish()
    }

    open fun setLoadingVisible(show: Boolean) {}


    /**
     * Reading resources calls the overridden getResources below, which rewrites the configuration
     * with fontScale 1 before the superclass handles the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // 强制固定字体大小
        if (newConfig.fontScale != 1.0f) {
            // 重新获取resources以重置fontScale
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent) {}


    /**
     * This runs on every resources access, so a system font scale such as 1.3 is replaced by 1.0
     * each time. The other configuration fields come from setToDefaults, not from the current
     * configuration.
     */
    override fun getResources(): Resources {
        // 需求说明：不跟随系统设置字号大小
        // 修改说明：当系统字号大小为正常或者非正常状态下字号大小设置为1
        val resources: Resources = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()
        configuration.fontScale = 1.0f
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }


    // 检查版本，需要升级时弹出升级弹框
    override fun showUpdate(e: BaseResult<*>) {
        // Only one update dialog is allowed at a time, so a dialog that is still showing ends the
        // call.
        if (updatePop?.isShowing.toBooleanNonNull()) {
            return
        }
        val map = HashMap<String, String>()

        val config = ARouterUtil

        // The request parameters are the installed version code and name as read from ARouterUtil.
        map["versionCode"] = config.getVersionCode().toString()
        map["ve"] = config.getVersionName()


        // A 911 result whose data is the string "0" ends here with no request. Any other 911 data,
        // or any other code, still checks the version.
        if (e.code == "911" && e.data is String && e.data.toString() == "0") {
            return
        }


        updateDisposables.add(with(PresenterUtils) { getUserService().checkAppUpdate(map).asyncError<APPVersionBean>() }
            .subscribe(Consumer<BaseResult<APPVersionBean>> { result: BaseResult<APPVersionBean>? ->
                if (e.code == "911" && e.data is String) {
                    if (e.data.toString() == "1") {
                        result?.data?.canUpdate = true
                        result?.data?.needUpdate = true
                    }
                    if (e.data.toString() == "2") {
                        result?.data?.canUpdate = true
                        result?.data?.needUpdate = true
                        result?.data?.force = true
                    }
                }
                // The dialog is created only when either flag is true, so a null result or null
                // data skips it. A failed request is shown as a toast instead.
                if (result?.data?.canUpdate.toBooleanNonNull() || result?.data?.needUpdate.toBooleanNonNull()) {
                    updatePop = AppUpdatePop2(this, result!!.data)
                    updatePop?.show()
                }
            }, Consumer<Throwable> { throwable: Throwable? ->
                throwable?.toastException("升级出错")
            }))
    }


    fun hideKeyboard(editText: EditText?) {
        if (editText == null) return
        editText.clearFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * The layout is inflated only when getLayoutId returns a non-zero id. A subclass returning 0
     * gets no content view here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 非平板设备固定竖屏
        if (!DensityUtil.isTabletDevice(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (getLayoutId() != 0) {
            val view = View.inflate(this, getLayoutId(), null)
            bindView(view)
            setContentView(view)
        }
        // Registration is optional, but onDestroy unregisters unconditionally.
        if (useEventBus()) {
            registerEvent(this)
        }
        initImmersionBar()
        initView()
        initData()
    }



    /**
     * The bar is built from the open hooks isTranslucentStatus, getStatusBarColor,
     * getTitleBarColor, isTranslucentNavigation and isFitsSystemWindows, then applied with i0.
     * Overriding those hooks changes the bars without rewriting this method.
     */
    protected open fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.statusBarDarkFont(isTranslucentStatus(), 0f)
        immersionBar.navigationBarDarkIcon(true, 0f)
        immersionBar.statusBarColorInt(colorRes(getStatusBarColor()), 0, 0f)
        immersionBar.navigationBarColor(getTitleBarColor(), R.color.transparent, 0f)
        if (isTranslucentNavigation()) {
            immersionBar.transparentNavigationBar()
        }
        immersionBar.fitsSystemWindows(isFitsSystemWindows())
        immersionBar.init()
    }

    /**
     * After the superclass teardown, the presenter's view is disposed and then set to null, so the
     * presenter no longer holds a reference to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEvent(this)
        updateDisposables.clear()
        val presenter = this.presenter as BasePresenter<*>?
        presenter?.mvpView?.dispose()
        val presenter1 = this.presenter as BasePresenter<*>?
        presenter1?.mvpView = null
    }


    /**
     * Only the back key is checked. Returning true consumes the key, so the activity is not
     * finished.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shouldInterceptBack()) {
                // 返回事件已处理，不再向上传递
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Clicks rejected by isInvalidClick are dropped, while a null view still reaches onViewClick.
     */
    override fun onClick(v: View?) {
        if (v != null && v.isInvalidClick()) return
        onViewClick(v)
    }

    open fun onViewClick(v: View?) {}

    open fun shouldInterceptBack(): Boolean {
        return false
    }

    abstract fun getLayoutId(): Int

    open fun bindView(view: View) {
        // 空实现，供需要特殊处理的子类重写
    }

    /**
     * Passed to the router's clipShow when the window regains focus after the app was in the
     * background.
     */
    open fun getPopPriorityBean(): PopPriorityBean {
        return popPriorityBean
    }

    private var popPriorityBean: PopPriorityBean = PopPriorityBean()

    /**
     * Defaults read by the bar hooks are: translucent status and fits-system-windows on,
     * translucent navigation off, and white status and title bars.
     */
    private var translucentStatus = true

    protected open fun isTranslucentStatus(): Boolean {
        return translucentStatus
    }

    private var fitsSystemWindows = true

    protected open fun isFitsSystemWindows(): Boolean {
        return fitsSystemWindows
    }

    private var translucentNavigation = false

    protected open fun isTranslucentNavigation(): Boolean {
        return translucentNavigation
    }


    /**
     * The background check runs only when the activity is being hidden rather than finishing or
     * destroyed. It waits 500 ms before asking isInBackground, and lifecycleScope cancels it if
     * the activity is destroyed first.
     */
    override fun onStop() {
        super.onStop()
        LogUtils.logd("AppManager1  BaseApplication mActivityCount=" + BaseApplication.getInstance().getActivityCount() + " isToBack=" + toBack + "  onWindowFocusChanged " + this.localClassName)
        // Saved logs are uploaded on every stop, not only when the activity finishes.
        UpLogHelper.uploadSavedLogs("当前activity结束")
        if (!isFinishing && !isDestroyed) {
            lifecycleScope.launch {
                delay(500L)
                if (BaseApplication.getInstance().isBack()) {
                    toBack = true
                }
                LogUtils.logd("AppManager2  BaseApplication mActivityCount=" + BaseApplication.getInstance().getActivityCount() + " isToBack=" + toBack + " onWindowFocusChanged " + localClassName)
            }
        }

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // The flag is consumed on the first focus after a return from the background, so clipShow
        // runs once per return.
        if (hasFocus && toBack) {
            toBack = false
            ARouterUtil.getRouterConfig()?.clipShow(this, getPopPriorityBean())

        }
    }

    private var titleBarColor = R.color.white

    protected open fun getTitleBarColor(): Int {
        return titleBarColor
    }

    private var statusBarColor = R.color.white

    protected open fun getStatusBarColor(): Int {
        return statusBarColor
    }
}
