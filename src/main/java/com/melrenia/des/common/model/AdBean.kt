package com.melrenia.des.common.model

import java.io.Serializable

/**
 * A launch ad: an image (materialType "0") or a video, shown for displayTime seconds; extra is
 * where a tap leads, filePath a copy already downloaded.
 */
class AdBean : Serializable {
    var id: String? = null
    var materialType: String? = null
    var materialUrl: String? = null
    var filePath: String? = null
    var displayTime: String? = null
    var extra: String? = null

    /** Shown from startTime until endTime (ms); showTime marks the ad whose turn is next. */
    var startTime: String? = null
    var endTime: String? = null
    var showTime = false
}
