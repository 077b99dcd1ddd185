/*
 * Topic with optional child topics. Only childList, id and name are constructor properties, so
 * equals, hashCode and copy ignore the near, top and select flags.
 */
package com.brivonia.community

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
data class TopicBean(
        var childList: List<TopicChildBean>? = null,
        var id: String? = null,
        var name: String? = null
) : MultiItemEntity {
    var isNear: Boolean = false
    var isTop: Boolean = false
    var isSelect: Boolean = false

    override fun getItemType(): Int = -255
}
