package com.melrenia.des.common.model

/** WeChat's answer to an auth request, handed on as event 3: the code and the state the request carried. */
class WechatResp(var code: String? = null, var state: String? = null)
