package com.melrenia.des.common.arouter

import android.app.Activity
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.melrenia.des.base.BaseH5Fragment2
import com.melrenia.des.common.model.JsCallBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.JsCallShareBean

/** The app shell's login services: the one-tap token login and the WeChat actions. */
interface LoginByALiProvider : IProvider {
    /** Logs in with the carrier's one-tap token. */
    fun toLoginByALiToken(verifyToken: String)

    /** Asks WeChat to authorise a login; the answer comes back as event 3 with this state. */
    fun toWechatLoginByAuth(state: Int)

    fun lauchWechatByAuth(activity: Activity?)

    fun toWechatSubscribeByAuth(secent: String?, postString: String?)

    fun shareWechatPhotoByAuth(type: String?, thumbBmp: Bitmap, transaction: String?, contains: Boolean)

    fun shareWechatDialog(
        mJsCallShareBean: JsCallShareBean,
        mActivity: FragmentActivity?,
        jsCallParamsBean: JsCallParamsBean?,
        onShareChose: ((Int) -> Unit)?
    )

    fun onWechatShareByAuth(isSession: Boolean, mJsCallShareBaseBean: JsCallBean?, baseH5Fragment2: BaseH5Fragment2<*>?)

    fun openMiniProgramByAuth(mJsCallShareBaseBean: JsCallBean?)
}
