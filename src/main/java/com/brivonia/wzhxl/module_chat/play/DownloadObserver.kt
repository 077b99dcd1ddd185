/*
 * Follows the practice files DownHelper fetches for the result screen. A finished file is kept in
 * the saved paths under its name (the key it was downloaded as): the spoken feedback (feedbackKey)
 * goes to the current record detail; a practiser's clip (recordKey) goes to listKeyMapRecord and a
 * sub-video (its materialId) to listKeyMapOrigin, both by subVideoId, for the 1 s check in
 * DetailResultHandler to copy into the records. Origins already on the device count as fetched.
 */
package com.brivonia.wzhxl.module_chat.play

import android.app.DownloadManager
import com.melrenia.des.common.model.PracticeRecordItemBean
import com.melrenia.des.common.model.VoiceStateBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.widget.dialog.ToastDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.internal.Ref
import unnamed.PreferencesDataStoreManager
import java.io.File
import java.util.HashMap
import java.util.Observable
import java.util.Observer

class DownloadObserver(
    private val model: PraticeResultModel,
    private val feedbackKey: Ref.ObjectRef<String?>,
    private val listKeyMapOrigin: Ref.ObjectRef<HashMap<String, PracticeRecordItemBean>>,
    private val listKeyMapRecord: Ref.ObjectRef<HashMap<String, PracticeRecordItemBean>>,
) : Observer {
    override fun update(o: Observable?, arg: Any?) {
        val state = arg as? VoiceStateBean ?: return
        when (state.downStatus) {
            DownloadManager.STATUS_SUCCESSFUL -> {
                val path = state.filePath ?: return
                val key = File(path).name
                LogUtils.logd("${model.logTag} DownloadObserver done $key")
                PreferencesDataStoreManager.putString(key, path)
                if (key == feedbackKey.element) {
                    PracticeRecordStore.currentDetail()?.feedbackPath = path
                }
                synchronized(this) {
                    model.recordList.forEach {
                        val subVideoId = it.subVideoId ?: return@forEach
                        if (key == PraticeResultModel.recordKey(it)) {
                            listKeyMapRecord.element[subVideoId] = PracticeRecordItemBean().apply { recordPath = path }
                        }
                        if (key == it.materialId) {
                            listKeyMapOrigin.element[subVideoId] = PracticeRecordItemBean().apply { originVideoPath = path }
                        }
                    }
                }
            }
            DownloadManager.STATUS_FAILED -> {
                val toast = state.toast
                if (!toast.isNullOrEmpty()) AndroidSchedulers.mainThread().scheduleDirect { ToastDialog.show(toast) }
            }
        }
        synchronized(this) {
            model.recordList.forEach {
                val subVideoId = it.subVideoId ?: return@forEach
                if (!it.originVideoPath.isNullOrEmpty() && !listKeyMapOrigin.element.containsKey(subVideoId)) {
                    listKeyMapOrigin.element[subVideoId] = PracticeRecordItemBean().apply { originVideoPath = it.originVideoPath }
                }
            }
        }
    }
}
