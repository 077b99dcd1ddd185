/*
 * Holds one chat function entry as a multi-type list item that is also Serializable. Each entry
 * carries a name, two image resources, two type codes and a disabled flag. The companion's
 * createItem puts its type argument into videoType and leaves liveType and imgResOn at 0.
 */
package com.brivonia.wzhxl.module_chat.chat.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class ChatFunBean : MultiItemEntity, Serializable {

    var imgRes: Int = 0
    var imgResOn: Int = 0
    var name: String = ""
    var videoType: Int = 0
    var liveType: Int = 0
    var isDisable: Boolean = false

    /**
     * Every instance reports the same view type, -0xff (-255), whatever its videoType or liveType.
     */
    override fun getItemType(): Int {
        return -0xff
    }

    companion object {
        /**
         * 视频交谈
         */
        const val TYPE_CHAT_VIDEO = 1

        const val TYPE_CHAT_VIDEO_ONLY = 8

        /**
         * 语音交谈
         */
        const val TYPE_CHAT_VOICE = 10
        const val TYPE_CHAT_IMG = 70

        const val TYPE_CHAT_CAMERA = 80

        /**
         * 报告
         */
        const val TYPE_CHAT_REPORT = 190

        const val TYPE_CHAT_SERVICE = 60

        /**
         * 快捷提问
         */
        const val TYPE_CHAT_QUESTION = 50

        const val TYPE_CHAT_TEACHER = 40

        const val TYPE_CHAT_BUSINESS = 30

        const val TYPE_CHAT_SELF = 180

        /**
         * 交谈结束
         */
        const val TYPE_CHAT_TALK_OVER_PAY = 120

        /**
         * 帮用户下单
         */
        const val TYPE_CHAT_TALK_CREATE_ORDER = 130

        /**
         * 查看详情
         */
        const val TYPE_CHAT_CHECK_ORDER = 140

        const val TYPE_CHAT_TALK_AGREE = 150

        const val TYPE_CHAT_TALK_RECORD = 160

        const val TYPE_CHAT_TALK_SAVE = 170

        /**
         * Builds an enabled entry; isDisable is set to false explicitly even though that is
         * already the field's default.
         */
        fun createItem(name: String, type: Int, imgRes: Int): ChatFunBean {
            val item = ChatFunBean()
            item.name = name
            item.imgRes = imgRes
            item.videoType = type
            item.isDisable = false
            return item
        }
    }

}
