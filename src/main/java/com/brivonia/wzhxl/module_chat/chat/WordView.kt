package com.brivonia.wzhxl.module_chat.chat

/** The quick-phrase panel as its presenter (PresenterWord) sees it. */
interface WordView : ChatSubView
