/*
 * Helpers the chat screens use from the base library: a message's preview text, links in message
 * text, the permission requests of the chat's functions (each hands its popup on, so prompts can
 * chain), view and file helpers.
 */
package com.melrenia.des.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Patterns
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseViewHolder
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.BaseAdapter
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.widget.dialog.BasePopupWindow
import com.melrenia.des.widget.dialog.ToastDialog
import com.bumptech.glide.request.RequestOptions
import java.io.File

/**
 * A message as a one-line preview: first the text (the message's own text, or its kind in
 * brackets), second the name of who wrote it. quote true gives the text a quote shows.
 */
fun getMsgTextContent(item: MsgInfoBean, quote: Boolean): Pair<CharSequence, String> {
    val text: CharSequence = when (item.msgClassify) {
        "1" -> when (item.msgType) {
            "2" -> "[语音]"
            "3" -> "[图片]"
            "5" -> "[视频]"
            "7" -> item.msgInfoExtraBean?.bizInfo?.title?.let { "[卡片]$it" } ?: "[卡片]"
            "9", "13" -> item.msgInfoExtraBean?.nonmaleficence?.msgContent ?: item.content.getEmpty()
            else -> if (quote) item.content.getEmpty() else item.content.getEmpty().replace("\n", " ")
        }
        "4" -> if (item.msgType == "4" || item.msgType == "5") "[通话]" else item.content.getEmpty()
        else -> item.content.getEmpty()
    }
    return Pair(text, item.nickName ?: item.name.getEmpty())
}

/** Whether the text holds HTML markup (a tag such as <a ...> or <br/>). */
fun checkHtml(text: String): Boolean = Regex("<\\s*[a-zA-Z][^>]*>").containsMatchIn(text)

/** The text with each web address made a link of the given colour. */
fun CharSequence?.mapHttpString(color: Int): SpannableStringBuilder {
    val builder = SpannableStringBuilder(this ?: "")
    val matcher = Patterns.WEB_URL.matcher(builder)
    while (matcher.find()) {
        val url = matcher.group()
        if (!url.startsWith("http")) continue
        builder.setSpan(MyURLSpan(url, color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return builder
}

fun View.isVisiable(): Boolean = visibility == View.VISIBLE

fun String?.getBoolean(): Boolean = toBooleanNonNull()

/** The measure spec of a popup's content of the given layout size (wrap content when negative). */
fun makeDropDownMeasureSpec(measureSize: Int): Int =
    if (measureSize == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
        View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSize), View.MeasureSpec.UNSPECIFIED)
    } else {
        View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSize), View.MeasureSpec.EXACTLY)
    }

fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Context.hasAudioPermiss(): Boolean = hasPermission(android.Manifest.permission.RECORD_AUDIO)

/** The app's page in the system settings, where a refused permission can be turned on. */
fun Activity.openDetail() {
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
}

