/*
 * Singleton getWords result handler whose invoke does nothing, so any typed result passed to it is
 * discarded.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * No-op result action for getWords.
 */
internal object GetWordsIgnoreResult : (com.melrenia.des.base.BaseResult<List<com.melrenia.des.common.model.WordListBean>>) -> Unit {
    override fun invoke(result: com.melrenia.des.base.BaseResult<List<com.melrenia.des.common.model.WordListBean>>) {
    }
}
