/*
 * Prepares a media message file before sending by changing the given bean in place. Image beans
 * are compressed with Luban into the image cache directory. Other beans marked for compression are
 * re-encoded into the video cache directory and then checked through their metadata. Both paths
 * decide file and isCompress, and the last step stores the file's length as size.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.media.MediaMetadataRetriever
import video.VideoCompressor
import com.brivonia.wzhxl.module_chat.chat.model.MsgSentTypeBean
import com.brivonia.wzhxl.module_chat.util.dirPath
import com.brivonia.wzhxl.module_chat.util.imageCacheDir
import com.brivonia.wzhxl.module_chat.util.videoCacheDir
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toastException
import java.io.File
import top.zibin.luban.Luban

/**
 * Compresses an image ("3") or, when requested, a video before sending,
 * then records the size of the file to send.
 */
internal object MediaMsgPreparer : (MsgSentTypeBean) -> Unit {
    override fun invoke(bean: MsgSentTypeBean) {
        if (bean.sentType == "3") {
            val result = Luban.with(BaseApplication.getContext())
                .load(bean.url).setTargetDir(dirPath(imageCacheDir()))
                .get()

            // isCompress is cleared first, so it ends up true only when Luban produced an existing
            // regular file other than the source (a small picture comes back as itself, and the
            // user's own file must not be deleted after the upload); otherwise file keeps its
            // earlier value.
            bean.isCompress = false
            if (!result.isNullOrEmpty()) {
                // Only the last file in the returned list is used.
                val file = result.last()
                if (file.exists() && file.isFile) {
                    bean.isCompress = file.absolutePath != bean.file?.absolutePath
                    bean.file = file
                }
            }
        } else {
            // For non-image types, isCompress arrives as a request flag; when it is false nothing
            // is re-encoded and file is left as it was.
            if (bean.isCompress) {
                // The current time in milliseconds names the output, giving a path such as
                // <videoCacheDir>/<millis>.mp4, so separate sends get separate files.
                val filePath =
                    "${dirPath(videoCacheDir())}${File.separator}${System.currentTimeMillis()}.mp4"
                VideoCompressor.with(BaseApplication.getContext())
                    .input(bean.url)
                    .output(filePath)
                    .outWidth(bean.origwidth.toIntOrZero())
                    .outHeight(bean.origheight.toIntOrZero())
                    .frameRate(60)
                    .process()

                val file = File(filePath)
                if (file.exists() && file.isFile) {
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(filePath)
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                        val width =
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        val height =
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        val bitrate =
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)

                        // A readable video width is taken as proof that the output is valid;
                        // without one, isCompress is cleared and the new file is not assigned to
                        // the bean.
                        if (!width.isNullOrEmpty()) {
                            bean.file = file
                        } else {
                            bean.isCompress = false
                        }
                        LogUtils.logd(
                            "retriever 2  length=${file.length()} width=$width == ${bean.origwidth.toIntOrZero()} " +
                                "height=$height == ${bean.origheight.toIntOrZero()} bitrate=$bitrate == ${bean.bitrate.toIntOrZero()} filePath=$filePath "
                        )
                    } catch (e: java.lang.Exception) {
                        // Any exception while reading the metadata clears isCompress and shows a
                        // toast with a fixed compression-error text.
                        bean.isCompress = false
                        e.toastException("压缩视频出错")
                    } finally {
                        retriever.release()
                    }
                } else {
                    bean.isCompress = false
                }
            }
        }
        // size is the byte length of the chosen file, or null when no file has been set on the
        // bean.
        bean.size = bean.file?.length()
    }
}
