package com.brivonia.listener

import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.listener.ui.LH5Fragment
import com.melrenia.des.common.web.BaseWebActivity

@Route(path = "/p/PWeb")
class LWebActivity : BaseWebActivity() {
    private var fullScreen = false
    /**
     * These private fields are never reassigned, so the getters always return these defaults.
     */
    private var toolbarColor: Int = R.color.transparent
    private var statusBarColor: Int = R.color.transparent
    private var showTitleBar = true
    override fun getToolbarColor() = toolbarColor
    override fun getStatusBarColor() = statusBarColor
    override fun initFragment() {
        super.initFragment()
        fragment = LH5Fragment.newInstance(getInitUrl())
        // fragment is set on the line above, so the !! holds. The add goes through even after
        // state is saved.
        supportFragmentManager.beginTransaction().add(R.id.fly_web, fragment!!).commitAllowingStateLoss()
    }

    override fun isFullScreen() = fullScreen
}
