/*
 * A chat screen base that opens bottom popups for starting calls and reading service agreements,
 * and manages the message list's new-message label and size. Both call popups go through
 * getLiveConfig, which checks the audio permission before launchVideoCall passes the order details
 * to the presenter. The agreement popup either opens a contract URL or asks the presenter which
 * agreement screen to start. setMsgViewTextBottom and scrollToLatest share the tvChatNewMsg label,
 * and msgLimit trims the adapter once the list grows past 1000 items. orderInfo, adapterChat,
 * layoutManager and mPresenter are used here but not declared in this class.
 */
package com.brivonia.wzhxl.module_chat.chat

import a3.LayoutRes
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.databinding.ActivityChatTalkBinding
import com.brivonia.wzhxl.module_chat.databinding.DialogLancherCallBinding
import com.brivonia.wzhxl.module_chat.databinding.DialogLancherCallRecordBinding
import com.brivonia.wzhxl.module_chat.databinding.DialogServiceAgreeBinding
import com.brivonia.wzhxl.module_chat.rtc.PresenterApplication
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.model.AgreetNameBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.cornerColor
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.getAudioPermission
import com.melrenia.des.utils.isProfessWzhTalk
import com.melrenia.des.utils.toStr
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.createPop
import com.melrenia.des.utils.createAdapterWithPayload
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.utils.viewGone
import com.melrenia.des.widget.dialog.TitltDialog
import java.util.Observer
import w3.g_2

abstract class BaseChatActivity : TitleActivity<PresenterChat>(), ChatView, Observer {


    private var binding: ActivityChatTalkBinding? = null

    companion object {
        /**
         * Held in the companion object, so one value is shared by every chat screen in the process
         * and outlives any single activity instance; it is written only through setRecordSwitch.
         */
        private var isRecordSwitch = false

        fun setRecordSwitch(isOn: Boolean) {
            isRecordSwitch = isOn
        }
    }

    private var chatEnabled = false
    private var autoScroll = true
    private var enableSend = false
    private var emojiType = 0

    private var isFirstLoad = false
    private var isRefreshing = false
    private val delayMs: Int
    private val extraOffset: Int
    private val emojiFragment: FragmentChatEmoji by lazy {
        FragmentChatEmoji(TypeConst.CHAT_TEXT)
    }

    private var titleDialog: TitltDialog? = null

    private var anchorView: View? = null
    private var inputAreaTouched = false
    private var hasUnreadAudio = false

    /**
     * Works the same way as showCallPop, except that the launch action is bound to imgLaunch
     * instead of tvLaunch. Both popups dismiss themselves after handing the bean to getLiveConfig.
     */
    private fun showCallPopRecord(bean: ChatFunBean) {
        this.createPop(
            LayoutRes.dialog_lancher_call_record, false
        ) { it, window ->
            it?.let { item ->
                DialogLancherCallRecordBinding.bind(item).apply {
                    linLaunch.cornerColor(Color.WHITE, item.context.dip(8), item.context.dip(8))
                    tvName.text = orderInfo?.teacherName.orEmpty()
                    imgLaunch.setOnClickListener {
                        getLiveConfig(bean)
                        window.dismiss()
                    }
                    imgClose.setOnClickListener {
                        window.dismiss()
                    }
                }
            }
        }.showBottom()
    }


    private fun showCallPop(bean: ChatFunBean) {
        this.createPop(
            LayoutRes.dialog_lancher_call, false
        ) { it, window ->
            it?.let { item ->
                DialogLancherCallBinding.bind(item).apply {
                    linLaunch.cornerColor(Color.WHITE, item.context.dip(8), item.context.dip(8))
                    tvName.text = orderInfo?.teacherName.orEmpty()
                    tvLaunch.setOnClickListener {
                        getLiveConfig(bean)
                        window.dismiss()
                    }
                    imgClose.setOnClickListener {
                        window.dismiss()
                    }
                }
            }
        }.showBottom()
    }


