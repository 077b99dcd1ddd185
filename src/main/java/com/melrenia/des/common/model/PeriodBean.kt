package com.melrenia.des.common.model

import io.objectbox.relation.ToOne

/**
 * A downloaded course period: its file, whether it was downloaded in the background, and the
 * period child it belongs to.
 */
class PeriodBean {
    var id: Long? = null
    var filePath: String? = null
    var isDownByBack: Boolean? = null
    var boxPeriodchild: ToOne<PeriodChildBean>? = ToOne()

    class PeriodChildBean {
        var id: Long? = null
    }
}
