package com.brivonia.wzhxl.module_chat.chat.model

import com.melrenia.des.common.model.MsgInfoBean
import java.io.File

/**
 * A media message being prepared and uploaded: the message it belongs to, the source url, the file
 * sent (compressed or not), its size and the failure text of the upload.
 */
class MsgSentTypeBean {
    var model: MsgInfoBean? = null
    var url: String? = null
    var sentType: String? = null
    var file: File? = null
    var size: Long? = null
    var failMsg: String? = null
    var androidFilePath: String? = null
    var isCompress: Boolean = false
    var origwidth: String? = null
    var origheight: String? = null
    var bitrate: String? = null
}
