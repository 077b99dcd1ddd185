package com.brivonia.wzhxl.module_chat.aRouter

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.audio.AudioPlayerNew
import com.brivonia.wzhxl.module_chat.emoji.FaceManager
import com.brivonia.wzhxl.module_chat.rtc.PresenterApplication
import com.brivonia.wzhxl.module_chat.util.videoCacheDir
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.arouter.ImProvider
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.utils.getMsgTextContent

/**
 * The chat module's services for the rest of the app (/chat/ImProvider): the call state, the
 * notice of a message that arrives outside its chat (a tap opens its conversation), the emoji
 * pictures, and the headset, which takes voice messages off the speaker while it is plugged in.
 */
@Route(path = "/chat/ImProvider")
class ChatImProvider : ImProvider {
    private var context: Context? = null
    private var headsetReceiver: BroadcastReceiver? = null

    override fun init(context: Context?) {
        this.context = context?.applicationContext
    }

    override fun callState(): String? = if (PresenterApplication.isInCall()) "calling" else "idle"

    override fun registerReceiver() {
        // The call controller listens for incoming calls from here on.
        PresenterApplication.instance
        val app = context ?: return
        if (headsetReceiver != null) return
        headsetReceiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent?) {
                if (intent?.action == AudioManager.ACTION_HEADSET_PLUG) {
                    AudioPlayerNew.getSpeakerOn().set(intent.getIntExtra("state", 0) == 0)
                }
            }
        }
        app.registerReceiver(headsetReceiver, IntentFilter(AudioManager.ACTION_HEADSET_PLUG))
    }

    override fun nofityMsg(bean: MsgInfoBean, isNotify: Boolean) {
        val app = context ?: return
        if (!isNotify) return
        val (text, title) = getMsgTextContent(bean, false)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "chat_msg_channel"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(channelId) == null) {
            nm.createNotificationChannel(NotificationChannel(channelId, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val id = (bean.fromUserId ?: bean.msgUid ?: "").hashCode()
        // A tap opens the conversation of the message's order, as its row in the message list does.
        val open = bean.msgInfoExtraBean?.orderNo?.let {
            val intent = ARouterUtil.chatIntentOf(app, it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PendingIntent.getActivity(app, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        val notification = NotificationCompat.Builder(app, channelId)
            .setSmallIcon(R.drawable.ic_chat_accept)
            .setContentTitle(title.ifEmpty { "新消息" })
            .setContentText(text)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        nm.notify(id, notification)
    }

    override fun initVideoRecord() {
        videoCacheDir()
    }

    override fun loadFaceFiles() {
        FaceManager.loadFaceFiles()
    }
}
