/*
 * Turns chat message items into RecyclerView rows on top of BaseAdapter, a BaseQuickAdapter-based
 * adapter. initialize maps numeric item types to layouts, and onBindItem switches on those same
 * codes to fill text, images, voice bars, business and consult cards, then paints the shared
 * bubble_chat view with a color and corner radii. The helpers bindSendStatus, bindQuoteMsg,
 * loadAvatar, bindVoiceBackground, bindAgreetBackground and bindItemLayout are called only from
 * onBindItem. selectMode and orderInfo are read at bind time, so a change shows only after rows
 * are rebound. Integer payloads allow partial refreshes that skip the costly parts, such as avatar
 * and photo loads.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.chat.model.MsgNofityBean
import com.brivonia.wzhxl.module_chat.chat.model.MsgTimeBean
import com.brivonia.wzhxl.module_chat.chat.model.MsgWortBean
import com.brivonia.wzhxl.module_chat.databinding.ItemChatConsultBinding
import com.brivonia.wzhxl.module_chat.databinding.ItemChatConsultRightBinding
import com.brivonia.wzhxl.module_chat.emoji.FaceManager
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.BaseAdapter
import com.melrenia.des.common.model.ConsultantDetailMsgBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.ReferContentExtraBean
import com.melrenia.des.common.model.ReferContentItemBean
import com.melrenia.des.utils.*
import com.melrenia.des.utils.transform.CornersTransformation
import com.melrenia.des.widget.views.LinkTextView
import com.melrenia.des.widget.views.progress.MagicProgressCircle
import timeutil.GlobalChatTimeUtils
import java.io.File
import java.util.ArrayList

/**
 * Rows are told apart by item.itemType, but some branches decide left or right by bean.type (400
 * vs 500, 900 vs 910), so both fields must agree for voice and agreement messages.
 */
class AdapterChat : BaseAdapter() {
    /**
     * When true, bindItemLayout shows the img_chat_choose box on MsgInfoBean rows, and type 101
     * rows hide fra_left_fun. Rows already on screen keep the old state until they are rebound.
     */
    var selectMode: Boolean = false //多选模式
    /**
     * When non-null, loadAvatar takes avatars from zxUser or consultantuser on this order instead
     * of from each message.
     */
    var orderInfo: OrderInfoBean? = null //订单的详情

    companion object

    /**
     * Computed once, when the adapter is created, as 70% of the display width. For example, 1080
     * px gives (1080 × 0.7).toInt() = 756. bindItemLayout forces lin_width to this value.
     */
    private var itemMaxWidth = (DensityUtil.getDisplayWidth(BaseApplication.getContext()) * 0.7).toInt()
    /**
     * The codes registered here are the same ones onBindItem switches on. A new message type needs
     * both a layout entry here and a branch there. Without a branch it only reaches the default
     * bubble color step, which does nothing unless bubbleView was set.
     */
    override fun initialize() {
        // Error row, bound from MsgWortBean.tips when the item is a MsgWortBean.
        addItemType(1150, R.layout.item_chat_error_word)
        //时间
        addItemType(108, R.layout.item_chat_time)
        //提示
        addItemType(700, R.layout.item_chat_remind)
        //撤回消息
        addItemType(800, R.layout.item_chat_msg_reback)
        // Types 100 and 101 share one bind branch. 100 is the received side, which loads an avatar
        // and uses the remote url, and 101 is the sent side, with send status and progress.
        addItemType(100, R.layout.item_chat_left)
        //右边
        addItemType(
            101,
            R.layout.item_chat_right
        )
        //消息节点的左边区域
        addItemType(
            114,
            R.layout.item_chat_business
        )
        //消息节点的右边区域
        addItemType(
            113,
            R.layout.item_chat_business_right
        )
        //支持长按 的 item
        addItemType(
            400,
            R.layout.item_chat_left_talk_voice
        )

        //右边语音的item
        addItemType(500,
            R.layout.item_chat_right_talk_voice)
        // Agreement cards: 900 loads the avatar, and 910 shows send status instead.
        addItemType(
            900,
            R.layout.item_chat_agreet_record
        )
        addItemType(
            910,
            R.layout.item_chat_agreet_record_right
        )
        // Notify row whose tip text is bound with LinkMovementMethod so its spans can be tapped.
        addItemType(1009, R.layout.item_chat_record_notify)
        // Consult cards: 1140 loads an avatar, and 1130 is bound through
        // ItemChatConsultRightBinding with send status.
        addItemType(
            1140,
            R.layout.item_chat_consult
        )
        addItemType(
            1130,
            R.layout.item_chat_consult_right
        )
    }

