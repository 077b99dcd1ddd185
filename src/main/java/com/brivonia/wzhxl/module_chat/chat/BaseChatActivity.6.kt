/*
 * An abstract base chat screen that connects a chat adapter, a presenter and the bottom input
 * panels. initChat can reset the list and presenter ids and restore order info from the draft
 * text; it then asks the presenter for order info, and the callback refreshes status, binds the
 * function panel, and either reloads history or sends greetings. The voice helpers find the
 * playing message through findPlayingMsg, then either redraw its row with a payload or pass the
 * next unread voice message to onSentMsg. Lazily created values and chat-type fields are exposed
 * through getters, and saveVideoToAlbum copies a downloaded video into the DCIM gallery using a
 * different method for each API level.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.content.ContentValues
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.Message
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.audio.AudioPlayerNew
import com.brivonia.wzhxl.module_chat.chat.model.MsgWortBean
import com.brivonia.wzhxl.module_chat.dialog.ChatDialog
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.VoiceStateBean
import com.melrenia.des.common.uplog.UpPropertyBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.copyFile
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.isTalk
import com.melrenia.des.utils.isWZH
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toastException
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.viewVisible
import github.leavesczy.matisse.Matisse
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.util.Observer
import kotlinx.coroutines.h0_2

abstract class BaseChatActivity : TitleActivity<PresenterChat>(), ChatView, Observer {

    /**
     * 查找当前播放消息之后的下一条语音消息，未读时发送已读
     */
    fun readNextVoiceMsg() {
        val entity = findPlayingMsg()
        // indexOf gives -1 when nothing is playing or the message is no longer in the list, and
        // then the method does nothing.
        var index = getChatAdapter().data.indexOf(entity)
        if (index >= 0) {
            index++
            if (index < getChatAdapter().data.size.toIntOrZero()) {
                // A match is the first MsgInfoBean after the playing one with type 400,
                // msgClassify "1" and msgType "2". For example, with 10 items and the playing one
                // at 8, index becomes 9, which is the last position, so only data.last() is
                // tested.
                val next: MultiItemEntity? = if (index != getChatAdapter().data.size - 1) {
                    getChatAdapter().data.subList(index, getChatAdapter().data.size - 1).find {
                        it is MsgInfoBean && it.type == 400 && it.msgClassify == "1" && it.msgType == "2"
                    }
                } else {
                    getChatAdapter().data.last().takeIf {
                        it is MsgInfoBean && it.type == 400 && it.msgClassify == "1" && it.msgType == "2"
                    }
                }
                if (next is MsgInfoBean) {
                    isAutoPlayEnd = false
                    // onSentMsg is called only when targetReadStatus is 0. A message already read
                    // is still found, but isAutoPlayEnd is the only thing changed.
                    if (next.targetReadStatus == 0) {
                        onSentMsg(next)
                    }
                }
            }
        }
    }

    fun getMatisseLauncher(): ActivityResultLauncher<Matisse> {
        return matisseLauncherLazy.value
    }

    /**
     * 刷新当前播放的条目，payload 2 为播放中，3 为停止
     */
    fun updateCurrentItem(isPlay: Boolean) {
        val entity = findPlayingMsg()
        if (entity != null) {
            // Adapter positions count header rows. For example, data index 5 with one header gives
            // notifyItemChanged(6, payload). The payload lets the adapter rebind only the playing
            // state instead of the whole row.
            val position = getChatAdapter().data.indexOf(entity) + getChatAdapter().headerLayoutCount
            if (position >= 0) {
                if (isPlay) {
                    getChatAdapter().notifyItemChanged(position, 2)
                } else {
                    getChatAdapter().notifyItemChanged(position, 3)
                }
                LogUtils.logd("mAdapterChat   notifyItemChanged updateCurrentItem")
            }
        }
    }

    fun getMsgIdSet(): Set<String> {
        return msgIdSetLazy.value
    }

    open fun onChatPrepared() {}

    fun getChatTypeWord(): Int {
        return chatTypeWord
    }

    open fun handleMsg(msg: Message) {}

    fun getChatTypeFun(): Int {
        return chatTypeFun
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    fun getLastChatType(): Int {
        return lastChatType
    }

    fun getChatTypeEmoji(): Int {
        return chatTypeEmoji
    }

    fun getChatTypeVoice(): Int {
        return chatTypeVoice
    }

    fun getQuoteMsg(): MsgInfoBean? {
        var bean: MsgInfoBean? = null
        // The quoted message is stored as the tag of the quote bar. The result is null when the
        // tag is unset or holds another type.
        if (binding?.linChatQuote?.tag is MsgInfoBean) {
            bean = binding?.linChatQuote?.tag as MsgInfoBean
        }
        return bean
    }

    fun getChatScope(): h0_2 {
        return chatScopeLazy.value
    }

    fun getTargetId(): String? {
        return targetId
    }

    fun getUpPropertyBean(): UpPropertyBean {
        return upPropertyBeanLazy.value
    }

    open fun showPop() {}

    open fun isChatEnabled(): Boolean = true

    open fun onOrderRefresh(orderInfo: OrderInfoBean?, isRefresh: Boolean) {}

    fun hideAllFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        binding?.imgChatEmj?.isSelected = false
        binding?.imgChatWord?.isSelected = false
        var hasHidden = false
        // Each panel is hidden only if it is added and currently shown, and hasHidden records
        // whether the emoji or function panel was hidden.
        if (getEmojiFragment().isAdded && !getEmojiFragment().isHidden) {
            transaction.hide(getEmojiFragment())
            hasHidden = true
        }
        if (getFragmentChatFun().isAdded && !getFragmentChatFun().isHidden) {
            transaction.hide(getFragmentChatFun())
            hasHidden = true
        }
        // When the word panel is not visible and neither other panel was hidden, the method
        // returns and the transaction is never committed.
        if (getWordFragment().isAdded && !getWordFragment().isHidden) {
            transaction.hide(getWordFragment())
        } else if (!hasHidden) {
            return
        }
        // commitAllowingStateLoss lets the hide go through even after the activity state has been
        // saved.
        transaction.commitAllowingStateLoss()
    }

    fun initChat(isResetMsg: Boolean, isShowPop: Boolean) {
        // The reset steps are: detach the refresh callback, empty the list and the presenter uids,
        // then rebuild the order info by parsing the draft text as OrderInfoBean JSON.
        if (isResetMsg) {
            getChatAdapter().setRefreshCallback(null)
            getChatAdapter().clear()
            presenter.uids.clear()
            val orderInfo = fromJson(getDraftText(), OrderInfoBean::class.java)
            setOrderInfo(orderInfo)
        }
        LogUtils.logd("init  setTargetId sentReceipt 5 没有 targetId 不给发送 ")


        // The callback receives the fetched order info, which may be null. Every use below goes
        // through safe calls or passes the null on.
        presenter.getOrderInfo(getOrderInfo()) {
            val contactFirst = it?.orderInfoRoomBean?.studio?.contactFirst
            // The studio dialog opens only when contactFirst is non-empty and isWZH() is true.
            if (!contactFirst.isNullOrEmpty() && isWZH()) {
                showChatDialog(ChatDialog(this@BaseChatActivity, it?.orderInfoRoomBean))
            }

            handleOrderInfo(it)
            updateOrderInfo(it)
            onOnlineStatusChanged(it?.onLineStateOther)

            getFragmentChatFun().bindOrderInfo(getOrderInfo())


            // A reset marks the screen as not initialized and installs InitRefreshCallback. It
            // then loads history with a null second argument, so the greeting branch runs only
            // when no reset was asked for.
            if (isResetMsg) {
                setInitializedOf(this, false)
                getChatAdapter().setRefreshCallback(InitRefreshCallback(this))
                presenter.loadHistory(getOrderInfo(), null, callback = InitHistoryCallback(this))
            } else if (isTalk() || isProfessTalk()) {
                // Greetings are skipped only when both flags read as true. Otherwise both flags
                // are set to "1" so that a later call skips them.
                if (getOrderInfo()?.userConfig?.isSendFreeGreetings
                        .toBooleanNonNull() && getOrderInfo()?.userConfig?.isSendOrderGreetings
                        .toBooleanNonNull()
                ) {
                    // 已发送过问候语
                } else {
                    getOrderInfo()?.userConfig?.isSendFreeGreetings = "1"
                    getOrderInfo()?.userConfig?.isSendOrderGreetings = "1"
                    if (isTalk()) {
                        // In talk mode the presenter adds greetings to the adapter. In
                        // profess-talk mode only listPosition is set to 2.
                        presenter.initPreImGreetings(getOrderInfo(), getChatAdapter())
                    } else {
                        presenter.listPosition = 2
                    }

                }
            }


            if (isResetMsg) {
                // Posting to linState delays the notify dialog until work already queued on that
                // view has run.
                getBinding()?.linState?.post {
                    showNotifyDialog()
                }
            }

            if (isShowPop) {
                showPop()
            }

        }
    }

    fun stopAudio() {
        AudioPlayerNew.stop()
    }

    open fun isTypeSupported(type: Int): Boolean {
        return true
    }


    fun resetRecordingView() {
        // Removing pending messages with what 20 keeps a queued recording update from firing after
        // the view is reset to chatType 0.
        handler.removeMessages(20)
        binding?.conTalkOn?.let { viewShow(it, false) }
        binding?.tvTalkCount?.let { viewGone(it) }
        binding?.visualizer?.let { viewVisible(it) }
        binding?.visualizer?.setStatus(1)
        chatType = 0
    }


    /**
     * 保存视频到相册
     * @param downLoadInfoBean 下载信息
     */
    fun saveVideoToAlbum(downLoadInfoBean: VoiceStateBean?) {

        // Finds the gallery message whose extra url equals the download url, so its local path can
        // be recorded below.
        val msgInfoBean = photoBrowserBean.msgList?.find {
            return@find downLoadInfoBean?.downUrl == it.msgInfoExtraBean?.url
        }
        //适配Android10及以上的保存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val value = Environment.DIRECTORY_DCIM + File.separator + "wzh"
            val values = ContentValues()
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(downLoadInfoBean?.filePath)
            val mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            mmr.release()
            values.put(MediaStore.Video.Media.DISPLAY_NAME, System.currentTimeMillis().toString() + ".mp4")
            values.put(MediaStore.Video.Media.MIME_TYPE, mime)
            values.put(MediaStore.Video.Media.RELATIVE_PATH, value)
            val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            val videoFile = File(downLoadInfoBean?.filePath)
            // onDownloadSuccess is posted to the UI thread once the file exists. This happens
            // before, and independently of, the copy into the gallery.
            if (videoFile.exists()) {
                msgInfoBean?.msgInfoExtraBean?.androidFilePath = downLoadInfoBean?.filePath
                runOnUiThread {
                    onDownloadSuccess(this)
                }
            }

            LogUtils.logd("onTask  Complete ${downLoadInfoBean?.filePath}  exists= ${videoFile.exists()} file=${videoFile.length()}")

            // insert may return null, and then nothing is copied. Otherwise the bytes stream over
            // in 4096-byte chunks until read returns -1.
            if (uri != null) {
                try {

                    val inputStream = FileInputStream(videoFile)
                    val outputStream: OutputStream? = contentResolver.openOutputStream(uri)
                    val buffer = ByteArray(4096)
                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream?.write(buffer, 0, bytesRead)
                    }
                    outputStream?.flush()
                    inputStream.close()
                    outputStream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure while copying is reported with a toast labelled for the album
                    // insert, and no partial cleanup is done.
                    toastException(e, "插入相册")
                }
            }


        } else {
            // Before Android 10, the file is copied straight into the public DCIM/wzh folder. It
            // is then scanned so the gallery lists it, and the scan callback only logs.
            try {
                val videoFile = File(downLoadInfoBean?.filePath)
                val targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath +
                        File.separator + "wzh"
                val targetName = System.currentTimeMillis().toString() + ".mp4"
                if (videoFile.copyFile(targetPath, targetName)) {
                    val paths = arrayOf("$targetPath${File.separator}$targetName")
                    MediaScannerConnection.scanFile(this, paths, null) { path, uri ->
                        logTaskComplete(path, uri)
                    }
                }
            } catch (e: Exception) {
                toastException(e, "图片插入失败")
            }
        }

    }

    fun clearVoiceBubble() {
        // Clearing both the text and the tag makes getQuoteMsg return null afterwards.
        binding?.linChatQuote?.let { viewGone(it) }
        binding?.tvChatQuoteText?.text = ""
        binding?.linChatQuote?.tag = null
    }


    protected fun addNotifyTip(notify: String) {
        // The tip is appended as a MsgWortBean of type 700 at the end of the list, and the list
        // then scrolls so it is visible.
        val item = MsgWortBean()
        item.type = 700
        item.tips = notify
        getChatAdapter().addData(item)
        scrollToBottom()
    }

    open fun onRefreshChat() {}

}
