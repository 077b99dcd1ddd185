/*
 * Singleton updateWord result handler whose invoke does nothing, so the typed result is discarded.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * No-op result action for updateWord.
 */
internal object UpdateWordIgnoreResult : (com.melrenia.des.base.BaseResult<String>) -> Unit {
    override fun invoke(result: com.melrenia.des.base.BaseResult<String>) {
    }
}
