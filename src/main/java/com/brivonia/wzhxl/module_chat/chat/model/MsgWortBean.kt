/*
 * A list row carrying styled text, a title, tips, an optional icon and optional colours;
 * getItemType returns the mutable type, 700 unless changed.
 */
package com.brivonia.wzhxl.module_chat.chat.model

import android.text.Spanned
import com.chad.library.adapter.base.entity.MultiItemEntity

class MsgWortBean : MultiItemEntity {
    var type = 700
    var reCallString: Spanned? = null
    var title: String? = null
    var tips: String? = null
    var imgRes: Int? = null
    var bgcolor: Int? = null
    var tipsTextColor: Int? = null
    override fun getItemType(): Int {
        return type
    }
}
