/*
 * Sends pictures, videos and voice messages from an open chat and plays incoming voice messages,
 * all through a fresh ChatTestKit per test. The client writes through the server's HTTP send API,
 * and the chat is opened only after that first message. The user acts through the "+" panel's
 * rows, activity results and touch events on the talk button. Results are read from the MQTT
 * messages the server passed on from the user, the JSON extra each carries, the server's stored
 * uploads, and the chat's rows. Voice playback works because the device is marked online and every
 * clip is given a length of one second.
 */
package com.brivonia.wzhxl.module_chat

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brivonia.listener.TestServer.server
import com.brivonia.wzhxl.module_chat.audio.AudioPlayerNew
import com.brivonia.wzhxl.module_chat.audio.AudioRecorder
import com.brivonia.wzhxl.module_chat.chat.BaseChatActivity
import com.brivonia.wzhxl.module_chat.chat.FragmentChatFun
import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.video.VideoRecordActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melrenia.des.activity.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** Pictures, videos and voice messages sent from an open chat: picked or recorded, uploaded, then sent. */
@RunWith(RobolectricTestRunner::class)
class ChatMediaTest {
    /**
     * Rebuilt in setUp for each test and closed in tearDown.
     */
    private lateinit var kit: ChatTestKit

    @Before
    fun setUp() {
        kit = ChatTestKit()
        // Media and recording permissions are granted up front so picking, filming and recording
        // run without a permission request.
        shadowOf(BaseApplication.getInstance()).grantPermissions(
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
        )
    }

    @After
    fun tearDown() {
        kit.close()
    }

    /** The client writes to the counsellor through the server, as their app sends a text. */
    private fun clientSendsMsg(text: String, msgType: String = "1", extra: String = "") {
        // Builds the query as name=value pairs, each value URL-encoded. rawContent is JSON whose
        // extra always holds orderNo, and the extra argument is raw JSON text placed right after
        // it, so it must begin with a comma, e.g. ,"url":"…","duration":"1000".
        val query = mapOf(
            "targetId" to kit.me.userKey, "msgClassify" to "1", "msgType" to msgType, "mqttClientType" to "2", "toClientType" to "1",
            "rawContent" to """{"content":"$text","extra":{"orderNo":"${kit.order.orderNo}"$extra}}""",
        ).entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        val conn = URL(server.url + "wwyy/zixun/mqttIm/message/send?" + query).openConnection() as HttpURLConnection
        conn.setRequestProperty("apptoken", server.openSession(kit.client))
        // The response body is read in full so the request completes; its content is not checked.
        conn.inputStream.use { it.readBytes() }
    }

    /** The chat opened as the app opens it (the client has written first), its order and history loaded, the app's channel up. */
    private fun openWrittenChat(): BaseChatActivity {
        // The client comes online before writing, and the chat opens only after the message was
        // sent.
        kit.online(kit.client)
        clientSendsMsg("你好")
        return kit.openReadyChat()
    }

