/*
 * Handles the server reply to sending one chat message, kept in a shared ObjectRef so every step
 * edits the same message. Code "1" replaces the stored copy, may re-key it under the server id and
 * marks it sent. Other codes, except "523", go to the presenter's update or failure paths, and the
 * view always gets the result.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.audio.AudioPlayerNew
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.MsgDbBean_
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.toLongOrZero
import db.CaUserStore
import io.objectbox.query.QueryBuilder
import kotlin.jvm.internal.Ref

internal class PresenterChatSentMsgByEntry2(
    private val model: Ref.ObjectRef<MsgInfoBean?>,
    private val data: OrderInfoBean?,
    private val presenter: PresenterChat
) : (BaseResult<String>) -> Unit {
    override fun invoke(result: BaseResult<String>) {


        when (result.code) {
            "1" -> {
                // Deletes the stored row whose msgUid and order number both match, ignoring case,
                // and closes the query afterwards.
                CaUserStore.msgBox()?.query()?.equal(MsgDbBean_.msguid, model.element!!.msgUid, QueryBuilder.StringOrder.CASE_INSENSITIVE)?.and()?.equal(MsgDbBean_.orderNO, data?.orderNo, QueryBuilder.StringOrder.CASE_INSENSITIVE)?.build()?.run {
                    remove()
                    close()
                }
                //修改消息的id等于后端返回的id
                if (!result.data.isNullOrEmpty()) {
                    // The old uid is dropped from msgUids and AudioPlayerNew before it is
                    // overwritten, then a voice message's file is registered with the player and the uid tracked under
                    // the server id.
                    val id = result.data!!
                    presenter.msgUidMap.remove(model.element!!.msgUid)
                    AudioPlayerNew.removeMsgUid(model.element!!.msgUid)
                    model.element!!.msgUid = id
                    presenter.playVoiceMsg(model.element!!)
                    presenter.msgUidMap.add(id)
                }
                model.element!!.status = "1"
                // Local millis 1000000 plus currentTime "500" gives "1000500".
                model.element!!.msgTimestamp = "${System.currentTimeMillis() + data?.currentTime.toLongOrZero()}"


                presenter.mvpView?.onMsgReceived(model.element)

            }
            "523" -> {

            }
            "9000010" -> {
                model.element?.errorType = result.code
                presenter.saveSentMsg(model.element!!, data, false)
            }
            else -> {
                // Code 909 also rebuilds the MQTT client before the shared failure handling.
                if (result.code == "909") ARouterUtil.getMqttProvider()?.buildClient("发送聊天消息 909 重建", "close_by_sentmsg_909")
                presenter.saveSentMsg(model.element!!, data)
            }
        }
        // Reached for every code, after the branch work.
        presenter.mvpView?.onResultReceived(model.element, result)

    }

}
