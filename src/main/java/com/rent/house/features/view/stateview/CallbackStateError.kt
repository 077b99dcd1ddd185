package com.rent.house.features.view.stateview

import com.kingja.loadsir.callback.Callback
import com.melrenia.des.R

/** The page's failed state: the reason and a tap to load again. */
class CallbackStateError : Callback() {
    override fun onCreateView(): Int = R.layout.state_error_default
}
