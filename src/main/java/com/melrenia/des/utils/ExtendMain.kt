/*
 * Utils of the main screen: routes handed on as JSON, pushes, the exported install id, the
 * app-type flags it reads.
 */
package com.melrenia.des.utils

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.ARouterBean
import com.melrenia.des.common.model.AliPushBean
import java.io.File

/** Opens the bean's route with its extras; nothing without a path. */
fun byARouter(bean: ARouterBean?) {
    val path = bean?.path
    if (path.isNullOrEmpty()) return
    val postcard = ARouter.getInstance().build(path)
    bean.params?.forEach { (k, v) -> postcard.withString(k, v) }
    postcard.navigation(BaseApplication.getContext())
}

/** Opens what a push (JSON of an AliPushBean) points at: a web page, or a route path. */
fun openNofity(json: String, activity: Activity) {
    val target = json.fromJson(AliPushBean::class.java)?.wwyy
    if (target.isNullOrEmpty()) return
    if (target.startsWith("/") && !target.startsWith("/#")) {
        ARouter.getInstance().build(target).navigation(activity)
    } else {
        target.jumpUrlWeb(activity)
    }
}

private fun localDataDir(): File {
    val context = BaseApplication.getContext()
    return File(context.getExternalFilesDir(null) ?: context.filesDir, "local_data")
}

/** The files exported with createDocFile; with create, their folder is made first. */
fun getLocalData(create: Boolean = false): List<File> {
    val dir = localDataDir()
    if (create) dir.mkdirs()
    return dir.listFiles()?.filter { it.isFile } ?: emptyList()
}

/** Writes a text file among the exported local data. */
fun createDocFile(fileName: String, content: String) {
    val dir = localDataDir()
    dir.mkdirs()
    File(dir, fileName).writeText(content)
}

fun Boolean.toInt(): Int = if (this) 1 else 0

/** The client talk app. */
fun isTalk(): Boolean = ARouterUtil.getAppType() == 2

fun isMeditaion(): Boolean = ARouterUtil.getAppType() == 5