/** True when a read permission of the album was refused for good (the system will not ask again). */
fun readWritePermissDenied(activity: Activity): Boolean {
    val permission = if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_IMAGES" else android.Manifest.permission.READ_EXTERNAL_STORAGE
    return !activity.hasPermission(permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}

/**
 * Asks for the permissions, telling why first when showTip (or when a popup is handed on), and
 * answers granted or not with the popup of this request for the next one to reuse.
 */
private fun FragmentActivity.requestChatPermissions(
    permissions: Array<String>,
    showTip: Boolean,
    reqDescribe: String,
    lastPop: BasePopupWindow?,
    callBack: (Boolean, BasePopupWindow) -> Unit,
) {
    val pop = lastPop ?: BasePopupWindow(this)
    if (permissions.all { hasPermission(it) }) {
        callBack(true, pop)
        return
    }
    if (showTip || lastPop != null) ToastDialog.show(reqDescribe)
    lateinit var launcher: ActivityResultLauncher<Array<String>>
    launcher = activityResultRegistry.register("chat_permiss_${System.nanoTime()}", ActivityResultContracts.RequestMultiplePermissions()) { result ->
        launcher.unregister()
        callBack(result.values.all { it }, pop)
    }
    launcher.launch(permissions)
}

fun FragmentActivity.getCarmePermission(
    showTip: Boolean,
    reqDescribe: String,
    lastPop: BasePopupWindow?,
    isDestroyFinish: Boolean = false,
    callBack: (Boolean, BasePopupWindow) -> Unit,
) = requestChatPermissions(arrayOf(android.Manifest.permission.CAMERA), showTip, reqDescribe, lastPop, callBack)

fun FragmentActivity.getAudioPermission(showTip: Boolean, reqDescribe: String, callBack: (Boolean) -> Unit) =
    requestChatPermissions(arrayOf(android.Manifest.permission.RECORD_AUDIO), showTip, reqDescribe, null) { granted, _ -> callBack(granted) }

fun getBluePermiss(
    activity: FragmentActivity,
    isDestroyFinish: Boolean,
    reqDescribe: String,
    lastPop: BasePopupWindow?,
    callBack: (Boolean, BasePopupWindow) -> Unit,
) = activity.requestChatPermissions(arrayOf("android.permission.BLUETOOTH_CONNECT"), true, reqDescribe, lastPop, callBack)

fun getPhonePermiss(
    activity: FragmentActivity,
    isDestroyFinish: Boolean,
    reqDescribe: String,
    lastPop: BasePopupWindow?,
    callBack: (Boolean, BasePopupWindow) -> Unit,
) = activity.requestChatPermissions(arrayOf(android.Manifest.permission.READ_PHONE_STATE), true, reqDescribe, lastPop, callBack)

/** Loads the picture into the view with rounded corners, the placeholder until it is there. */
fun ImageView.glideCorner(url: String?, radius: Int, placeholder: Int) {
    Glide.with(this).load(url).transform(RoundedCorners(maxOf(radius, 1))).placeholder(placeholder).into(this)
}

/** A list adapter of one row layout whose rows of type T are bound with their position and payloads. */
inline fun <reified T> createAdapterWithPayload(
    layoutId: Int,
    noinline bind: (helper: BaseViewHolder, item: T, view: View, position: Int, payloads: List<Any>) -> Unit
): BaseAdapter = BaseAdapter(layoutId) { helper, item, itemView, position, payloads ->
    if (item is T) bind(helper, item, itemView, position, payloads)
}

/** Copies the file to targetPath/targetName; false when it could not. */
fun File.copyFile(targetPath: String, targetName: String): Boolean = try {
    File(targetPath).mkdirs()
    copyTo(File(targetPath, targetName), overwrite = true)
    true
} catch (e: Exception) {
    false
}

/** Saves the picture to the album; the callback hears whether it was saved, and where. */
fun Bitmap.spotViewBitmap(context: Context, callBack: (Boolean, String?) -> Unit) {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "wzh_${System.currentTimeMillis()}.jpg")
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    }
    val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    val saved = uri != null && context.contentResolver.openOutputStream(uri)?.use {
        compress(Bitmap.CompressFormat.JPEG, 95, it)
    } == true
    if (saved) ToastDialog.show("已保存到相册") else ToastDialog.show("保存失败")
    callBack(saved, uri?.toString())
}


/** A number text as it is, "0" when empty or not a number. */
fun String?.toNumber(): String = if (this.isNullOrEmpty() || this.toLongOrNull() == null) "0" else this

fun String.append(text: String?): StringBuilder = StringBuilder(this).append(text ?: "")

/** Shown, or invisible keeping its room. */
fun View.viewInShow(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}

/** The unread dot: a small red circle (round) or rounded square. */
fun View.retPoint(round: Boolean) {
    background = GradientDrawable().apply {
        shape = if (round) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
        setColor(android.graphics.Color.parseColor("#FFFF5D7D"))
    }
}

/** Loads the picture into the view as a circle, the placeholder until it is there. */
fun ImageView.loadCircle(url: String?, placeholder: Int) {
    Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).placeholder(placeholder).into(this)
}

object FileSizeUtil {
    /** A size in bytes as people read it: 512B, 1.5KB, 2.31MB, 1.02GB. */
    fun FormetFileSize(size: Long): String = when {
        size < 1024 -> "${size}B"
        size < 1024 * 1024 -> String.format("%.1fKB", size / 1024.0)
        size < 1024L * 1024 * 1024 -> String.format("%.2fMB", size / 1048576.0)
        else -> String.format("%.2fGB", size / 1073741824.0)
    }
}

object DateUtil {
    /** A duration in ms as mm:ss, or h:mm:ss from an hour on. */
    fun calculatTime(millis: Long): String {
        val seconds = (millis / 1000).coerceAtLeast(0)
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }
}

/**
 * Runs a request answered as a BaseResult: code "1" hands its data to onSuccess, any other answer
 * or a failed request (null) to onFail.
 */
fun <T> io.reactivex.Observable<com.melrenia.des.base.BaseResult<T>>.subscribeResult(
    onFail: (com.melrenia.des.base.BaseResult<T>?) -> Unit,
    onSuccess: (T?) -> Unit,
): io.reactivex.disposables.Disposable =
    subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe({ result -> if (result.code == "1") onSuccess(result.data) else onFail(result) }, { onFail(null) })

/** A string resource, from the view's context. */
fun View.getString(id: Int): String = context.getString(id)
