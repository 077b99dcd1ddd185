package com.melrenia.des.utils

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.http.ApiH5
import java.io.File
import com.melrenia.des.common.http.FileUploadApi
import com.melrenia.des.common.http.HttpBase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.Luban
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import java.io.Serializable
import com.kingja.loadsir.core.LoadService
import com.melrenia.des.R
import com.rent.house.features.view.stateview.CallbackStateError
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.melrenia.des.base.BaseAdapter

/** A list adapter of one row layout whose rows of type T are bound by bind. */
inline fun <reified T> createAdapter(
    layoutId: Int,
    noinline bind: (helper: BaseViewHolder, item: T, view: View) -> Unit
): BaseAdapter = BaseAdapter(layoutId) { helper, item, itemView, _, _ ->
    if (item is T) bind(helper, item, itemView)
}

/** Shown when show is true, gone otherwise. */
fun View.viewShow(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/** Puts each named value into the intent as the extra of its type; a null value is left out. */
fun fillIntentArguments(intent: Intent, params: Array<Pair<String, Any?>>) {
    params.forEach { (key, value) ->
        when (value) {
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
        }
    }
}

private const val CLICK_INTERVAL = 500L

/** True for a tap that follows the last accepted tap on this view within half a second. */
fun View.isInvalidClick(): Boolean {
    val now = System.currentTimeMillis()
    val last = getTag(R.id.tag_last_click) as? Long ?: 0L
    if (now - last < CLICK_INTERVAL) return true
    setTag(R.id.tag_last_click, now)
    return false
}

/** Runs onClick for taps on this view, leaving out the repeated ones. */
fun View?.isInvalidClick(onClick: (View) -> Unit) {
    this?.setOnClickListener { if (!it.isInvalidClick()) onClick(it) }
}

/** Shows a page's failed state with the message (or the code); a tap on it goes to onClick. */
fun showState(loadService: LoadService?, code: String?, message: String?, onClick: (View) -> Unit) {
    loadService ?: return
    loadService.showCallback(CallbackStateError::class.java)
    loadService.setCallBack(CallbackStateError::class.java) { _, view ->
        view.findViewById<TextView>(R.id.tv_state_message)?.text = if (message.isNullOrEmpty()) code.orEmpty() else message
        view.setOnClickListener { onClick(it) }
    }
}

/** Runs block on the main thread: now when called there, else posted to it. */
fun Context.runOnUiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}

/** 1 counts as true. */
fun Int?.toBooleanNonNull(): Boolean = this == 1

fun Boolean?.toInt(): Int = if (this == true) 1 else 0

/**
 * Opens an H5 page of the app's web host in the in-app web screen: a path such as
 * "#/qnaDetail?id=3" is put after the host, a full http(s) address is opened as it is.
 */
fun String?.jumpUrlWeb(activity: Activity?) {
    if (this.isNullOrEmpty() || activity == null) return
    val url = if (startsWith("http")) this else ApiH5.getH5Host() + this
    ARouter.getInstance().build("/p/PWeb").withString("url", url).navigation(activity)
}

/** A left-to-right gradient of the two colours with fully rounded ends. */
fun View.gradientRound(startColor: Int, endColor: Int) {
    background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor)).apply {
        cornerRadius = dip(100).toFloat()
    }
}

/** The height of the system status bar, 0 where the system names none. */
fun getStatusBarHeight(context: Context = BaseApplication.getContext()): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}

/**
 * Shows a picture with rounded corners of radius dp: a Uri, or a string naming a local file or a
 * content/file address. Pictures on the network are left to the placeholder here.
 */
fun ImageView.loadWithRadiu(source: Any?, radius: Int) {
    val uri = when (source) {
        is Uri -> source
        is String -> if (source.startsWith("/")) Uri.fromFile(File(source)) else Uri.parse(source)
        else -> null
    }
    if (uri != null && uri.scheme != "http" && uri.scheme != "https") setImageURI(uri)
    else setImageResource(R.mipmap.ic_placeholder_small)
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, dip(radius).toFloat())
        }
    }
    clipToOutline = true
}

/**
 * Compresses the pictures at paths (Luban) and uploads them in one multipart request to url;
 * onSuccess gets the uploaded addresses joined with commas, on the main thread. A failure is
 * logged and onSuccess is not called.
 */
fun compressAndUp(url: String, paths: List<String>, onSuccess: (String) -> Unit) {
    Observable.fromCallable { Luban.with(BaseApplication.getContext()).load(paths).ignoreBy(100).get() }
        .flatMap { files ->
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            files.forEach { body.addFormDataPart("file", it.name, RequestBody.create(MediaType.parse("image/*"), it)) }
            HttpBase.getRetrofit().create(FileUploadApi::class.java).uploadFile(url, body.build())
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ result ->
            if (result.code == "1") onSuccess(result.data.orEmpty().joinToString(",")) else LogUtils.logd("compressAndUp ${result.message}")
        }, { it.toastException("上传图片出错") })
}
