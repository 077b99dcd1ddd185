package com.rent.house.features.view.stateview

import com.kingja.loadsir.callback.Callback
import com.melrenia.des.R

/** The page's loading state; tapping its empty area asks the page to load again. */
class CallbackLoadingDefault : Callback() {
    override fun onCreateView(): Int = R.layout.state_loading_default
}
