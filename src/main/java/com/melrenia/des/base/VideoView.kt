package com.melrenia.des.base

import mvp.MvpView

/** What the call presenter tells its call screen. */
interface VideoView : MvpView
