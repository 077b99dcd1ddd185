/*
 * A notification row for a multi-type list holding styled tip text and a type tag; its view type
 * is the mutable adapterType, 1009 by default.
 */
package com.brivonia.wzhxl.module_chat.chat.model

import android.text.SpannedString
import com.chad.library.adapter.base.entity.MultiItemEntity

class MsgNofityBean : MultiItemEntity {

    var tip: SpannedString? = null
    var adapterType = 1009
    var typeNotify: String? = null

    override fun getItemType(): Int {
        return adapterType
    }
}
