package com.melrenia.des.widget.stateview

import com.kingja.loadsir.callback.Callback
import com.melrenia.des.R

/** The page's failed state: the reason and a tap to load again. */
class CallbackError : Callback() {
    override fun onCreateView(): Int = R.layout.state_error_default
}
