package com.melrenia.des.base

import mvp.MvpView

/** The web activity's view. */
interface WebPageView : MvpView
