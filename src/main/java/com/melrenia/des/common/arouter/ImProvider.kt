package com.melrenia.des.common.arouter

import com.alibaba.android.arouter.facade.template.IProvider

/** The chat module's state for other modules. */
interface ImProvider : IProvider {
    fun callState(): String?
}