    /** The device online (voice messages download) and each clip a second long. */
    private fun voicePlayable() {
        val cm = BaseApplication.getInstance().getSystemService(ConnectivityManager::class.java)!!
        // Only the active network gets the INTERNET capability, which voice downloads need.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // MediaInfo(1000, 0): every clip lasts 1000 ms with no preparation delay, so playback ends
        // a second after it starts.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /** What the server passed on from the app's user: the message and the extra it carries. */
    private fun sent(msgType: String): List<Pair<JsonObject, Map<*, *>>> =
        server.mqtt.messages.filter { it.get("fromUserId")?.asString == kit.me.userKey && it.get("msgType")?.asString == msgType }
            .map { it to Gson().fromJson(it.get("extra").asString, Map::class.java) }

    /**
     * Looks up the upload by the URL's part after "/files/". For example ".../files/abc.png" looks
     * up "abc.png"; the result is null if the server holds no such upload.
     */
    private fun uploaded(url: Any?): ByteArray? = server.community.uploads[url.toString().substringAfter("/files/")]

    /**
     * A 40×30 PNG written to the cache dir, small enough to be sent as it is.
     */
    private fun picture(name: String): File = File(BaseApplication.getInstance().cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The function panel opened from the "+" button, and its row of the given type tapped. */
    private fun tapFun(chat: BaseChatActivity, type: Int) {
        chat.binding!!.imgChatFun.performClick()
        // The main looper is idled so the panel fragment's view exists before the grid is
        // searched.
        shadowOf(Looper.getMainLooper()).idle()
        val panel = chat.supportFragmentManager.fragments.filterIsInstance<FragmentChatFun>().single()
        val grid = panel.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        @Suppress("UNCHECKED_CAST")
        val funs = grid.adapter as BaseQuickAdapter<Any, *>
        // Measured and laid out so the grid binds the holder for the chosen row.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 600)
        // If no row has the type, this gives -1, no holder is found and the !! fails.
        val position = funs.data.indexOfFirst { (it as ChatFunBean).videoType == type }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun picturesPickedFromTheAlbumAreUploadedAndSentAsPictureMessages(): Unit = with(kit) {
        val chat = openWrittenChat()
        // The row of type 70 opens a GET_CONTENT picker, as the next assertion checks.
        tapFun(chat, 70)
        val picker = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val files = listOf(picture("a.png"), picture("b.png"))
        val result = Intent().apply {
            // Two files are returned as ClipData, the way a multi-select picker returns them.
            clipData = ClipData.newRawUri("", Uri.fromFile(files[0])).apply { addItem(ClipData.Item(Uri.fromFile(files[1]))) }
        }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, result)

        // Both pictures must have reached the server and both rows must show status "1".
        waitFor(20_000) { sent("3").size == 2 && rows(chat).count { it.msgType == "3" && it.status == "1" } == 2 }
        // Each sent picture's url must name an upload the server actually holds.
        sent("3").forEach { (msg, extra) -> assertTrue(msg.toString(), uploaded(extra["url"]) != null) }
        // Both picture rows show upload progress 100 and belong to the user.
        assertTrue(rows(chat).filter { it.msgType == "3" }.all { it.progress == 100 && it.isOwn == "1" })
        // Small pictures are sent as they are, not compressed: the user's own files stay.
        assertTrue(files.all { it.exists() })
    }

    @Test
    fun aVideoFromTheCameraIsUploadedAndSentAsAVideoMessage(): Unit = with(kit) {
        val chat = openWrittenChat()
        // The row of type 80 starts VideoRecordActivity for a result with request code 340.
        tapFun(chat, 80)
        val recorder = shadowOf(chat).nextStartedActivityForResult
        assertEquals(VideoRecordActivity::class.java.name, recorder.intent.component!!.className)
        assertEquals(340, recorder.requestCode)
        // 3000 bytes of a counting pattern, so the upload can be compared byte for byte.
        val video = File(BaseApplication.getInstance().cacheDir, "clip.mp4").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        // The recorder's result hands the path over in the key_video_path extra.
        shadowOf(chat).receiveResult(recorder.intent, Activity.RESULT_OK, Intent().putExtra("key_video_path", video.absolutePath))

        waitFor(20_000) { sent("5").isNotEmpty() && rows(chat).any { it.msgType == "5" && it.status == "1" } }
        val (_, extra) = sent("5").single()
        assertEquals("video", extra["fileType"])
        assertTrue(uploaded(extra["url"])!!.contentEquals(video.readBytes()))
    }

    @Test
    fun aFailedUploadMarksTheMessageFailed(): Unit = with(kit) {
        val chat = openWrittenChat()
        tapFun(chat, 80)
        val recorder = shadowOf(chat).nextStartedActivityForResult
        val video = File(BaseApplication.getInstance().cacheDir, "clip2.mp4").apply { writeBytes(ByteArray(3000)) }
        // The server refuses every call for a while (maintenance): the upload fails.
        server.maintenance = true
        shadowOf(chat).receiveResult(recorder.intent, Activity.RESULT_OK, Intent().putExtra("key_video_path", video.absolutePath))
        // The failed upload leaves a video row with status "2".
        waitFor(20_000) { rows(chat).any { it.msgType == "5" && it.status == "2" } }
        // Maintenance is switched off again before the check; no video message reached the server.
        server.maintenance = false
        assertTrue(sent("5").isEmpty())
    }

    /**
     * The talk button pressed, held for holdMs of the clock, moved to (x, y) and released there;
     * without heard, the microphone gives nothing and the recording fails.
     */
    private fun holdToTalk(chat: BaseChatActivity, holdMs: Long, outside: Boolean, heard: Boolean = true) {
        val talk = chat.binding!!.tvChatTalk
        // The same down time serves both events, as one gesture.
        val down = SystemClock.uptimeMillis()
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // What the microphone writes while the button is held.
        val output = AudioRecorder::class.java.getDeclaredField("output").apply { isAccessible = true }.get(AudioRecorder) as File
        // Fills AudioRecorder's private output file with 2000 bytes of a repeating pattern, or
        // deletes it when heard is false.
        if (heard) output.writeBytes(ByteArray(2000) { (it % 97).toByte() }) else output.delete()
        // Advances the main looper's clock by holdMs, which is how long the recorder sees the
        // button held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
        val box = chat.binding!!.vTalkBg
        val at = IntArray(2).also { box.getLocationOnScreen(it) }
        val x = if (outside) at[0] + box.width + 50f else at[0] + box.width / 2f
        // Outside is 50 px right of the box and 300 px above it; inside is the box's centre. With
        // the box at (0, 1500) and 1080×300 this gives (1130, 1200) and (540, 1650).
        val y = if (outside) at[1] - 300f else at[1] + box.height / 2f
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aVoiceHeldLongEnoughIsSentWithItsLengthAndAShortOrSlidAwayOneIsNot(): Unit = with(kit) {
        val chat = openWrittenChat()
        // The voice toggle swaps the input for the hold-to-talk button.
        chat.binding!!.imgChatVoice.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, chat.binding!!.tvChatTalk.visibility)

        // 600 ms is too short, and the test expects the "too short" toast text.
        holdToTalk(chat, 600, outside = false)
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast())
        // Released outside the box: nothing is sent, which the single() below checks.
        holdToTalk(chat, 1500, outside = true)
        // Held 1500 ms and released inside: this one clip is sent.
        holdToTalk(chat, 1500, outside = false)

        waitFor(20_000) { sent("2").isNotEmpty() && rows(chat).any { it.msgType == "2" && it.status == "1" } }
        val (_, extra) = sent("2").single()
        // The duration travels as a string of milliseconds and must cover the 1500 ms hold.
        assertTrue(extra.toString(), (extra["duration"] as String).toLong() >= 1500)
        assertTrue(uploaded(extra["url"]) != null)
        // The user's own voice row has type 500; the client's voice rows in later tests have type
        // 400.
        assertEquals(500, rows(chat).single { it.msgType == "2" }.type)

        // A recording that failed sends nothing, not the clip before it.
        holdToTalk(chat, 1500, outside = false, heard = false)
        waitFor { ShadowToast.getTextOfLatestToast() == "录音失败" }
        // The sleep and the empty wait let any late background work land before the counts are
        // checked.
        Thread.sleep(500)
        waitFor { true }
        // Still one voice row and one voice message, so the failed take neither added a row nor
        // resent the earlier clip.
        assertEquals(1, rows(chat).count { it.msgType == "2" })
        assertEquals(1, sent("2").size)
    }

    @Test
    fun aVoiceMessageTappedPlaysIsMarkedReadAndTheNextUnreadOnePlaysAfterIt(): Unit = with(kit) {
        voicePlayable()
        clientOnline()
        // The extra adds a url on the server's files path and a 1000 ms duration. The history
        // becomes voice, text, voice.
        clientSendsMsg("语音消息", "2", ""","url":"${server.url}files/v1.m4a","duration":"1000"""")
        clientSendsMsg("听到了吗")
        clientSendsMsg("语音消息", "2", ""","url":"${server.url}files/v2.m4a","duration":"1000"""")
        val chat = openWrittenChat()
        waitFor { rows(chat).count { it.type == 400 } == 2 }
        val (first, second) = rows(chat).filter { it.type == 400 }
        // The second voice message starts unread.
        assertEquals(0, second.targetReadStatus)

        val list = chat.binding!!.rvChatList
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The header count is added to the data index to get the adapter position.
        val holder = list.findViewHolderForAdapterPosition(chat.adapter.data.indexOf(first) + chat.adapter.headerLayoutCount)!!
        // lin_chat_left_bg is the incoming message's bubble; tapping it plays the message.
        holder.itemView.findViewById<View>(R.id.lin_chat_left_bg)!!.performClick()
        waitFor { AudioPlayerNew.isPlay.get() && AudioPlayerNew.currentUid == first.msgUid }
        // Playing marks the message read.
        assertEquals(1, first.targetReadStatus)

        // Played to its end, the next voice message (unread, after a text) plays on its own.
        waitFor { AudioPlayerNew.isPlay.get() && AudioPlayerNew.currentUid == second.msgUid }
        assertEquals(1, second.targetReadStatus)
    }

    @Test
    fun theEarOptionOfAVoiceMessagePlaysTheNextOneOnTheEarpiece(): Unit = with(kit) {
        voicePlayable()
        clientOnline()
        clientSendsMsg("语音消息", "2", ""","url":"${server.url}files/v1.m4a","duration":"1000"""")
        val chat = openWrittenChat()
        waitFor { rows(chat).any { it.type == 400 } }
        val voice = rows(chat).first { it.type == 400 }
        val list = chat.binding!!.rvChatList
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val bubble = list.findViewHolderForAdapterPosition(chat.adapter.data.indexOf(voice) + chat.adapter.headerLayoutCount)!!
            .itemView.findViewById<View>(R.id.lin_chat_left_bg)!!
        bubble.performClick()
        waitFor { AudioPlayerNew.isPlay.get() }
        // Playback uses the speaker by default.
        assertTrue(AudioPlayerNew.getSpeakerOn().get())

        val app = BaseApplication.getInstance()
        // A long press opens the message's menu, whose tv_ear item opens a second popup.
        bubble.performLongClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_ear)!!.performClick()
        val dialog = shadowOf(app).latestPopupWindow.contentView as android.widget.LinearLayout
        // The second popup's child at index 1 holds the switch-to-earpiece text the test expects,
        // and tapping it makes the choice.
        assertEquals("切换为听筒播放", (dialog.getChildAt(1) as android.widget.TextView).text.toString())
        dialog.getChildAt(1).performClick()
        AudioPlayerNew.getSpeakerOn().set(true) // what a later play reads is the saved choice
        if (AudioPlayerNew.isPlay.get()) bubble.performClick() // a tap while it plays stops it
        bubble.performClick()
        // The next play must use the earpiece, with speakerOn false.
        waitFor { AudioPlayerNew.isPlay.get() && !AudioPlayerNew.getSpeakerOn().get() }
    }
}
