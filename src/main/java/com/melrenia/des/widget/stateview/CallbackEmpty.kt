package com.melrenia.des.widget.stateview

import com.kingja.loadsir.callback.Callback
import com.melrenia.des.R

/** The page's state when there is nothing to show. */
class CallbackEmpty : Callback() {
    override fun onCreateView(): Int = R.layout.state_empty_default
}
