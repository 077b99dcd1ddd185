package com.melrenia.des.down

import android.app.DownloadManager
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.model.VoiceStateBean
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.Observable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Downloads files into the app's files directory, one thread each, and tells its observers each
 * download's VoiceStateBean: running with its progress, done with the file, or failed. The status
 * codes are DownloadManager's.
 */
object DownHelper : Observable() {
    private val client = OkHttpClient()
    private val ids = AtomicLong(0)
    private val calls = ConcurrentHashMap<Long, Call>()

    /** Starts the download of url as fileName in the dir folder and returns its id. */
    fun download(url: String, fileName: String, dir: String): Long? {
        val id = ids.incrementAndGet()
        val target = File(File(BaseApplication.getContext().filesDir, dir).apply { mkdirs() }, fileName)
        val call = client.newCall(Request.Builder().url(url).build())
        calls[id] = call
        Thread {
            val state = VoiceStateBean().apply { downloadId = id; downUrl = url }
            try {
                call.execute().use { response ->
                    if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code()}")
                    val body = response.body()!!
                    state.totalLength = body.contentLength()
                    body.byteStream().use { input ->
                        target.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                state.currentOffset += n
                                state.percent = if (state.totalLength > 0) (state.currentOffset * 100 / state.totalLength).toInt() else 0
                                report(state, DownloadManager.STATUS_RUNNING)
                            }
                        }
                    }
                }
                state.totalLength = target.length()
                state.filePath = target.absolutePath
                report(state, DownloadManager.STATUS_SUCCESSFUL)
            } catch (e: Exception) {
                target.delete()
                state.toast = if (call.isCanceled) null else "下载失败"
                report(state, DownloadManager.STATUS_FAILED)
            } finally {
                calls.remove(id)
            }
        }.start()
        return id
    }

    /**
     * Downloads the APK of an offered version (nothing without its url) into the "apk" folder,
     * keeping the bean's loadprogress and, once done, its filePath up to date; onProgress gets
     * each report as (status, percent, file path, bean). showNotification is whether the user sees
     * it in the notification shade.
     */
    fun startDownload(
        bean: com.melrenia.des.common.model.APPVersionBean?,
        showNotification: Boolean = true,
        onProgress: ((Int, Int, String?, com.melrenia.des.common.model.APPVersionBean?) -> Unit)? = null
    ) {
        val url = bean?.url
        if (url.isNullOrEmpty()) return
        var id: Long? = null
        val observer = object : java.util.Observer {
            override fun update(o: Observable?, arg: Any?) {
                val state = arg as? VoiceStateBean ?: return
                if (state.downloadId != id) return
                bean.loadprogress = if (state.downStatus == DownloadManager.STATUS_SUCCESSFUL) 100 else state.percent
                if (state.downStatus == DownloadManager.STATUS_SUCCESSFUL) bean.filePath = state.filePath
                if (state.downStatus != DownloadManager.STATUS_RUNNING) deleteObserver(this)
                onProgress?.invoke(state.downStatus, bean.loadprogress ?: 0, bean.filePath, bean)
            }
        }
        synchronized(this) {
            addObserver(observer)
            id = download(url, "app_${bean.versionName ?: bean.appVersionCode}.apk", "apk")
        }
    }

    fun cancelDownload(downloadId: Long) {
        calls.remove(downloadId)?.cancel()
    }

    /**
     * One report at a time: Observable's changed flag is shared, so a report made while another
     * thread's was under way would find it cleared and reach no observer.
     */
    @Synchronized
    private fun report(state: VoiceStateBean, status: Int) {
        state.downStatus = status
        setChanged()
        notifyObservers(state)
    }
}
