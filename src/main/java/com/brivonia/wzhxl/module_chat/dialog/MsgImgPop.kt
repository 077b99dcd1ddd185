package com.brivonia.wzhxl.module_chat.dialog

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.bumptech.glide.Glide
import com.melrenia.des.common.model.JsCallPhotoBrowserBean
import com.melrenia.des.widget.dialog.BasePopupWindow

/**
 * The picture or video of a chat message, full screen (the local file first, else its address);
 * a tap closes it, and closing stops the video and calls onClose.
 */
class MsgImgPop(activity: Activity, bean: JsCallPhotoBrowserBean, private val onClose: () -> Unit) : BasePopupWindow(activity) {
    var player: ExoPlayer? = null
        private set

    init {
        val msg = bean.msgList?.getOrNull(bean.index ?: 0)
        val source = msg?.msgInfoExtraBean?.androidFilePath?.takeIf { it.isNotEmpty() } ?: msg?.msgInfoExtraBean?.url
        val root = FrameLayout(activity).apply { setBackgroundColor(Color.BLACK) }
        if (msg?.msgType == "5") {
            val exo = ExoPlayer.Builder(activity).build()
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
        root.setOnClickListener { dismiss() }
        contentView = root
        setOnDismissListener {
            player?.release()
            player = null
            onClose()
        }
    }

    fun isPlaying(): Boolean = player?.isPlaying == true
}
