/*
 * Opens a live room according to the bean's showStatus. A status of 1 or 2 proceeds, and 0 or 3
 * shows a toast. For talks matching isProfessWzhTalk, the permission prompts run first, and the
 * last one opens the route. Otherwise openLive runs at once.
 */
package com.melrenia.des.base

import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.LiveinfoBean
import com.melrenia.des.utils.getAudioPermission
import com.melrenia.des.utils.getCarmePermission
import com.melrenia.des.utils.getPhonePermiss
import com.melrenia.des.utils.isProfessWzhTalk
import com.melrenia.des.utils.isSingleLiveAndLan

// Asks for audio, camera and phone permissions in turn before opening the live room
private fun openLiveWithAudioCheck(
    fragment: BaseH5Fragment2<*>,
    bean: LiveinfoBean?,
    thisApply: String
) {
    if (isProfessWzhTalk()) {
        // Only granted audio leads on; a refusal ends the chain without opening the room.
        fragment.activity?.getAudioPermission(true, content = "为确保直播连麦对谈声音顺畅，建议您同意并开启", dialog = null, true, callback = { bl, baseDialog ->
            if (bl) {
                // The camera result and the phone result are both ignored, so the room opens
                // whichever way they go.
                fragment.activity?.getCarmePermission(
                    true,
                    content = "为确保直播连麦画面正常获取，建议您同意并开启",
                    dialog = baseDialog,
                    true,
                    callback = { bl, baseDialog ->
                        fragment.activity?.getPhonePermiss(
                            false,
                            content = "开启后，在直播过程中持续为您优化网络环境，确保直播连麦顺利进行，建议您同意并开启",
                            callback = { bl, baseDialog ->
                                val singleAndLan = bean.isSingleLiveAndLan()
                                ARouterUtil.openLive(thisApply, singleAndLan)
                            }
                        )
                    })
            }
        })
    } else {
        val singleAndLan = bean.isSingleLiveAndLan()
        ARouterUtil.openLive(thisApply, singleAndLan)
    }
}

internal class OpenLiveAction(
    private val fragment: BaseH5Fragment2<*>,
    private val thisApply: String
) : (LiveinfoBean?) -> Unit {
    override fun invoke(bean: LiveinfoBean?) {
        // A null bean or a status outside 0 to 3 reaches the empty branch and does nothing.
        when {
            bean?.showStatus == 1 || bean?.showStatus == 2 ->
                fragment.activity?.runOnUiThread {
                    openLiveWithAudioCheck(fragment, bean, thisApply)
                }

            bean?.showStatus == 0 -> fragment.toast("直播暂未开始")
            bean?.showStatus == 3 -> fragment.toast("直播已结束")
            else -> {}
        }
    }
}