    private fun getLiveConfig(bean: ChatFunBean, i: Int = 0) {
        // Runtime permissions exist only from API 23, so older devices launch directly. The
        // callback captures deniedCount, so it counts refusals across repeated callbacks of this
        // one request. On the second refusal, a toast sends the user to system settings for the
        // microphone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // counts refused permission requests across callbacks
            var deniedCount = 0
            getAudioPermission(true, "为确保视频通话声音顺畅，建议您同意并开启") { granted ->
                if (granted) {
                    launchVideoCall(bean)
                } else {
                    deniedCount++
                    if (deniedCount == 2) showToast("请前往手机系统设置，开启麦克风权限")
                }
            }
        } else launchVideoCall(bean)
    }

    @SuppressLint("CheckResult")
    private fun launchVideoCall(it: ChatFunBean) {
        // Refuses to start a call while one is already running, so two sessions never overlap.
        if (PresenterApplication.isInCall()) {
            showToast("正在音视频中，无法发起新的通话")
        } else {
            // If orderInfo is null, nothing happens and no message is shown.
            orderInfo?.let { order ->
                if (isProfessWzhTalk()) {
                    // When isProfessWzhTalk() is true and the list is empty, greeting messages are
                    // seeded through the presenter before the call configuration is requested.
                    if (adapterChat.data.isNullOrEmpty()) {
                        mPresenter.initPreImGreetings(orderInfo, adapterChat)
                    }
                }
                mPresenter.launchVideoConfig(
                    orderNo = order.orderNo.getEmpty(),
                    liveType = it.liveType,
                    isProfess = isProfessWzhTalk().toStr(),
                    businessType = order.businessType,
                    bean = it
                )
            }
        }
    }

    /**
     * Returns true when no unseen message lies at or after the last visible position plus soure.
     * In that case, the label is cleared and hidden. Example: with 20 items and last visible
     * position 15, count is 5. If 3 of those last 5 items are MsgInfoBean with isView false, the
     * label reads "3条新消息" and the method returns false. A position outside the range 0 to
     * itemCount minus 1 minus the header count skips the count, so the result stays true.
     */
    private fun setMsgViewTextBottom(soure: Int = 0): Boolean {
        val firstVisibleItemPosition = layoutManager.findLastVisibleItemPosition() + soure
        var result = true
        if (firstVisibleItemPosition in 0..(adapterChat.itemCount - 1 - adapterChat.headerLayoutCount)) {
            val count = adapterChat.data.size - firstVisibleItemPosition//新消息条数
            if (count >= 1) {
                val list = adapterChat.data.takeLast(count).filter {
                    if (it is MsgInfoBean) {
                        LogUtils.logd("isView  setMsgViewTextBottom  it.isView=${it.isView} content=${it.content} ")
                        !it.isView
                    } else {
                        false
                    }
                }
                if (list.isNullOrEmpty()) {
                    result = true
                } else {
                    binding?.tvChatNewMsg?.viewVisible()
                    binding?.tvChatNewMsg?.text = "${list.size}条新消息"
                    result = false
                }
            }
        }

        if (result) {
            binding?.tvChatNewMsg?.text = ""
            binding?.tvChatNewMsg?.viewGone()
        }
        return result
    }

    /**
     * Switches the adapter into or out of select mode and swaps the delete and cancel controls
     * against the back button. The bottom input bar is toggled only while isRefreshing is true.
     */
    private fun msgDel(isDel: Boolean = false) {
        if (isRefreshing) {
            binding?.linChatBottom?.viewShow(!isDel)
        }
        binding?.tvChatDel?.viewShow(isDel)
        binding?.tvMsgDelCancel?.viewShow(isDel)
        binding?.imgMsgBack?.viewShow(!isDel)
        adapterChat.setSelectMode(isDel)
    }

    private fun msgLimit() {
        LogUtils.logd("msgLimit 限制了列表数量 ${adapterChat.data.size}")
        // Trims only when there are more than 1000 items and the first visible position is beyond
        // 550, so the removed head is off screen. Example: with 1200 items, the uids of the
        // MsgInfoBean among the first 500 are passed to removeMsgUids, and the last 700 items are
        // kept.
        if (adapterChat.data.size > 1000 && layoutManager.findFirstVisibleItemPosition() > 550) {
            g_2.F(adapterChat).T(f4.a_2.c()).G {
                val takeLast = adapterChat.data.size - 500
                val listMsgUid = arrayListOf<String>()
                adapterChat.data.take(500).forEach {
                    if (it is MsgInfoBean) {
                        listMsgUid.add(it.msgUid.getEmpty())
                        LogUtils.logd("msgLimit 删除了 listMsgUid=${listMsgUid.size} it.msgUid=${it.msgUid}")
                    }
                }
                mPresenter.removeMsgUids(listMsgUid)
                return@G adapterChat.data.takeLast(takeLast)
            }.J(y3.a_2.a()).Q({
                LogUtils.logd("msgLimit 限制了列表数量 完成删除了")
                // Replaces the whole adapter data with the trimmed list. Any error is only
                // printed.
                adapterChat.setNewData(it)
            }, { it.printStackTrace() })
        }
    }

    /**
     * Scrolls to the adapter's last position, a count that includes header rows, and hides the
     * new-message label. This is the manual counterpart to setMsgViewTextBottom.
     */
    private fun scrollToLatest() {
        binding?.rvChatList?.scrollToPosition(adapterChat.itemCount - 1)
        binding?.tvChatNewMsg?.text = ""
        binding?.tvChatNewMsg?.viewGone()
    }

    private fun showAgreetPop(bean: ChatFunBean) {
        this.createPop(
            LayoutRes.dialog_service_agree, false
        ) { it, window ->
            it?.let { item ->
                DialogServiceAgreeBinding.bind(item).apply {
                    recyclerView.layoutManager = LinearLayoutManager(this@BaseChatActivity)
                    val adapter = createAdapterWithPayload(LayoutRes.item_chat_agreet_list, adapterAgreet1)
                    recyclerView.adapter = adapter
                    // The agreement types from the order's teacher config are copied into a new
                    // list. An absent config gives an empty popup list.
                    val list = arrayListOf<MultiItemEntity>().apply {
                        addAll(orderInfo?.teacherConfigBean?.agreementTypes.orEmpty())
                    }
                    adapter.setNewData(list)
                    adapter.setOnItemClickListener { adapter1, view, position ->
                        list.get(position).apply {
                            if (this is AgreetNameBean) {
                                // When agreementClassify is true, the contract opens as a web page
                                // if its URL is non-empty. Otherwise the presenter reads the
                                // agreement by order number and type. type must be non-null,
                                // because `!!` throws on null.
                                if (this.agreementClassify?.toBooleanNonNull() == true) {
                                    if (!this.contractUrl.isNullOrEmpty()) {
                                        this.contractUrl?.jumpUrlWeb(this@BaseChatActivity, from = "chat")
                                    }
                                } else mPresenter.readAgreement(orderInfo?.orderNo.getEmpty(), this.type!!, fun(it: Any?) {
                                    // A single AgreementBean, or a list with exactly one entry,
                                    // opens AgreementActivity with that uuid directly. Any other
                                    // list size opens CoachAgreementListActivity with the account
                                    // id and the whole order.
                                    when (it) {
                                        is AgreementBean -> {
                                            //直接打开协议
                                            startActivity<AgreementActivity> {
                                                putExtra(Constant.INTENT_ID, it.agreement_uuid)
                                                putExtra(Constant.INTENT_TYPE, false)
                                            }
                                        }
                                        is AgreementListBean -> {
                                            if (it.data?.size == 1) {
                                                startActivity<AgreementActivity> {
                                                    putExtra(Constant.INTENT_ID, it.data.get(0).agreement_uuid)
                                                    putExtra(Constant.INTENT_TYPE, false)
                                                }
                                            } else {
                                                startActivity<CoachAgreementListActivity> {
                                                    putExtra("accountId", orderInfo?.accountId)
                                                    putExtra(Constant.CHAT_BEAN, orderInfo)
                                                }
                                            }

                                        }
                                    }
                                })
                            }
                        }
                        // The popup is dismissed on any item click, without waiting for the
                        // presenter's callback to return.
                        window.dismiss()
                    }
                    linLaunch.cornerColor(Color.WHITE, item.context.dip(8), item.context.dip(8))
                    imgClose.setOnClickListener {
                        window.dismiss()
                    }
                }
            }
        }.showBottom()
    }


}
