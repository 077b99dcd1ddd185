package com.melrenia.des.utils

import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.provider.Settings
import com.alibaba.android.arouter.launcher.ARouter
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.model.H5ParamBean
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrenia.des.activity.BaseApplication
import com.kdegrupo.kcr.baselibs.R
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.UUIDBean
import db.CaUserStore
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * The app's one preferences file. Reads answer directly; writes return the editor, so the caller
 * ends them with commit() or apply().
 */
class Spf(private val sp: SharedPreferences) {
    fun getString(key: String, def: String? = null): String? = sp.getString(key, def)
    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)
    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)
    fun getLong(key: String, def: Long): Long = sp.getLong(key, def)
    fun putString(key: String, value: String?): SharedPreferences.Editor = sp.edit().putString(key, value)
    fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor = sp.edit().putBoolean(key, value)
    fun putInt(key: String, value: Int): SharedPreferences.Editor = sp.edit().putInt(key, value)
    fun putLong(key: String, value: Long): SharedPreferences.Editor = sp.edit().putLong(key, value)
}

fun getSpf(): Spf = Spf(BaseApplication.getContext().getSharedPreferences("spf_app", Context.MODE_PRIVATE))

private val gson = Gson()

fun Any?.toJson(): String = gson.toJson(this)

fun <T> String?.fromJson(clazz: Class<T>): T? =
    try {
        if (this.isNullOrEmpty()) null else gson.fromJson(this, clazz)
    } catch (e: Exception) {
        null
    }

fun <T> String?.jsonToArrayList(clazz: Class<T>): ArrayList<T>? =
    try {
        if (this.isNullOrEmpty()) null
        else gson.fromJson<ArrayList<T>>(this, TypeToken.getParameterized(ArrayList::class.java, clazz).type)
    } catch (e: Exception) {
        null
    }

fun String?.getEmpty(): String = this ?: ""

@JvmName("emptyOf")
fun getEmpty(value: String?): String = value ?: ""

fun Boolean?.toBooleanNonNull(): Boolean = this == true

fun Any?.toLongOrZero(): Long = when (this) {
    is Number -> this.toLong()
    is String -> this.toLongOrNull() ?: 0L
    else -> 0L
}

fun Any?.toIntOrZero(): Int = when (this) {
    is Number -> this.toInt()
    is String -> this.toIntOrNull() ?: 0
    else -> 0
}

fun Any?.toStr(): String = this?.toString() ?: ""

fun getMsg(e: Throwable?): String = e?.message ?: e?.toString() ?: ""

fun Throwable.toastException(msg: String = "") {
    LogUtils.loge(this, msg)
}

/** Runs the block on a new background thread. */
fun newThread(block: () -> Unit) {
    Thread(block).start()
}

fun eLoge(e: Throwable?) {
    LogUtils.loge(e, getMsg(e))
}

fun eventPost(what: Int, msg: Any? = null) {
    EventBus.getDefault().post(MessageEvent(what, msg))
}

fun registerEvent(subscriber: Any) {
    if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
}

fun unregisterEvent(subscriber: Any) {
    if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
}

fun colorRes(id: Int): Int = ContextCompat.getColor(BaseApplication.getContext(), id)

fun dip(value: Int): Int = (value * BaseApplication.getContext().resources.displayMetrics.density + 0.5f).toInt()

/**
 * A solid background of the given colour with rounded corners of the given radius in px; style
 * rounds the ends fully, as on a pill-shaped button.
 */
fun View.toSolidColor(color: Int, radius: Int = 0, style: Boolean = false) {
    background = GradientDrawable().apply {
        setColor(color)
        cornerRadius = if (style) 1000f else radius.toFloat()
    }
}

