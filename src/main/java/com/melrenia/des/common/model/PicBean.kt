package com.melrenia.des.common.model

import android.net.Uri
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A picture in an editor's grid: picked now (uri set, to be uploaded) or already uploaded (url
 * only). isAdd marks the grid's add button.
 */
class PicBean : MultiItemEntity {
    var url: String? = null
    var name: String? = null
    var uri: Uri? = null
    var isAdd: Boolean = false
    /** Upload progress in percent. */
    var progress: Int = 0

    override fun getItemType(): Int = -255
}
