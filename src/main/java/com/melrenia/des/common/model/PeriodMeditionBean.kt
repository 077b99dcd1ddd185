package com.melrenia.des.common.model

import io.objectbox.relation.ToOne

/**
 * A meditation period the user downloaded: its play url, the file kept, and the period it
 * belongs to (stored beside it in CaUserStore's period child box).
 */
class PeriodMeditionBean {
    var id: Long? = null
    var periodId: Long? = null
    var meditationId: Long? = null
    var playUrl: String? = null
    var downloadID: Long? = null
    var fileSize: Long? = null
    var currentProgress: Long? = null
    var filePath: String? = null
    var period: PeriodBean? = null
    var boxPeriodchild: ToOne<PeriodBean>? = ToOne()

    class PeriodBean {
        var id: Long? = null
        var periodId: Long? = null
        var title: String? = null
    }
}
