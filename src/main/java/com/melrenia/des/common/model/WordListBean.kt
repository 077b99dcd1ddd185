package com.melrenia.des.common.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/** A quick phrase of the counsellor (adapterType 40), or an agreement row of the phrase list. */
class WordListBean : MultiItemEntity, Serializable {
    var id: Int? = null
    var message: String? = null
    /** Set on the fixed rows, which cannot be edited or deleted: the function they stand for. */
    var special: Int? = null
    var isSelect: Boolean = false
    var agreetName: String? = null
    var agreetBean: AgreetBean? = null
    var adapterType: Int = 40

    override fun getItemType(): Int = adapterType
}
