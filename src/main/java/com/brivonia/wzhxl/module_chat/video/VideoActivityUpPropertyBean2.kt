/*
 * Singleton function object; every call constructs and returns a new UpPropertyBean with no
 * arguments.
 */
package com.brivonia.wzhxl.module_chat.video

import com.melrenia.des.common.uplog.UpPropertyBean

object VideoActivityUpPropertyBean2 : () -> UpPropertyBean {
    override fun invoke(): UpPropertyBean {
        return UpPropertyBean()
    }
}
