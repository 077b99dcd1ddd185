/*
 * Shares a picture named by a JS call through the login provider's WeChat photo share, then
 * reports the outcome back to the page. The url is either inline base64 data, decoded in place, or
 * a remote address that Glide downloads to a file. Either way it becomes a bitmap. A non-empty
 * bitmap is shared with the bean's type, and the fragment calls JS with true and that shareType.
 * Every other outcome calls JS with false.
 */
package com.melrenia.des.base

import android.graphics.BitmapFactory
import android.util.Base64
import com.bumptech.glide.Glide
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.CallJsBean
import com.melrenia.des.common.model.JsCallBean
import com.melrenia.des.common.model.JsCallShareBean
import com.melrenia.des.utils.ImageLoadUtil
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.getBase64String
import com.melrenia.des.utils.toastException
import java.io.File
import kotlin.jvm.internal.Ref

internal class SharePictureAction(
    private val jsCallShareBean: Ref.ObjectRef<JsCallShareBean>,
    private val fragment: BaseH5Fragment2<*>,
    private val jsCallBean: Ref.ObjectRef<JsCallBean>
) : () -> Unit {
    override fun invoke() {
        // If the share bean or its url is null, nothing runs and no JS callback is sent at all.
        jsCallShareBean.element?.run {
            url?.let { url ->
                try {
                    // Any url containing "base64" anywhere is treated as inline data: the
                    // getBase64String result is decoded with flag 0, which is Base64.DEFAULT.
                    val bitmap = if (url.contains("base64")) {
                        val imageBytes = Base64.decode(url.getBase64String(), 0)
                        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                    } else {
                        // submit().get() blocks until the download finishes, and Glide rejects
                        // get() on the main thread, so invoke must run on a background thread.
                        val file: File? =
                            Glide.with(BaseApplication.getContext()).asFile()
                                .load(url)
                                .submit()
                                .get()
                        file?.let {
                            BitmapFactory.decodeFile(it.absolutePath).also {
                                LogUtils.logd("wwyySharePicture  " + it?.byteCount.toString())
                            }
                        }
                    }
                    bitmap?.let {
                        // A bitmap whose byteCount is 0 is treated as a failure, the same as a
                        // null bitmap.
                        if (it.byteCount > 0) {
                            val transaction = ImageLoadUtil.buildTransaction(null)
                            val loginProvider = ARouterUtil.getLoginByALiProvider()
                            // The last argument is true when the url ends in ".png" ignoring case,
                            // so "a.PNG" counts and "a.png?x=1" does not.
                            loginProvider?.shareWechatPhotoByAuth(
                                jsCallShareBean.element.type,
                                it, transaction, url.endsWith(".png", true)
                            )
                            fragment.callJs(jsCallBean.element, CallJsBean().apply {
                                shareType = jsCallShareBean.element.type
                            }, true)
                        } else {
                            fragment.callJs(jsCallBean.element, CallJsBean(), false)
                        }
                    } ?: run {
                        fragment.callJs(jsCallBean.element, CallJsBean(), false)
                    }
                } catch (e: Exception) {
                    // Any exception from decoding, downloading or sharing first reports false to
                    // the page, then toasts the error with a fixed message.
                    fragment.callJs(jsCallBean.element, CallJsBean(), false)
                    e.toastException("保存图片出错")
                }
            }
        }
    }
}
