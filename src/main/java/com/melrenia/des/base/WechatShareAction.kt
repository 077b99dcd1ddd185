/*
 * No-argument action that forwards to the fragment's shareToWechat each time it is invoked.
 */
package com.melrenia.des.base

internal class WechatShareAction(
    private val fragment: BaseH5Fragment2<*>
) : () -> Unit {
    override fun invoke() {
        fragment.shareToWechat()
    }

}
