package com.melrenia.des.common.model

/** A channel's info from the server (wwyy/<section>/channelInfo): its SDK settings in configInfo. */
class ChannelInfoBean {
    var configInfo: ConfigInfo? = null

    /** dypnsAppSecret: the one-tap carrier login's app secret. */
    class ConfigInfo {
        var dypnsAppSecret: String? = null
    }
}
