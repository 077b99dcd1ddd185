package com.melrenia.des.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.widget.ImageView
import com.melrenia.des.activity.BaseApplication
import java.io.File
import android.content.ContentValues
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melrenia.des.widget.dialog.BaseDialog
import com.melrenia.des.widget.dialog.BasePopupWindow
import com.melrenia.des.widget.dialog.ToastDialog
import okhttp3.OkHttpClient
import okhttp3.Request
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

/** A positive number counts as true (a 1/0 flag, or a count). */
fun Int?.toBooleanNonNull(): Boolean = (this ?: 0) > 0

/** "1" or "true" counts as true. */
fun String?.toBooleanNonNull(): Boolean = this == "1" || this.equals("true", ignoreCase = true)

fun Boolean?.toInt(): Int = if (this == true) 1 else 0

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

/** Shows a picture (a Uri, a local path or an address) with rounded corners of radius dp. */
fun ImageView.loadWithRadiu(source: Any?, radius: Int, placeholder: Int = R.mipmap.ic_placeholder_small) {
    Glide.with(this).load(source).transform(RoundedCorners(dip(radius))).placeholder(placeholder).into(this)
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

/** A popup of the layout, set up by init; shown at once over the activity when show is true. */
fun createPop(
    activity: Activity,
    layoutId: Int,
    show: Boolean,
    init: (View?, BasePopupWindow) -> Unit
): BasePopupWindow {
    val pop = BasePopupWindow(activity)
    val view = LayoutInflater.from(activity).inflate(layoutId, null)
    pop.contentView = view
    init(view, pop)
    if (show) pop.showAtLocationBg(null, Gravity.CENTER, 0, 0, 0.5f)
    return pop
}

/** A dialog of the layout, set up by init when its view is made; the caller shows it. */
fun createPopByDialog(
    activity: FragmentActivity,
    layoutId: Int,
    cancelable: Boolean,
    init: (View?, BaseDialog) -> Unit
): BaseDialog = object : BaseDialog() {
    override fun getLayout(): Int = layoutId

    override fun initView(view: View) {
        isCancelable = cancelable
        init(view, this)
    }
}

/** A pager with one page of the layout per item, each page bound by bind(view, position, item). */
fun <T> createPagerAdapter(items: List<T>, layoutId: Int, bind: (View, Int, T) -> Unit): PagerAdapter =
    object : PagerAdapter() {
        override fun getCount(): Int = items.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(layoutId, container, false)
            bind(view, position, items[position])
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

/** Downloads the picture at url into the device's Pictures; onResult says whether it worked. */
fun saveImg(url: String, activity: Activity, onResult: (Boolean) -> Unit) {
    Observable.fromCallable {
        val bytes = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()?.bytes() }
            ?: throw java.io.IOException("empty picture: $url")
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "img_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val resolver = activity.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw java.io.IOException("no place for the picture")
        resolver.openOutputStream(uri)?.use { it.write(bytes) }
        true
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onResult(it) }, { it.toastException("保存图片出错"); onResult(false) })
}

/**
 * Asks for reading the user's pictures (showing tip first when showTip) and calls onResult with
 * whether it is granted; granted at once when it already is.
 */
fun getWritePermiss(
    activity: FragmentActivity,
    showTip: Boolean,
    tip: String,
    deniedTip: String?,
    isImage: Boolean,
    onResult: (Boolean, String?) -> Unit
) {
    val permissions = if (Build.VERSION.SDK_INT >= 33) {
        if (isImage) arrayOf("android.permission.READ_MEDIA_IMAGES") else arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
    } else arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
        onResult(true, null)
        return
    }
    if (showTip) ToastDialog.show(tip)
    lateinit var launcher: ActivityResultLauncher<Array<String>>
    launcher = activity.activityResultRegistry.register("write_permiss_${System.nanoTime()}", ActivityResultContracts.RequestMultiplePermissions()) { result ->
        launcher.unregister()
        val granted = result.values.all { it }
        if (!granted && !deniedTip.isNullOrEmpty()) ToastDialog.show(deniedTip)
        onResult(granted, null)
    }
    launcher.launch(permissions)
}

fun sp(context: Context, value: Float): Float = value * context.resources.displayMetrics.scaledDensity

fun getColorStateList(view: View, id: Int): ColorStateList? = ContextCompat.getColorStateList(view.context, id)

/** A solid background with the given top-left and top-right corner radii (px). */
fun View.cornerColor(color: Int, topLeftRadius: Int, topRightRadius: Int, bottomRightRadius: Int = 0, bottomLeftRadius: Int = 0, strokeWidth: Int = 0, strokeColor: Int = 0) {
    background = GradientDrawable().apply {
        setColor(color)
        if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
        val l = topLeftRadius.toFloat()
        val r = topRightRadius.toFloat()
        val br = bottomRightRadius.toFloat()
        val bl = bottomLeftRadius.toFloat()
        cornerRadii = floatArrayOf(l, l, r, r, br, br, bl, bl)
    }
}

/**
 * A solid rounded background; with isSelector, the view shows disableColor (or the colour at half
 * strength) while it is selected, the look the app gives a button that cannot be pressed yet.
 */
fun View.solidColor(color: Int, radius: Int = dip(4), disableColor: Int? = null, isSelector: Boolean = false) {
    fun shape(c: Int) = GradientDrawable().apply {
        setColor(c)
        cornerRadius = radius.toFloat()
    }
    background = if (isSelector) {
        StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), shape(disableColor ?: (color and 0x00FFFFFF or 0x80000000.toInt())))
            addState(intArrayOf(), shape(color))
        }
    } else shape(color)
}
