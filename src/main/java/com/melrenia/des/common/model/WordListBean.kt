package com.melrenia.des.common.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A quick phrase of the counsellor (adapterType 50, the phrase list's word row), or an agreement row
 * of the phrase list (60). 40 marks no row: the phrase popup tells the chat with it that it closed.
 */
class WordListBean : MultiItemEntity, Serializable {
    var id: Int? = null
    var message: String? = null
    /** Set on the fixed rows, which cannot be edited or deleted: the function they stand for. */
    var special: Int? = null
    var isSelect: Boolean = false
    var agreetName: String? = null
    var agreetBean: AgreetBean? = null
    var adapterType: Int = 50

    override fun getItemType(): Int = adapterType
}
