package com.melrenia.des.utils

import android.content.Context
import com.bumptech.glide.Glide
import java.io.File
import java.math.BigDecimal

/** The app's picture cache (Glide's and the cache directory): its size and clearing it. */
object ImageLoadUtil {
    /** Empties the memory cache now, the disk caches and the cache directory on a thread. */
    fun clean(context: Context) {
        val app = context.applicationContext
        Glide.get(app).clearMemory()
        Thread {
            Glide.get(app).clearDiskCache()
            app.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        }.start()
    }

    /** The cache directory's size, formatted (e.g. "1.25MB"). */
    fun getCacheSize(context: Context): String = getFormatSize(sizeOf(context.cacheDir))

    /** A size in bytes as B, KB, MB or GB with two decimals. */
    fun getFormatSize(size: Long): String {
        val units = listOf("B", "KB", "MB", "GB")
        var value = BigDecimal(size)
        var unit = 0
        while (value >= BigDecimal(1024) && unit < units.size - 1) {
            value = value.divide(BigDecimal(1024))
            unit++
        }
        return value.setScale(if (unit == 0) 0 else 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit]
    }

    /** A WeChat request's transaction id: the type (if any) and the time, unique to this request. */
    fun buildTransaction(type: String?): String = type.orEmpty() + System.currentTimeMillis()

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
}
