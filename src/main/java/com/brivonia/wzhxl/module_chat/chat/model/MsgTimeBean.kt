/*
 * A time row for a multi-type list whose view type is the mutable type field, 108 unless changed.
 */
package com.brivonia.wzhxl.module_chat.chat.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class MsgTimeBean : MultiItemEntity {

    var time: String? = null
    var type = 108

    override fun getItemType(): Int {
        return type
    }
}
