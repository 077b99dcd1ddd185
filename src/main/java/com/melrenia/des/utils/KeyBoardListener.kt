package com.melrenia.des.utils

/** Hears the soft keyboard come and go, with its height. */
interface KeyBoardListener {
    fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int)
}
