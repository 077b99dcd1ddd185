package com.melrenia.des.base

import androidx.fragment.app.Fragment

/**
 * The app's H5 page fragment: its presenter, the page it shows and the "android" JS interface.
 */
abstract class BaseH5Fragment2<P> : Fragment() {
    /** Back: a step back in the page's history; false when there is none. */
    open fun interceptBack(): Boolean = false

    open fun onWindowFocusChanged(hasFocus: Boolean) {}
}
