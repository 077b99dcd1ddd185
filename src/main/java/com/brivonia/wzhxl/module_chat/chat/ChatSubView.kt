/*
 * Marker interface that extends MvpView and adds no members of its own.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView

interface ChatSubView : MvpView
