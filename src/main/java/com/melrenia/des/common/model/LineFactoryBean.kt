package com.melrenia.des.common.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A call line the server offers to switch to (a row of the line list). */
class LineFactoryBean : MultiItemEntity {
    var liveFactoryType: String? = null
    var name: String? = null
    var isSelect: Boolean = false

    override fun getItemType(): Int = 0
}
