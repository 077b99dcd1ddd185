/*
 * Builds the grid of chat action buttons and tracks which ones are enabled. The buttons depend on
 * mode checks (isTalk, isProfessTalk, isWZH, isProfess) and on the current order. bindStateView
 * must run before initView, because initView puts the four-column grid and the adapter onto that
 * binding and sends item clicks to the listener. bindOrderInfo rebuilds the whole item list from
 * an order. setVideoItemDisable later switches the call button on or off without a rebuild.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.R.color as ColorRes
import com.brivonia.wzhxl.module_chat.R.drawable as DrawableRes
import com.brivonia.wzhxl.module_chat.R.layout as LayoutRes

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.chat.talk.TChatActivity
import com.brivonia.wzhxl.module_chat.databinding.FragmentChatFunBinding
import com.brivonia.wzhxl.module_chat.databinding.ItemChatFunBinding
import com.melrenia.des.base.BaseAdapter
import com.melrenia.des.base.SampleFragment
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.createAdapter
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.isProfess
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.isTalk
import com.melrenia.des.utils.isWZH
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toSolidColor

/**
 * 聊天页面功能区
 */

class FragmentChatFun : SampleFragment() {
    override val layout: Int = LayoutRes.fragment_chat_fun
    private var binding: FragmentChatFunBinding? = null
    private var orderInfo: OrderInfoBean? = null
    /**
     * The adapter is created lazily when chatFunAdapter is first read. This block only draws one
     * ChatFunBean into its item view.
     */
    private val adapterLazy = lazy {
        createAdapter(LayoutRes.item_chat_fun) { helper, data: ChatFunBean, view ->
            val binding = ItemChatFunBinding.bind(view)
            binding.tvFunName.text = data.name
            // An imgResOn of 0 means there is no alternate icon, so imgRes is always shown.
            // Otherwise a disabled item shows imgRes and an enabled one shows imgResOn. For
            // example, a type-1 call item with isDisable true shows the plain icon.
            if (data.imgResOn != 0) {
                if (data.isDisable) {
                    binding.imgFunIcon.setImageResource(data.imgRes)
                } else {
                    binding.imgFunIcon.setImageResource(data.imgResOn)
                }
            } else {
                binding.imgFunIcon.setImageResource(data.imgRes)
            }
            // Every icon gets the same solid background with a 10dp radius, whatever its state.
            binding.imgFunIcon.toSolidColor(view.colorRes(ColorRes.bg_main), view.context.dip(10))

            if (data.isDisable) {
                binding.tvFunName.setTextColor(Color.parseColor("#D1D2D9"))
            } else {
                binding.tvFunName.setTextColor(view.colorRes(ColorRes.text_hint_818599))
            }
        }
    }
    /**
     * Reading this delegate runs the lazy block once, so initView and bindOrderInfo share a single
     * adapter instance.
     */
    private val chatFunAdapter: BaseAdapter by adapterLazy
    /**
     * This list is cleared and refilled on every bindOrderInfo, and the order of the add calls is
     * the order shown on screen.
     */
    private val chatFunItems = mutableListOf<MultiItemEntity>()
    /**
     * The listener is read when a click happens, so clicks are ignored while it is null.
     */
    private var clickListener: ((ChatFunBean) -> Unit)? = null
    override fun bindStateView(view: View?) {
        super.bindStateView(view)
        view?.let {
            // The binding is only set when a non-null view arrives. Without it, the binding?.
            // calls in initView quietly skip setting up the grid.
            binding = FragmentChatFunBinding.bind(it)
        }
    }

    private var chatEnabled = false
    /**
     * Lazy loading follows chatEnabled, which starts false.
     */
    override val isLazyLoadEnabled: Boolean
        get() = chatEnabled

    override fun initView(view: View) {
        super.initView(view)
        val manager = GridLayoutManager(getFragmentContext(), 4)
        binding?.recyclerView?.layoutManager = manager
        binding?.recyclerView?.adapter = chatFunAdapter
        chatFunAdapter.setOnItemClickListener { adapter, view, position ->
            val data = chatFunAdapter.getItem(position) as ChatFunBean
            clickListener?.invoke(data)
        }
    }

