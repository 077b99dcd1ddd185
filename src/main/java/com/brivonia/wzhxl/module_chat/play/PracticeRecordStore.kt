package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.common.model.PracticeRecordDetailBean

/**
 * The practice record the result screen shows, shared by its playback model and its feedback
 * model; set when the record's detail arrives, cleared when the screen goes.
 */
object PracticeRecordStore {
    @Volatile
    private var detail: PracticeRecordDetailBean? = null

    fun currentDetail(): PracticeRecordDetailBean? = detail

    fun setCurrentDetail(value: PracticeRecordDetailBean?) {
        detail = value
    }
}