/** A linear gradient background from start to end at the given angle, with rounded top corners. */
fun View.gradient(
    start: Int, end: Int, angle: Int = 0, topLeftRadius: Int = 0, topRightRadius: Int = 0
) {
    val orientation = when ((angle % 360 + 360) % 360) {
        90 -> GradientDrawable.Orientation.BOTTOM_TOP
        180 -> GradientDrawable.Orientation.RIGHT_LEFT
        270 -> GradientDrawable.Orientation.TOP_BOTTOM
        else -> GradientDrawable.Orientation.LEFT_RIGHT
    }
    background = GradientDrawable(orientation, intArrayOf(start, end)).apply {
        val l = topLeftRadius.toFloat()
        val r = topRightRadius.toFloat()
        cornerRadii = floatArrayOf(l, l, r, r, 0f, 0f, 0f, 0f)
    }
}

/** The app's button background: the main colour, or faded while enable marks it not ready yet. */
fun View.defaultGradBg(enable: Boolean = false) {
    toSolidColor(colorRes(R.color.color_main), style = true)
    background.alpha = if (enable) 102 else 255
}

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

fun View.colorRes(id: Int): Int = ContextCompat.getColor(context, id)

fun Context.colorRes(id: Int): Int = ContextCompat.getColor(this, id)

/** Shows the image at the url (or path) in this view. */
fun ImageView.load(url: String?) {
    Glide.with(this).load(url).into(this)
}

val String?.empty: String
    @JvmName("emptyString") get() = this ?: ""

/** A phone number with its middle four digits hidden: 138****5678. */
fun String.setMidPhone(): String = if (length >= 11) replaceRange(3, 7, "****") else this

/**
 * Ends the session on this device: the live connection closes, the user and the app token go;
 * toLogin also opens the login.
 */
fun logout(toLogin: Boolean) {
    ARouterUtil.getMqttProvider()?.closeMQTT(true)
    CaUserStore.getUserInfoBox()?.removeAll()
    AuthTokenStore.saveToken(null, AuthTokenStore.getAppTokenKey())
    eventPost(1)
    if (toLogin) ARouterUtil.toLogin(BaseApplication.getContext())
}

fun View.viewGone() {
    visibility = View.GONE
}

fun View.viewVisible() {
    visibility = View.VISIBLE
}

/** A user is logged in while the store holds one with a user key. */
fun isLogin(): Boolean = !UserInfoManager.getUserInfo()?.userKey.isNullOrEmpty()

fun isWZH(): Boolean = ARouterUtil.getAppType() == 1

fun isProfess(): Boolean = ARouterUtil.getAppType() == 3

/**
 * The install's own id, kept in preferences: found on later launches, made and marked as a new
 * user on the first.
 */
fun findOrSetLocalData(): UUIDBean {
    val saved = getSpf().getString("spf_local_uuid", null)
    if (!saved.isNullOrEmpty()) return UUIDBean(saved, false)
    val uuid = UUID.randomUUID().toString()
    getSpf().putString("spf_local_uuid", uuid).commit()
    return UUIDBean(uuid, true)
}

/**
 * Opens a web page in the app: a path such as "#/page" is taken on the H5 host. requestCode > 0
 * returns its result to the activity; delay (ms) opens it that much later.
 */
fun String?.jumpUrlWeb(
    activity: Activity?,
    title: String = "",
    type: Int = 0,
    isShowTitle: Boolean = true,
    requestCode: Int = 0,
    from: String = "",
    delay: Long = 0,
) {
    val path = this ?: return
    if (delay > 0) {
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            path.jumpUrlWeb(activity, title, type, isShowTitle, requestCode, from)
        }, delay)
        return
    }
    val bean = H5ParamBean().also {
        it.url = if (path.startsWith("http")) path else ApiH5.getH5Host() + path
        it.title = title
        it.isShowTitle = isShowTitle
        it.source = type
        it.from = from
    }
    val postcard = ARouter.getInstance().build(ARouterUtil.PATH_WEB).withSerializable("intent_param", bean)
    if (activity != null && requestCode > 0) postcard.navigation(activity, requestCode)
    else postcard.navigation(activity ?: BaseApplication.getContext())
}

/** Opens the system's notification settings of the app. */
fun openNotify(activity: Activity) {
    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
    activity.startActivity(intent)
}

fun hasExactAlarmsPermission(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
    val am = BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
    return am.canScheduleExactAlarms()
}
