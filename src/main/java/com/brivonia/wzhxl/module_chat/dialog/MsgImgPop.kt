/*
 * A full-screen popup for one message taken from the bean's list. Message type "5" builds an
 * ExoPlayer that starts at once; any other type loads an image with Glide. Callers can read the
 * player but not replace it. The dismiss listener releases the player and clears the field before
 * calling onClose. A save label appears only for http addresses. It starts a DownHelper download
 * and stores the download's id on the message.
 */
package com.brivonia.wzhxl.module_chat.dialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.brivonia.wzhxl.module_chat.util.imageCacheType
import com.brivonia.wzhxl.module_chat.util.videoCacheType
import com.bumptech.glide.Glide
import com.melrenia.des.down.DownHelper
import com.melrenia.des.common.model.JsCallPhotoBrowserBean
import com.melrenia.des.widget.dialog.BasePopupWindow

/**
 * The picture or video of a chat message, full screen (the local file first, else its address);
 * a tap closes it, and closing stops the video and calls onClose. "保存" downloads a remote one: the
 * chat screen, which follows DownHelper, puts the finished file in the album.
 */
class MsgImgPop(activity: Activity, bean: JsCallPhotoBrowserBean, private val onClose: () -> Unit) : BasePopupWindow(activity) {
    /**
     * This is non-null only for a video, and only until the popup is dismissed.
     */
    var player: ExoPlayer? = null
        private set

    init {
        // The index defaults to 0. A missing list or an out-of-range index gives a null message:
        // the popup then shows an empty image view and no save label.
        val msg = bean.msgList?.getOrNull(bean.index ?: 0)
        // An empty local path falls back to the remote url. A null or empty path with a remote url
        // loads the url.
        val source = msg?.msgInfoExtraBean?.androidFilePath?.takeIf { it.isNotEmpty() } ?: msg?.msgInfoExtraBean?.url
        val root = FrameLayout(activity).apply { setBackgroundColor(Color.BLACK) }
        if (msg?.msgType == "5") {
            val exo = ExoPlayer.Builder(activity).build()
            // With no source, the player is still prepared and started, but it has nothing to
            // play.
            source?.let { exo.setMediaItem(MediaItem.fromUri(it)) }
            exo.prepare()
            exo.play()
            player = exo
            root.addView(PlayerView(activity).apply { this.player = exo })
        } else {
            val image = ImageView(activity).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
            Glide.with(activity).load(source).into(image)
            root.addView(image)
        }
        // A tap anywhere outside the save label closes the popup. The label's own listener takes
        // its taps.
        root.setOnClickListener { dismiss() }
        val url = msg?.msgInfoExtraBean?.url
        // The check is on the url, not on the chosen source. A message with a local file and an
        // http url still offers saving.
        if (msg != null && url != null && url.startsWith("http")) {
            val pad = (12 * activity.resources.displayMetrics.density).toInt()
            root.addView(TextView(activity).apply {
                id = com.brivonia.wzhxl.module_chat.R.id.tv_photo_download
                text = "保存"
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.argb(0x99, 0, 0, 0))
                setPadding(pad, pad / 2, pad, pad / 2)
                setOnClickListener {
                    val dir = if (msg.msgType == "5") videoCacheType() else imageCacheType()
                    // The download is named by the message uid, or by the url's hash code when
                    // there is no uid. The returned id is kept on the message.
                    msg.downloadId = DownHelper.download(url, msg.msgUid ?: url.hashCode().toString(), dir)
                }
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.END).apply { setMargins(pad, pad, pad, pad * 2) })
        }
        contentView = root
        // The player is released before onClose, so the callback sees a null player and isPlaying
        // false.
        setOnDismissListener {
            player?.release()
            player = null
            onClose()
        }
    }

    /**
     * This returns false whenever there is no player: for an image, or after dismissal.
     */
    fun isPlaying(): Boolean = player?.isPlaying == true
}
