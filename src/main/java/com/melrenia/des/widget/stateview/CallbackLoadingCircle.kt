package com.melrenia.des.widget.stateview

import com.kingja.loadsir.callback.Callback
import com.melrenia.des.R

/** The page's loading state (a spinner over the page). */
class CallbackLoadingCircle : Callback() {
    override fun onCreateView(): Int = R.layout.state_loading_default
}
