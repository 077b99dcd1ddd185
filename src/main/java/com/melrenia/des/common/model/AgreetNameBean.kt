package com.melrenia.des.common.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/** An agreement kind a counsellor offers (name and its type code). */
class AgreetNameBean : MultiItemEntity, Serializable {
    var name: String? = null
    var type: String? = null
    var agreementClassify: String? = null
    /** The agreement's page, for kinds shown as a web page (agreementClassify). */
    var contractUrl: String? = null

    override fun getItemType(): Int = 0
}
