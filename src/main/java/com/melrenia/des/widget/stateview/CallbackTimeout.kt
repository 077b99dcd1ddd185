package com.melrenia.des.widget.stateview

import com.kingja.loadsir.callback.Callback
import com.melrenia.des.R

/** The page's state after a request timed out: as the failed state, with a tap to load again. */
class CallbackTimeout : Callback() {
    override fun onCreateView(): Int = R.layout.state_error_default
}
