package com.melrenia.des.common.model

import com.melrenia.des.widget.dialog.BaseDialog

/**
 * What the comment dialog hands back: text, anonymous and public choices, pictures, and whether
 * it was posted (action) or only closed. Also holds the dialog and its picker-result handler.
 */
class PostCommentBean {
    var text: String? = null
    var hideName: Boolean = false
    var isPublic: Boolean = false
    var list: MutableList<PicBean>? = null
    var action: Boolean = false
    var pop: BaseDialog? = null
    var onActivityResult: ((MutableList<PicBean>) -> Unit)? = null
}
