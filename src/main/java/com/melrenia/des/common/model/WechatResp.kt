package com.melrenia.des.common.model

/** WeChat's answer to an auth request, handed on as event 3: the code and the state the request carried. */
class WechatResp(var code: String? = null, var state: String? = null) {
    var url: String? = null
    var errCode: Int = 0
    var reserved: String? = null

    /** A subscribe-message answer: the template, the user's openId and the scene. */
    var templateId: String? = null
    var openId: String? = null
    var scene: String? = null
}
