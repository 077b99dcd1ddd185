/*
 * Routed translucent web activity that asks the router config to build the H5 fragment from
 * h5ParamBean and places it in fly_web. It releases the PermissionManager singleton when
 * destroyed.
 */
package com.melrenia.des.common.web

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.melrenia.des.R
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.permission.PermissionManager

@Route(path = "/mylib/tran_web")
class TranWebActivity : BaseTranWebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragment = ARouterUtil.getRouterConfig()?.buildH5Fragment(h5ParamBean)
        // The !! throws if there is no router config or the fragment builder returns null. The
        // commit is allowed after state is saved.
        supportFragmentManager.beginTransaction().replace(R.id.fly_web, fragment!!).commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        PermissionManager.getInstance().release()
    }
}