    /**
     * setNewData replaces the backing list and refreshes the whole list, so every message row
     * disappears at once.
     */
    fun clear() {
        setNewData(ArrayList())
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Flags a message as seen the first time its row is attached.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition counts header rows, so headerLayoutCount is subtracted to get the data
        // index. With one header, adapterPosition 3 maps to item 2. A holder without a position
        // (NO_POSITION, -1) gives a negative index and is skipped.
        val params = holder.adapterPosition - headerLayoutCount
        if (params >= 0) {
            val item = getItem(params)
            if (item is MsgInfoBean) {
                // isView is only ever set to true here, never reset, so re-attaching a row has no
                // further effect.
                item.isView = true
                LogUtils.logd("isView position=$params content=${item.content}")
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // 273 is the view type BaseQuickAdapter uses for its header view, so refreshCallback fires
        // whenever the header is bound. It fires before super performs the bind.
        if (holder.itemViewType == 273) {
            refreshCallback?.invoke()
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Shows one of three states. For status "2" it shows the fail icon, for "0" or "3" the
     * progress spinner, and for anything else, including null, neither. In that last case it may
     * also show a read indicator.
     */
    private fun bindSendStatus(item: MsgInfoBean, helper: BaseViewHolder, type: Int) {
        //消息发送的状态
        val imgChatFail = helper.getView<View>(R.id.img_chat_fail)
        // Registered on every bind so taps on the fail icon reach onItemChildClickListener, for
        // example to resend.
        helper.addOnClickListener(R.id.img_chat_fail)
        val tvMsgRead = helper.getView<TextView>(R.id.tv_msg_read)
        // Hidden up front so the early returns below leave the read label hidden while a message
        // is failed or in flight.
        tvMsgRead.viewGone()
        //传递消息的进度
        var progressMsgProgress: View? = null
        // progress_msg_progress is only looked up for types 101 and 500. For 113, 910 and 1130 it
        // stays null, and the ?. calls below skip it.
        if (item.itemType == 101 || item.itemType == 500) {
            progressMsgProgress = helper.getView(R.id.progress_msg_progress)
        }
        when (item.status) {
            "2" -> {
                progressMsgProgress?.viewGone()
                imgChatFail?.viewVisible()
                return
            }
            "0", "3" -> {
                progressMsgProgress?.viewVisible()
                imgChatFail?.viewGone()
                return
            }
        }
        imgChatFail?.viewGone()
        progressMsgProgress?.viewGone()

        // The read indicator appears only when isWZH() is false. Its text is cleared and a
        // selector drawable is used, so the selected state alone switches the icon. Selected means
        // targetReadStatus.toIntOrZero() is 1, and null or unparsable values count as unread.
        if (!isWZH()) {
            tvMsgRead.viewVisible()
            tvMsgRead.text = ""
            tvMsgRead.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.selector_msg_read,
                0,
                0,
                0
            )
            tvMsgRead.isSelected = item.targetReadStatus.toIntOrZero() == 1
        }
    }


    /**
     * Main bind, in two phases. The first fills the row's content by item type. The second picks a
     * bubble color and corner radii and paints bubbleView. Voice rows on a full bind return early,
     * because bindVoiceBackground already painted them. Types that never set bubbleView skip the
     * painting step.
     */
    override fun onBindItem(
        helper: BaseViewHolder,
        item: MultiItemEntity,
        itemView: View,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val view = helper.itemView ?: return
        if (item is MsgInfoBean) {
            bindItemLayout(helper, item)
            // A bind carrying payload 30 only runs bindItemLayout, refreshing width and the select
            // box, and leaves content, avatars and images untouched.
            if (payloads.contains(30)) {
                return
            }
        }
        // A branch may set bubbleColor to override the per-type default chosen later, as msgType
        // "9" does. bubbleView stays null except for the bubble_chat card types, and then painting
        // is skipped.
        var bubbleColor: Int? = null
        var bubbleView: View? = null
        when (item.itemType) {
            1150 -> {
                val tvBlueout = helper.getView<TextView>(R.id.tv_chat_error)
                if (item is MsgWortBean) {
                    tvBlueout.text = (item.tips.empty)
                }
            }
            108 -> {
                if (item is MsgTimeBean) {
                    // The stored time is converted with toNumber().toLong() before formatting, so
                    // a missing or non-numeric value reaches the formatter as whatever toNumber
                    // yields for it.
                    helper.getView<TextView>(R.id.tv_chat_time).text =
                        GlobalChatTimeUtils.formatTime(item.time.toNumber().toLong())
                }
            }
            //文件消息，图片，语音等
            100, 101 -> {
                // Types 100 and 101 require a MsgInfoBean. Any other class arriving with these
                // types throws ClassCastException here.
                val bean = item as MsgInfoBean
                // These ids are registered as child click targets so BaseQuickAdapter forwards
                // taps to onItemChildClickListener. The long-click ids follow the same pattern.
                helper.addOnClickListener(R.id.bubble_chat)
                helper.addOnClickListener(R.id.fra_chat_media)
                helper.addOnClickListener(R.id.tv_chat_quote_msg)
                helper.addOnLongClickListener(R.id.bubble_chat)
                helper.addOnLongClickListener(R.id.fra_chat_media)
                helper.addOnLongClickListener(R.id.tv_chat_left_text)

                // bubbleView and textMsgView point to the same bubble_chat view. One is kept for
                // painting and the other for visibility and the LinkTextView callbacks.
                bubbleView = helper.getView(R.id.bubble_chat)
                val textMsgView = helper.getView<View>(R.id.bubble_chat)
                val visitMsgView = helper.getView<View>(R.id.fra_chat_media)
                val imgPlayIcon = helper.getView<View>(R.id.img_chat_play_icon)
                val imgCover = helper.getView<ImageView>(R.id.img_chat_cover)
                val fraVideoInfo = helper.getView<View>(R.id.fra_chat_video_info)
                val tvVideoSize = helper.getView<View>(R.id.tv_chat_video_size)
                val tvChatVideoTime = helper.getView<View>(R.id.tv_chat_video_time)
                //文字内容
                val tvText = helper.getView<LinkTextView>(R.id.tv_chat_left_text)
                // LinkMovementMethod is needed so spans in contentSpan can be tapped. The
                // LinkTextView callbacks below report taps and long presses as coming from
                // bubble_chat, using the data index adapterPosition - headerLayoutCount.
                tvText.movementMethod =
                    LinkMovementMethod.getInstance()
                tvText.mOnItemChildClickListener = {
                    val i = helper.adapterPosition - headerLayoutCount
                    onItemChildClickListener?.onItemChildClick(
                        this@AdapterChat,
                        textMsgView,
                        i
                    )
                }
                tvText.mOnItemChildLongClickListener = {
                    val i = helper.adapterPosition - headerLayoutCount
                    onItemChildLongClickListener?.onItemChildLongClick(
                        this@AdapterChat,
                        textMsgView,
                        i
                    )
                }
                //获取媒体数据的地址
                var videoUrl = bean.msgInfoExtraBean?.androidFilePath

                // Stays null for type 100. So the fraLeftFun?.viewVisible() call under msgType "8"
                // can only affect sent rows.
                var fraLeftFun: View? = null
                //左边的样式
                if (bean.itemType == 100) {
                    loadAvatar(bean, helper, payloads)
                    //收到视频消息的 网络地址
                    videoUrl = bean.msgInfoExtraBean?.url
                    tvText.setTextColor(view.context.colorRes(R.color.text_main))
                } else if (bean.itemType == 101) {
                    // For sent messages the local androidFilePath is preferred, and the remote url
                    // is used only when the path is null or empty.
                    if (videoUrl.isNullOrEmpty()) {
                        //发送消息的clid 视频地址
                        videoUrl = bean.msgInfoExtraBean?.url
                    }
                    // tv_chat_sys is always hidden on sent rows. fra_left_fun is shown only
                    // outside select mode.
                    fraLeftFun = helper.getView<View>(R.id.tv_chat_sys)
                    fraLeftFun?.viewGone()
                    val mter = helper.getView<View>(R.id.fra_left_fun)
                    val minue = !selectMode
                    mter.viewInShow(minue)
                    //发送消息进度的圈圈
                    tvText.setTextColor(Color.WHITE)
                    val mtcr = helper.getView<MagicProgressCircle>(R.id.magic_progress_msg)
                    // A progress of 100 hides the circle. Otherwise it shows progress / 100f, so
                    // 45 becomes 0.45, and 0 shows an empty circle.
                    if (bean.progress == 100) {
                        mtcr.viewGone()
                    } else {
                        mtcr.viewVisible()
                        mtcr.setPercent(bean.progress / 100f)
                    }
                }
                val bgVideoInfoColor = view.colorRes(R.color.alpha_35_black)
                view.context.dip(4).let {
                    fraVideoInfo.gradient(0, bgVideoInfoColor, 270)
                }
                val bgMap = bean.msgInfoExtraBean
                // Missing width or height becomes 0 through toIntOrZero. These raw values are used
                // directly as pixel layout sizes below.
                val widthImg = bgMap?.width.toIntOrZero()
                val heightImg = bgMap?.height.toIntOrZero()
                //是视频的或者图片的
                imgCover.also {
                    val params = it.layoutParams
                    // Tall, narrow media (height > width and width < 30 dp) gets a fixed 134 dp
                    // width and is center-cropped. Wide, short media (height < 30 dp) gets a fixed
                    // 50 dp height. Anything else uses its own pixel size with FIT_XY. For
                    // example, at density 3 a 20×400 image becomes 402 px wide and 400 high.
                    // Missing sizes fall through to the last case as 0×0.
                    if (heightImg > widthImg && widthImg < view.context.dip(30)) {
                        params.width = view.context.dip(134)
                        params.height = heightImg
                        it.scaleType = ImageView.ScaleType.CENTER_CROP
                    } else if (heightImg < widthImg && heightImg < view.context.dip(30)) {
                        params.width = widthImg
                        params.height = view.context.dip(50)
                        it.scaleType = ImageView.ScaleType.CENTER_CROP
                    } else {
                        params.width = widthImg
                        params.height = heightImg
                        it.scaleType = ImageView.ScaleType.FIT_XY
                    }
                    it.layoutParams = params
                }
                // The small left icon is hidden by default and shown again only for msgClassify
                // "4".
                helper.setGone(R.id.img_chat_left_icon, false)
                // Holders are recycled, so the previous message's span is cleared before any
                // branch sets new content.
                tvText.setSpann(null)
                bindQuoteMsg(helper, bean)
                when (bean.msgClassify) {
                    "1" -> {
                        when (bean.msgType) {
                            "8" -> {
                                // Only sent rows can show fra_left_fun here, and only when
                                // isProfess() is true.
                                if (isProfess()) {
                                    fraLeftFun?.viewVisible()
                                }
                                tvText.setSpann(bean.contentSpan)
                                visitMsgView.viewGone()
                                textMsgView.viewVisible()
                            }
                            "3" -> {
                                // Image messages show the cover without the video overlay or play
                                // icon, loaded with a 4 dp corner radius.
                                visitMsgView.viewVisible()
                                textMsgView.viewGone()
                                fraVideoInfo.viewGone()
                                imgPlayIcon.viewGone()
                                imgCover.loadWithRadiu(videoUrl, 4)//图片
                            }
                            "5" -> {
                                // Only fileType "video" fills the overlay and loads a frame. Other
                                // file types just switch to the media frame without loading the
                                // cover in this branch.
                                val fileType = bean.msgInfoExtraBean?.fileType
                                if (fileType == "video") {
                                    (tvVideoSize as TextView).text =
                                        FileSizeUtil.FormetFileSize(bean.msgInfoExtraBean?.size.toLongOrZero())
                                    // The size label is hidden when size is missing or 0. Duration
                                    // is stored in seconds and multiplied by 1000 before
                                    // calculatTime.
                                    tvVideoSize.viewShow(bean.msgInfoExtraBean?.size.toLongOrZero() > 0L)
                                    (tvChatVideoTime as TextView).text = DateUtil.calculatTime(
                                        bean.msgInfoExtraBean?.duration.toLongOrZero() * 1000
                                    )
                                    // The overlay copies the cover width set by the sizing step
                                    // above, so that step has to run first.
                                    fraVideoInfo.layoutParams.width = imgCover.layoutParams.width
                                    fraVideoInfo.viewVisible()
                                    // Next, Glide extracts a still from the video. frameOf takes
                                    // microseconds, so 1000000L asks for the frame at one second,
                                    // which is then given 4 dp rounded corners.
                                    imgPlayIcon.viewVisible()
                                    //加载网络图片,考虑圆角
                                    Glide.with(BaseApplication.getContext()).load(videoUrl)
                                        .apply(
                                            RequestOptions.frameOf(1000000L).transform(
                                                MultiTransformation<Bitmap>(
                                                    RoundedCorners(
                                                        view.context.dip(4)
                                                    )
                                                )
                                            )
                                        )
                                        .into(imgCover)
                                }
                                visitMsgView.viewVisible()
                                textMsgView.viewGone()
                            }
                            "9" -> {
                                visitMsgView.viewGone()
                                textMsgView.viewVisible()
                                // The text comes from the extra's nonmaleficence.msgContent
                                // through FaceManager.handlerEmojiText, not from contentSpan. Text
                                // is white on a fixed bubble color.
                                val s = FaceManager.handlerEmojiText(
                                    bean.msgInfoExtraBean?.nonmaleficence?.msgContent
                                    .empty)
                                val bgColor = Color.parseColor("#FF825D")
                                tvText.setTextColor(Color.WHITE)

                                tvText.text = s
                                // Stored rather than painted now, so the per-type step at the end
                                // keeps this color instead of white or chat_color.
                                bubbleColor = bgColor
                            }
                            else -> {
                                // Any other msgType falls back to the prepared contentSpan in the
                                // text bubble.
                                visitMsgView.viewGone()
                                textMsgView.viewVisible()
                                tvText.setSpann(bean.contentSpan)
                            }
                        }
                    }
                    "4" -> {
                        // Plain content text with the message's resSmallIcon in the otherwise
                        // hidden left icon.
                        visitMsgView.viewGone()
                        textMsgView.viewVisible()
                        tvText.text = bean.content.empty
                        helper.setGone(R.id.img_chat_left_icon, true)
                        helper.getView<ImageView>(R.id.img_chat_left_icon)
                            .setImageResource(bean.resSmallIcon)
                    }
                }
                // Send status applies only to the sent side.
                if (bean.itemType == 101) {
                    bindSendStatus(bean, helper, bean.itemType)
                }
            }
            //business卡片的消息
            114,
            113 -> {
                helper.addOnClickListener(R.id.bubble_chat)
                bubbleView = helper.getView(R.id.bubble_chat)
                val bean = item as MsgInfoBean
                // Sent cards (113) show send status and white title and subtitle text. Received
                // cards (114) load the avatar instead.
                if (bean.itemType == 113) {
                    //消息发送状态的样式
                    bindSendStatus(bean, helper, 113)
                    helper.getView<TextView>(R.id.tv_chat_title).setTextColor(
                        view.colorRes(R.color.white)
                    )
                    helper.getView<TextView>(R.id.tv_chat_subtitle).setTextColor(
                        view.colorRes(R.color.alpha_60_white)
                    )
                } else {
                    //头像的展示
                    loadAvatar(bean, helper, payloads)
                }
                helper.addOnLongClickListener(R.id.bubble_chat)
                helper.setText(R.id.tv_chat_title, bean.msgInfoExtraBean?.bizInfo?.title.empty)
                helper.setText(
                    R.id.tv_chat_subtitle,
                    bean.msgInfoExtraBean?.bizInfo?.description.empty
                )
                helper.setText(
                    R.id.tv_chat_info,
                    bean.msgInfoExtraBean?.bizInfo?.subDescription.empty
                )
                //加载网络图片,考虑圆角
                val imgPhoto = helper.getView<ImageView>(R.id.img_chat_photo)
                // For bizInfo.type 1 the thumbImage URL is ignored, and loadWithRadiu gets an
                // empty string plus R.mipmap.ic_launcher_chat.
                if (bean.msgInfoExtraBean?.bizInfo?.type == 1) {
                    imgPhoto.loadWithRadiu(
                        "",
                        4,
                        R.mipmap.ic_launcher_chat
                    )
                } else {
                    imgPhoto.loadWithRadiu(
                        bean.msgInfoExtraBean?.bizInfo?.thumbImage,
                        4
                    )
                }
            }
            // With payloads, only Int codes act: 1 repaints the background for the isLongPress
            // state, 2 starts the animation, 3 shows the still frame, and 10 refreshes send or
            // download state. With no payloads, the full bind below sizes the bar and returns.
            400, 500 -> {
                helper.addOnClickListener(R.id.lin_chat_left_bg)
                helper.addOnClickListener(R.id.tv_chat_quote_msg)
                helper.addOnLongClickListener(R.id.lin_chat_left_bg)
                val linLeftBg = helper.getView<View>(R.id.lin_chat_left_bg)
                val imgVoice = helper.getView<View>(R.id.img_chat_left_voice)
                val bean = item as MsgInfoBean
                bindQuoteMsg(helper, bean)
                // Read once and used by several payload cases, so a payload reflects
                // targetReadStatus as it is when the rebind happens.
                val targetRead = bean.targetReadStatus.toBooleanNonNull()
                if (payloads.size > 0) {
                    payloads.forEach { pay ->
                        if (pay is Int) {
                            when (pay) {
                                1 -> {
                                    bindVoiceBackground(
                                        view,
                                        bean,
                                        linLeftBg as LinearLayout
                                    )
                                }
                                2 -> {
                                    // Received voice rows also update the unread dot, which shows
                                    // while targetRead is false. Sent rows only animate.
                                    if (bean.type == 400) {
                                        //语音播放动画
                                        (imgVoice as ImageView).playLeftVoiceAnim()
                                        var readState = helper.getView<View>(R.id.v_chat_voice_state)
                                        val show = !targetRead
                                        readState.viewShow(show)
                                    } else {
                                        (imgVoice as ImageView).playRightVoiceAnim()
                                    }
                                }
                                // Replacing the drawable with the last still frame drops the
                                // running AnimationDrawable, which ends the playing look.
                                3 -> {
                                    if (bean.type == 400) {
                                        (imgVoice as ImageView).setImageResource(R.mipmap.ic_voice_left_3)
                                        var readState = helper.getView<View>(R.id.v_chat_voice_state)
                                        val show = !targetRead
                                        readState.viewShow(show)
                                    } else {
                                        (imgVoice as ImageView).setImageResource(R.mipmap.ic_voice_right_3)
                                    }
                                }
                                // Sent voice rows refresh send status. Received ones recheck
                                // whether the audio file is on disk.
                                10 -> {
                                    if (bean.type != 400) {
                                        bindSendStatus(
                                            bean,
                                            helper,
                                            500
                                        )
                                    } else {
                                        var progress = helper.getView<View>(R.id.progress_msg_progress)
                                        var isDownloaded = false
                                        val path = bean.msgInfoExtraBean?.androidFilePath
                                        // A file counts as downloaded only if the path is
                                        // non-empty and the file exists with length > 0. A
                                        // zero-byte file keeps the spinner.
                                        if (!path.isNullOrEmpty()) {
                                            val file = File(bean.msgInfoExtraBean?.androidFilePath)
                                            if (file.exists() && file.length() > 0) {
                                                isDownloaded = true
                                            }
                                        }
                                        // The spinner shows until download, and the unread dot is
                                        // shown only after download, when the target has not read
                                        // it.
                                        progress.viewShow(!isDownloaded)

                                        val state = helper.getView<View>(R.id.v_chat_voice_state)
                                        if (isDownloaded) {
                                            state.viewShow(!targetRead)
                                        } else {
                                            state.viewGone()
                                        }
                                        state.retPoint(true)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    val tvLeftVoice = helper.getView<TextView>(R.id.tv_chat_left_voice)
                    // ratio is the duration as a fraction of one minute, for example 10000 ms
                    // gives 0.1667. The label shows whole seconds, and under one second shows 1.
                    var ratio = (bean.msgInfoExtraBean?.duration.toLongOrZero() / (60 * 1000.0))
                    val voice = bean.msgInfoExtraBean?.duration.toLongOrZero() / 1000L
                    tvLeftVoice.text = "${if(voice == 0L) 1 else voice}″"
                    // maxWidth is the display width minus 156 dp of fixed margins, and the bar
                    // always gets at least 100 dp. At 1080 px and density 3 that gives maxWidth
                    // 612 px and 312 px of variable width.
                    val maxWidth = DensityUtil.getDisplayWidth(BaseApplication.getContext()) - view.context.dip(75) - view.context.dip(44) - view.context.dip(12) - view.context.dip(25)
                    val aviableMaxWidth = maxWidth - view.context.dip(100)
                    // Short clips are stretched. Ratios strictly between 0.02 and 0.4 (about
                    // 1.2–24 s) are multiplied by 2.5, and those strictly between 0.4 and 0.7 by
                    // 2.0. Values at 0.4 or ≤0.02 or ≥0.7 stay as they are. For 10 s on the device
                    // above: 0.1667 × 2.5 = 0.4167, then 0.4167 × 312 + 300 ≈ 430 px.
                    if (ratio > 0.02 && ratio<0.4) {
                        ratio *= 2.5f
                    } else {
                        if (ratio > 0.4 && ratio < 0.7) {
                            ratio *= 2.0f
                        }
                    }
                    val vWidth = ratio * aviableMaxWidth + view.context.dip(100)
                    // Clamped to maxWidth, so 60 s (1.0 × 312 + 300 = 612) or longer fills the
                    // maximum.
                    val widthInt = (if (vWidth > maxWidth) maxWidth.toDouble() else vWidth).toInt()
                    linLeftBg.apply {
                        val p = layoutParams
                        p.width = widthInt
                        linLeftBg.layoutParams = p
                    }
                    bindVoiceBackground(view, bean, linLeftBg as LinearLayout)

                    // bean.type 400 is the received side, which gets a download check, the default
                    // still frame and an avatar. The sent side shows its still frame and send
                    // status.
                    if (bean.type == 400) {
                        val progress = helper.getView<View>(R.id.progress_msg_progress)
                        var isDownloaded = false
                        val path = bean.msgInfoExtraBean?.androidFilePath
                        if (!path.isNullOrEmpty()) {
                            val file = File(bean.msgInfoExtraBean?.androidFilePath)
                            if (file.exists() && file.length() > 0) {
                                isDownloaded = true
                            }
                        }
                        progress.viewShow(!isDownloaded)
                        //默认为播放结束的状态
                        (imgVoice as ImageView).setImageResource(R.mipmap.ic_voice_left_3)
                        val state = helper.getView<View>(R.id.v_chat_voice_state)
                        if (isDownloaded) {
                            state.viewShow(!targetRead)
                        } else {
                            state.viewGone()
                        }
                        state.retPoint(true)
                        loadAvatar(bean, helper, payloads)
                    } else {
                        (imgVoice as ImageView).setImageResource(R.mipmap.ic_voice_right_3)
                        bindSendStatus(bean, helper, 500)
                    }
                    // Returns before the shared bubble painting, since bindVoiceBackground already
                    // drew this row's background.
                    return
                }
            }
            1009 -> {
                if (item is MsgNofityBean) {
                    // Logs each bind of the notify row under BaseQuickAdapter.TAG.
                    LogUtils.logd("${BaseQuickAdapter.TAG}  recordSwitch adapter")
                    helper.getView<TextView>(R.id.tv_chat_record_notify).also {
                        it.text = item.tip
                        it.movementMethod = LinkMovementMethod.getInstance()
                    }

                }
            }
            900, 910 -> {
                helper.addOnClickListener(R.id.tv_chat_quote_msg)
                helper.addOnClickListener(R.id.con_agreet_bg)
                val title = helper.getView<TextView>(R.id.tv_agreet_title)
                // The title is set only when the item is a MsgInfoBean. The cast on the next line
                // then requires that type for the rest of the branch anyway.
                if(item is MsgInfoBean){
                    title.text = item.msgInfoExtraBean?.nonmaleficence?.msgContent.empty
                }
                val bean = item as MsgInfoBean
                bindQuoteMsg(helper, bean)
                bindAgreetBackground(view, bean, helper)
                // 900 is the received card with an avatar, and 910 the sent card with send status.
                if (bean.type == 900) {
                    loadAvatar(bean, helper, payloads)
                } else {
                    bindSendStatus(bean, helper, 910)
                }
            }
            800 -> {
                if (item is MsgInfoBean) {
                    val tv = helper.getView<TextView>(R.id.tv_chat_reback)
                    // LinkMovementMethod lets spans inside reCallString take taps.
                    tv.text = item.reCallString
                    tv.movementMethod = LinkMovementMethod.getInstance()
                }
            }
            700 -> {
                val tvContent = helper.getView<TextView>(R.id.tv_chat_remind_tips)
                val imgRemind = helper.getView<ImageView>(R.id.img_chat_remind)
                val tvTitle = helper.getView<TextView>(R.id.tv_chat_remind_title)
                // MsgWortBean rows show a title and icon only when the title is non-empty. A null
                // bgcolor or tipsTextColor leaves that property as the recycled view had it. A
                // plain MsgInfoBean shows only its content.
                if (item is MsgWortBean) {
                    val msgWortBean: MsgWortBean = item
                    imgRemind.viewShow(!msgWortBean.title.isNullOrEmpty())
                    tvTitle.viewShow(!msgWortBean.title.isNullOrEmpty())
                    if (!msgWortBean.title.isNullOrEmpty()) {
                        tvTitle.text = msgWortBean.title.empty
                        // imgRes goes through toIntOrZero, so a missing value calls
                        // setImageResource(0).
                        imgRemind.setImageResource(msgWortBean.imgRes.toIntOrZero())
                    }
                    if (msgWortBean.bgcolor != null) {
                        tvContent.toSolidColor(
                            msgWortBean.bgcolor!!,
                            view.context.dip(4)
                        )
                    }
                    if (msgWortBean.tipsTextColor != null) {
                        tvContent.setTextColor(msgWortBean.tipsTextColor!!)
                    }
                    tvContent.text = msgWortBean.tips.empty
                } else {
                    if (item is MsgInfoBean) {
                        imgRemind.viewGone()
                        tvTitle.viewGone()
                        tvContent.text = (item.content.empty)
                    }
                }
            }
            //咨询记录卡片消息
            1140,
            1130 -> {
                // Consult cards always set bubbleView but match no case in the per-type color
                // step. They fall to white with the default 20 dp radii.
                helper.addOnClickListener(R.id.bubble_chat)
                bubbleView = helper.getView(R.id.bubble_chat)
                val bean = item as MsgInfoBean
                // Parsed from the consultantData JSON on every bind. When that data is missing,
                // every field below becomes null or empty text.
                val consultantDetailMsgBean = bean.msgInfoExtraBean?.bizInfo?.consultantData?.fromJson(ConsultantDetailMsgBean::class.java)
                // A comma in personPhoto means several URLs. The value is split, empty parts are
                // dropped ("a,,b" gives [a, b]), and personPhoto is replaced with the first of that
                // list. A value without a comma is left as it is. The bean is parsed again from
                // JSON on every bind, so this change never persists.
                if (consultantDetailMsgBean?.personPhoto?.contains(",").toBooleanNonNull()) {
                    val resultsList = consultantDetailMsgBean?.personPhoto
                    var resultList: ArrayList<String>? = null
                    resultsList?.split(",")?.let { parts ->
                        resultList = ArrayList()
                        parts.forEach { s ->
                            if (!s.isNullOrEmpty()) {
                                resultList?.add(s)
                            }
                        }
                    }
                    if (!resultList.isNullOrEmpty() && consultantDetailMsgBean != null) {
                        consultantDetailMsgBean.personPhoto = resultList!!.first()
                    }
                }
                // On the sent card the whole card body is filled only on a full bind, so a payload
                // rebind updates send status only. The received card reloads its photo only on a
                // full bind but resets its text every time.
                if (bean.itemType == 1130) {
                    bindSendStatus(bean, helper, 1130)
                    if (payloads.isEmpty()) {
                        val binding = ItemChatConsultRightBinding.bind(itemView)
                        // CenterCrop runs before CornersTransformation in the MultiTransformation,
                        // so corners are applied to the cropped bitmap. ic_placeholder shows while
                        // loading.
                        Glide.with(BaseApplication.getContext())
                            .load(consultantDetailMsgBean?.personPhoto)
                            .transform(
                                MultiTransformation<Bitmap>(
                                    CenterCrop(),
                                    CornersTransformation(
                                        view.context,
                                        view.context.dip(12),
                                        view.context.dip(4),
                                        0, 0,
                                        CornersTransformation.CornerType.TOP
                                    )
                                ))
                            .placeholder(R.mipmap.ic_placeholder)
                            .into(binding.imgConsultPhoto)
                        val bgCountryColor = Color.parseColor("#FFF4DC")
                        binding.tvConsultType.toSolidColor(bgCountryColor, view.context.dip(12))
                        binding.tvConsultName.text = consultantDetailMsgBean?.name.empty
                        binding.tvConsultType.text = consultantDetailMsgBean?.counselorLevel
                        binding.tvConsultRemark.text = consultantDetailMsgBean?.remark
                        binding.tvConsultTypeName.text = consultantDetailMsgBean?.typeName
                        binding.tvConsultLocation.text = consultantDetailMsgBean?.address
                        binding.tvConsultLocation.viewShow(!consultantDetailMsgBean?.address.isNullOrEmpty())
                        val priceBuilder = SpannableStringBuilder()
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        val boldStart = priceBuilder.length
                        // consultingFee is divided by 100.0f, so 29900 shows as "299.0", in bold,
                        // followed by "/节" at 10 sp. A missing fee shows "0.0".
                        priceBuilder.append("${consultantDetailMsgBean?.consultingFee.toIntOrZero() / 100.0f}")
                        priceBuilder.setSpan(boldSpan, boldStart, priceBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        val sizeSpan = AbsoluteSizeSpan(sp(view.context, 10f).toInt())
                        val sizeStart = priceBuilder.length
                        priceBuilder.append("/节")
                        priceBuilder.setSpan(sizeSpan, sizeStart, priceBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        // Wrapped in SpannedString so the TextView receives a fixed copy of the
                        // styled text.
                        binding.tvConsultPrice.text = SpannedString(priceBuilder)
                    }
                } else {
                    // The received card loads its avatar, which loadAvatar itself skips on payload
                    // binds.
                    loadAvatar(bean, helper, payloads)
                    val binding = ItemChatConsultBinding.bind(itemView)
                    if(payloads.isEmpty()){
                        Glide.with(BaseApplication.getContext())
                            .load(consultantDetailMsgBean?.personPhoto)
                            .transform(
                                MultiTransformation<Bitmap>(
                                    CenterCrop(),
                                    CornersTransformation(
                                        view.context,
                                        view.context.dip(4),
                                        view.context.dip(12),
                                        0, 0,
                                        CornersTransformation.CornerType.TOP
                                    )
                                ))
                            .placeholder(R.mipmap.ic_placeholder)
                            .into(binding.imgConsultPhoto)
                    }
                    val bgCountryColor = Color.parseColor("#FFF4DC")
                    binding.tvConsultType.toSolidColor(bgCountryColor, view.context.dip(12))
                    binding.tvConsultName.text = consultantDetailMsgBean?.name.empty
                    binding.tvConsultType.text = consultantDetailMsgBean?.counselorLevel
                    binding.tvConsultRemark.text = consultantDetailMsgBean?.remark
                    binding.tvConsultTypeName.text = consultantDetailMsgBean?.typeName
                    binding.tvConsultLocation.text = consultantDetailMsgBean?.address
                    binding.tvConsultLocation.viewShow(!consultantDetailMsgBean?.address.isNullOrEmpty())
                    val priceBuilder = SpannableStringBuilder()
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    val boldStart = priceBuilder.length
                    priceBuilder.append("${consultantDetailMsgBean?.consultingFee.toIntOrZero() / 100.0f}")
                    priceBuilder.setSpan(boldSpan, boldStart, priceBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    val sizeSpan = AbsoluteSizeSpan(sp(view.context, 10f).toInt())
                    val sizeStart = priceBuilder.length
                    priceBuilder.append("/节")
                    priceBuilder.setSpan(sizeSpan, sizeStart, priceBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    binding.tvConsultPrice.text = SpannedString(priceBuilder)
                }
                // Long press is registered after the card body is filled.
                helper.addOnLongClickListener(R.id.bubble_chat)
            }
        }

        // All three radii default to 20 dp. Only types 100, 101, 113 and 114 change one of them to
        // 4 dp. Other types keep 20 dp everywhere.
        var left = view.context.dip(20)
        var rightBottom = view.context.dip(20)
        var leftBottom = view.context.dip(20)

        // Received types (100, 114) put the 4 dp radius in cornerColor's first position, and sent
        // types (101, 113) put it in the second. This matches bindVoiceBackground and
        // bindAgreetBackground. Colors are filled only when no branch already chose one.
        when (item.itemType) {
            100 -> {
                if (bubbleColor == null) {
                    bubbleColor = view.colorRes(R.color.white)
                }
                rightBottom = view.context.dip(4)
                left = view.context.dip(20)
                leftBottom = view.context.dip(20)
            }
            101 -> {
                if (bubbleColor == null) {
                    bubbleColor = view.colorRes(R.color.chat_color)
                }
                rightBottom = view.context.dip(20)
                left = view.context.dip(4)
                leftBottom = view.context.dip(20)
            }
            114 -> {
                if (bubbleColor == null) {
                    bubbleColor = view.colorRes(R.color.white)
                }
                rightBottom = view.context.dip(4)
                left = view.context.dip(20)
                leftBottom = view.context.dip(20)
            }
            113 -> {
                if (bubbleColor == null) {
                    bubbleColor = view.colorRes(R.color.chat_color)
                }
                rightBottom = view.context.dip(20)
                left = view.context.dip(4)
                leftBottom = view.context.dip(20)
            }
            else -> {
                if (bubbleColor == null) {
                    bubbleColor = view.colorRes(R.color.white)
                }
            }
        }
        bubbleColor?.also {
            // Rows that never set bubbleView, such as time, remind or notify rows, end here
            // without painting.
            bubbleView?:return
            bubbleView.cornerColor(
                it,
                rightBottom,
                left,
                leftBottom,
                leftBottom
            )
        }
    }

    /**
     * Shows the quoted message when referMsgUid is non-empty. The referMsg and extra JSON are
     * parsed only when not already cached on the bean, so later binds reuse them.
     */
    private fun bindQuoteMsg(
        helper: BaseViewHolder,
        msgInfoBean: MsgInfoBean
    ) {
        val tvQuote = helper.getView<TextView>(R.id.tv_chat_quote_msg)
        if (!msgInfoBean.referMsgUid.isNullOrEmpty()) {
            if (msgInfoBean.referMsgBean == null) {
                msgInfoBean.referMsgBean = msgInfoBean.referMsg?.fromJson(ReferContentItemBean::class.java)
            }
            if (msgInfoBean.referMsgBean?.contentExtraBean == null) {
                val extraBean = msgInfoBean.referMsgBean?.extra.fromJson(ReferContentExtraBean::class.java)
                msgInfoBean.referMsgBean?.contentExtraBean = extraBean
            }
            //判断下之前的消息撤回了没
            val ss = SpannableStringBuilder()
            // A recalled quote shows a fixed notice instead of its content. Otherwise it shows the
            // sender name, a full-width colon and the content with emoji scaled by 0.45f.
            if (msgInfoBean.referMsgRecallStatus.toBooleanNonNull()) {
                ss.append("该消息已被撤回")
            } else {
                val content = FaceManager.handlerEmojiText(
                    msgInfoBean.referMsgBean?.content,
                    0.45f
                )
                val spanTitle: String? = msgInfoBean.referMsgBean?.contentExtraBean?.name
                ss.append(spanTitle + "：")
                ss.append(content)
            }
            tvQuote.text = ss
        }
        // Visibility follows referMsgUid alone. When it is empty the text is not updated, only
        // hidden, and the background below is set in both cases.
        tvQuote.viewShow(!msgInfoBean.referMsgUid.isNullOrEmpty())
        val bgQuoteColor = Color.parseColor("#EAECF1")
        tvQuote.toSolidColor(bgQuoteColor, tvQuote.context.dip(8))
    }

    /**
     * 语音消息的背景色
     */
    private fun bindVoiceBackground(
        view: View,
        msgInfoBean: MsgInfoBean,
        linLeftBg: LinearLayout
    ) {
        //语音的背景颜色
        val bgVoiceColor = if (msgInfoBean.type == 400) {
            // Long-pressed bubbles get a darker shade, and they are repainted through payload 1
            // when isLongPress changes.
            if (msgInfoBean.isLongPress) Color.parseColor("#EBEDF2") else Color.WHITE
        } else {
            if (msgInfoBean.isLongPress) Color.parseColor(
                "#5C77E1"
            ) else view.colorRes(R.color.chat_color)
        }

        // The 4 dp corner goes in cornerColor's first position for received (400) and the second
        // for sent, as in the main bubble step.
        if (msgInfoBean.type == 400) {
            linLeftBg.cornerColor(
                bgVoiceColor,
                view.context.dip(4),
                view.context.dip(20),
                view.context.dip(20),
                view.context.dip(20)
            )
        } else {
            linLeftBg.cornerColor(
                bgVoiceColor,
                view.context.dip(20),
                view.context.dip(4),
                view.context.dip(20),
                view.context.dip(20)
            )
        }
    }

    /**
     * 协议记录的样式变化 （协议卡片消息）
     */
    private fun bindAgreetBackground(
        view: View,
        msgInfoBean: MsgInfoBean,
        holder: BaseViewHolder
    ) {
        val conAgreetBg = holder.getView<View>(R.id.con_agreet_bg)
        val tvAgreetButton = holder.getView<TextView>(R.id.tv_agreet_done)
        // On received cards the button is faded while isChoose is true, using the same two colors
        // with a 66 alpha prefix. Sent cards get a plain white button on a chat_color background.
        if (msgInfoBean.type == 900) {
            if (msgInfoBean.isChoose) {
                tvAgreetButton.gradientRound(
                    Color.parseColor("#661CD9AD"),
                    Color.parseColor("#6610CCA0")
                )
            } else {
                tvAgreetButton.gradientRound(
                    Color.parseColor("#1CD9AD"),
                    Color.parseColor("#10CCA0")
                )
            }
            conAgreetBg.cornerColor(
                Color.WHITE,
                view.context.dip(4),
                view.context.dip(20),
                view.context.dip(20),
                view.context.dip(20)
            )
        } else {
            tvAgreetButton.toSolidColor(Color.WHITE)
            val bgColor = view.colorRes(R.color.chat_color)
            conAgreetBg.cornerColor(
                bgColor,
                view.context.dip(20),
                view.context.dip(4),
                view.context.dip(20),
                view.context.dip(20)
            )
        }

    }

    /***
     * 显示用户的头像
     */
    private fun loadAvatar(msgInfoBean: MsgInfoBean, helper: BaseViewHolder, payloads: MutableList<Any>) {
        // Runs only on a full bind (payloads null or empty), so partial refreshes never reload the
        // image or re-register the click.
        if (payloads.isNullOrEmpty()) {
            val placeIcon = R.mipmap.icon_def_avatar
            val imgAvatar = helper.getView<ImageView>(R.id.img_chat_left_avater)
            helper.addOnClickListener(R.id.img_chat_left_avater)
            // With orderInfo set, the avatar comes from the order. Outgoing types (101, 113, 500)
            // and the rest pick opposite users, and isCounsellorApp swaps the pair. Without
            // orderInfo, the message's own avatar is used.
            val photo = when {
                orderInfo != null -> {
                    if (isCounsellorApp()) {
                        // Types 101, 113 and 500 are the sent layouts. The test is repeated in
                        // both branches with the results swapped.
                        if (!(msgInfoBean.itemType == 101 || msgInfoBean.itemType == 113 || msgInfoBean.itemType == 500)) {
                            orderInfo?.zxUser?.avatar
                        } else {
                            orderInfo?.consultantuser?.avatar
                        }
                    } else {
                        if (!(msgInfoBean.itemType == 101 || msgInfoBean.itemType == 113 || msgInfoBean.itemType == 500)) {
                            orderInfo?.consultantuser?.avatar
                        } else {
                            orderInfo?.zxUser?.avatar
                        }
                    }
                }
                else -> {
                    //消息数据的头像
                    msgInfoBean.avatar
                }
            }
            // icon_def_avatar is handed to loadCircle along with the photo, which may be null, for
            // example when orderInfo lacks that user.
            imgAvatar.loadCircle(
                photo,
                placeIcon
            )
        }
    }

    /**
     * Both views are looked up with findViewById, so layouts without lin_width or img_chat_choose
     * are skipped. The width is reassigned only when it differs from itemMaxWidth.
     */
    private fun bindItemLayout(helper: BaseViewHolder, item: MsgInfoBean) {
        val constraintLayout = helper.itemView.findViewById<View>(R.id.lin_width)
        val constraintParams = constraintLayout?.layoutParams
        if (constraintParams != null && constraintParams.width != itemMaxWidth) {
            constraintParams.width = itemMaxWidth
            constraintLayout?.layoutParams = constraintParams
        }
        helper.itemView.findViewById<View>(R.id.img_chat_choose)?.also {
            //是否为选择
            it.isSelected = item.isChoose
            it.viewShow(selectMode)
        }
    }
    /**
     * 开始左边语音播放的动画
     */
    fun ImageView.playLeftVoiceAnim() {
        // Builds a fresh looping three-frame AnimationDrawable on each call, 500 ms per frame for
        // a 1.5 s cycle. Only AdapterChat code can call it, since it is a member extension. It
        // runs until payload 3 or a full bind replaces the image.
        setImageResource(0)
        val animDrawable = AnimationDrawable().apply {
            isOneShot = false
            addFrame(BaseApplication.getContext().resources.getDrawable(R.mipmap.ic_voice_left_1), 500)
            addFrame(BaseApplication.getContext().resources.getDrawable(R.mipmap.ic_voice_left_2), 500)
            addFrame(BaseApplication.getContext().resources.getDrawable(R.mipmap.ic_voice_left_3), 500)
        }
        setImageDrawable(animDrawable)
        animDrawable.start()
    }

    /**
     * 开始右边语音播放的动画
     */
    fun ImageView.playRightVoiceAnim() {
        //开始播放语音
        setImageResource(0)
        // Same pattern for the sent side, but 300 ms per frame, which makes a 0.9 s cycle.
        AnimationDrawable().apply {
            isOneShot = false
            addFrame(BaseApplication.getContext().resources.getDrawable(R.mipmap.ic_voice_right_1), 300)
            addFrame(BaseApplication.getContext().resources.getDrawable(R.mipmap.ic_voice_right_2), 300)
            addFrame(BaseApplication.getContext().resources.getDrawable(R.mipmap.ic_voice_right_3), 300)
        }.also {
            setImageDrawable(it)
            it.start()
        }
    }

    /**
     * Invoked from onBindViewHolder each time the header view type 273 is bound, before the normal
     * bind runs.
     */
    var refreshCallback:(()->Unit)? = null
}
