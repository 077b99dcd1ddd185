package com.melrenia.des.base

import androidx.fragment.app.Fragment

/**
 * The app's H5 page fragment: its presenter, the page it shows and the "android" JS interface.
 */
abstract class BaseH5Fragment2<P> : Fragment()
