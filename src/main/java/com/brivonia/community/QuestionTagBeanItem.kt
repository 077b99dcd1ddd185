/*
 * Tag entry that nests child tags through childList and carries a mutable selection flag. Every
 * instance reports the same fixed item type.
 */
package com.brivonia.community

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class QuestionTagBeanItem : MultiItemEntity {
    var level: String? = null
    var id: String? = null
    var name: String? = null
    var parentId: String? = null
    var tagDesc: String? = null
    var childList: List<QuestionTagBeanItem>? = null
    var isSelect = false

    override fun getItemType(): Int = -255
}
