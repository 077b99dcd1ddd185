package com.melrenia.des.common.model

import java.io.Serializable

/** What a web page is opened with: its url, title bar, where it was opened from. */
class H5ParamBean : Serializable {
    var url: String? = null
    var title: String? = null
    var isShowTitle: Boolean = true
    var source: Int = 0
    var immersive: Int = 0

    /** The page's background colour (0 leaves it transparent over the screen). */
    var bgcolor: Int = 0
    var from: String? = null
}
