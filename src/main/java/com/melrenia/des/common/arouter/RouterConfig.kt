package com.melrenia.des.common.arouter

import com.alibaba.android.arouter.facade.template.IProvider

/** The app shell's settings for the shared modules. */
interface RouterConfig : IProvider {
    fun getAppType(): Int
    fun getLoginType(): Int = 0
}
