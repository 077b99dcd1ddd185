package com.melrenia.des.base

/** The web activity's presenter; the page's requests go through the H5 fragment's presenter. */
class WebPresenter(view: WebPageView) : BasePresenter<WebPageView>(view)