    /**
     * The grid has four columns, so four or fewer items fit on one row. Six items return 2, and
     * any count above four still returns 2.
     */
    fun getSpanCount(): Int {
        return if (chatFunItems.size > 4) {
            2
        } else 1
    }

    fun setVideoItemDisable(disable: Boolean, isSet: Boolean = false) {
        // Nothing changes outside talk mode unless isSet forces the update.
        if (isTalk() || isSet) {
            // Call items use types 1, 8 or 10. bindOrderInfo adds at most one of them, because its
            // two call branches need opposite mode checks, so the first match is enough.
            val items = chatFunItems.find {
                it is ChatFunBean && (it.videoType == 1 || it.videoType == 8 || it.videoType == 10)
            }
            if (items is ChatFunBean) {
                items.isDisable = disable
                val index = chatFunAdapter.data.indexOf(items)
                // If the item is not in the adapter's data, there is nothing to refresh.
                if (index >= 0) {
                    chatFunAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    fun setClickListener(listener: ((ChatFunBean) -> Unit)?) {
        clickListener = listener
    }

    fun bindOrderInfo(mOrderInfoBean: OrderInfoBean?) {
        orderInfo = mOrderInfoBean

        chatFunItems.clear()

        // Type 70 is added in every mode and always comes first.
        var addItem: ChatFunBean? = ChatFunBean.createItem("图片",70, DrawableRes.ic_chat_fun_img)
        chatFunItems.add(addItem!!)

        if (isTalk() || isProfessTalk()) {
            addItem = ChatFunBean.createItem("拍摄", 80,DrawableRes.ic_chat_fun_camera)
            chatFunItems.add(addItem)
        }

        //非通话模式可以发起视频通话
        if (!isTalk() && !isProfessTalk()) {
            addItem = ChatFunBean.createItem("视频通话", 1, DrawableRes.ic_chat_fun_video)
            addItem.imgResOn = DrawableRes.ic_chat_fun_video_on
            addItem.isDisable = false
            chatFunItems.add(addItem)
        }
        //检验创建室间是否有联系客服
        if (isWZH()) {
            val isCheckFirst = mOrderInfoBean?.orderInfoRoomBean?.studio?.contactFirst
            // Type 60 appears only when contactFirst is neither null nor empty.
            if (!isCheckFirst.isNullOrEmpty()) {
                addItem = ChatFunBean.createItem("联系客服", 60,DrawableRes.ic_chat_fun_service)
                chatFunItems.add(addItem)
            }
        }
        if ((isWZH() || isProfess()) && mOrderInfoBean != null) {
            // Type 190 needs a non-null order whose businessType is exactly 37.
            if (mOrderInfoBean.businessType == 37) {
                addItem = ChatFunBean.createItem("个案报告", 190,DrawableRes.ic_chat_fun_report)
                chatFunItems.add(addItem)
            }
        }

        if (isTalk() || isProfessTalk()) {
            //通话模式 添加视频通话和语音通话需要判断实际情况
            if (mOrderInfoBean?.orderBizType == TChatActivity.serviceChoiceBizType()) {
                val openServiceTypes = mOrderInfoBean?.openServiceType?.split(",")
                if (openServiceTypes.isNullOrEmpty()) {
                    addItem = null
                } else {
                    if (openServiceTypes.contains("1") && openServiceTypes.contains("2")) {
                        addItem = ChatFunBean.createItem("视频通话", 1,DrawableRes.ic_chat_fun_video)
                        addItem.imgResOn = DrawableRes.ic_chat_fun_video_on
                    } else if (openServiceTypes.contains("1")) {
                        addItem = ChatFunBean.createItem("语音通话", 10,DrawableRes.ic_chat_fun_voice)
                        addItem.imgResOn = DrawableRes.ic_chat_fun_voice_on
                    } else if (openServiceTypes.contains("2")) {
                        addItem = ChatFunBean.createItem("视频通话", 8,DrawableRes.ic_chat_fun_video)
                        addItem.imgResOn = DrawableRes.ic_chat_fun_video_on
                    } else {
                        addItem = null
                    }
                }
            } else {
                addItem = ChatFunBean.createItem("视频通话", 1,DrawableRes.ic_chat_fun_video)
                addItem.imgResOn = DrawableRes.ic_chat_fun_video_on
            }
            // In isTalk mode the call item starts disabled until setVideoItemDisable enables it.
            // Under isProfessTalk alone it starts enabled.
            addItem?.isDisable = isTalk()
            if (addItem != null) {
                chatFunItems.add(addItem)
            }
        }

        if (isProfessTalk()) {
            // The record item, type 160, needs one of the three record biz types and a teacher
            // agreement of type "3" or "5".
            if (mOrderInfoBean?.orderBizType == TChatActivity.firstRecordBizType() || mOrderInfoBean?.orderBizType == TChatActivity.secondRecordBizType() || mOrderInfoBean?.orderBizType == TChatActivity.thirdRecordBizType()) {
                var isDisable = false
                val agreetNameBean = mOrderInfoBean?.teacherConfigBean?.let {
                    val canRecord = it.agreementTypes?.find { bean ->
                        bean.type == "3" || bean.type == "5"
                    }

                    canRecord
                }

                //有录制协议才能展示
                if (agreetNameBean != null) {
                    addItem = ChatFunBean.createItem("通话并录制", 160,DrawableRes.ic_chat_fun_record)
                    addItem.imgResOn = DrawableRes.ic_chat_fun_record_on

                    // The item stays visible but is disabled when canRecord is false, or when the
                    // order itself has no type "3" or "5" agreement.
                    if (mOrderInfoBean?.canRecord.toBooleanNonNull() == false) {
                        isDisable = true
                    } else {
                        //是否签署协议
                        val mAgreetNameBean =
                            mOrderInfoBean?.agreementTypes?.find { bean ->
                                bean.type == "3" || bean.type == "5"
                            }
                        if (mAgreetNameBean == null) {
                            isDisable = true
                        }
                    }
                    addItem.isDisable = isDisable
                    chatFunItems.add(addItem)
                }
            }
            addItem = ChatFunBean.createItem("查看订单", 140,DrawableRes.ic_chat_fun_order)
            chatFunItems.add(addItem)

            val mAgreetNameBean = mOrderInfoBean?.teacherConfigBean?.agreementTypes

            // Type 150 appears when the teacher config lists any agreement at all.
            if (!mAgreetNameBean.isNullOrEmpty()) {
                addItem = ChatFunBean.createItem("服务协议", 150,DrawableRes.ic_chat_fun_servse)
                chatFunItems.add(addItem)
            }

            addItem = ChatFunBean.createItem("个案记录", 170,DrawableRes.ic_chat_fun_save)
            addItem.imgResOn = DrawableRes.ic_chat_fun_save_on
            // Type 170 is disabled when lastFinishOrderNo is null or empty.
            addItem.isDisable = mOrderInfoBean?.lastFinishOrderNo.isNullOrEmpty()
            chatFunItems.add(addItem)
        }

        //业务类型为18时 添加推荐业务、推荐咨询师和个人名片
        if (mOrderInfoBean?.businessType.toIntOrZero() == 18 && isProfess()) {
            chatFunItems.add(ChatFunBean.createItem("推荐业务", 30,DrawableRes.ic_chat_fun_b))
            chatFunItems.add(ChatFunBean.createItem("推荐咨询师", 40,DrawableRes.ic_chat_fun_teacher))
            chatFunItems.add(ChatFunBean.createItem("个人名片", 180,DrawableRes.ic_chat_fun_self))
        }

        // This replaces whatever the adapter showed before with the newly built list.
        chatFunAdapter.setNewData(chatFunItems)
    }
}
