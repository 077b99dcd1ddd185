package com.melrenia.des.utils

import android.app.AlarmManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.UUIDBean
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

fun eLoge(e: Throwable?) {
    LogUtils.loge(e, getMsg(e))
}

fun eventPost(what: Int, msg: String? = null) {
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

/** A solid background of the given colour with rounded corners of the given radius in px. */
fun View.toSolidColor(color: Int, radius: Int) {
    background = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius.toFloat()
    }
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

fun hasExactAlarmsPermission(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
    val am = BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
    return am.canScheduleExactAlarms()
}
