/*
 * Binds message rows whose data lives in an AsyncListDiffer. submitList gives a list to the differ
 * and also stores it as mData. getItemCount and getItem read the differ's current list, falling
 * back to the base adapter outside its range. Each bind builds a title from an optional nickname
 * prefix and bold title text. It shows or hides the unread dot, picture, avatar and spacer,
 * formats the creation time, and sets padding and text size from what is visible and from msgType,
 * which callers set through setMsgType.
 */
package com.brivonia.login_ali.msg

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.login_ali.R
import com.brivonia.login_ali.databinding.ItemMsgBinding
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.BaseAdapter
import com.melrenia.des.common.model.MsgItemBean
import com.melrenia.des.utils.DensityUtil
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.isVisiable
import com.melrenia.des.utils.load
import com.melrenia.des.utils.loadCircle
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.viewVisible
import dateutil.DateFormatUtil
import java.text.SimpleDateFormat

class AdapterMsg : BaseAdapter(R.layout.item_msg) {
    private var msgType = 0
    /**
     * Items match only when they are the same instance, so a new but equal object counts as a
     * removal plus an insertion; contents are compared with equals.
     */
    private val differCallBack by lazy {
        object : DiffUtil.ItemCallback<MsgItemBean>() {
            override fun areItemsTheSame(oldItem: MsgItemBean, newItem: MsgItemBean): Boolean {
                return oldItem === newItem
            }

            override fun areContentsTheSame(oldItem: MsgItemBean, newItem: MsgItemBean): Boolean {
                return oldItem == newItem
            }
        }
    }
    /**
     * differCallBack is declared above this line, so its lazy holder already exists when this
     * initializer calls getDiffCallback().
     */
    private var differ: AsyncListDiffer<MsgItemBean>? = AsyncListDiffer(this, getDiffCallback())

    /**
     * Screen width minus 36dp on each side; for example, 1080px at density 3 gives 1080 - 108 * 2
     * = 864px, used as the title's maxWidth.
     */
    private var itemWidth = DensityUtil.getDisplayWidth(BaseApplication.getContext()) - BaseApplication.getContext()
            .dip(36) * 2

    override fun invokeOnBind(
        helper: BaseViewHolder,
        item: MultiItemEntity,
        itemView: View,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.invokeOnBind(helper, item, itemView, position, payloads)
        val binding = ItemMsgBinding.bind(helper.itemView)
        if (item !is MsgItemBean) return
        helper.addOnClickListener(R.id.tv_msg_delete)
        helper.addOnClickListener(R.id.con_msg)
        binding.vMsgPoint.toSolidColor(Color.parseColor("#FFFA648C"), style = true)
        binding.vMsgPoint.viewShow(item.status == "1")
        binding.imgMsgPhotoCu.load(item.picUrl)
        binding.imgMsgPhotoCu.viewShow(
            (if (item.picUrl.isNullOrEmpty()) false else true)
        )
        // The spacer follows the picture here, but the nickname branch below sets it again from
        // the avatar, so that later result wins for rows with a nickname.
        if (item.picUrl.isNullOrEmpty()) {
            binding.space.viewGone()

        } else {
            binding.space.viewVisible()
        }
        val spanStr = SpannableStringBuilder()

        if (item.msgUserInfoBean?.nickname.isNullOrEmpty()) {
            binding.imgMsgAvatar.viewGone()

            val boldSpan = StyleSpan(Typeface.BOLD) // StyleSpan(Typeface.BOLD) 创建粗体样式跨度对象

            val startIndex = spanStr.length // 计算需要设置样式的文本范围起始位置
            spanStr.append(item.title.getEmpty()) // 向SpannableStringBuilder对象spanStr附加文本

            spanStr.setSpan(
                boldSpan,
                startIndex,
                spanStr.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            ) // 设置跨度对象的范围为粗体样式
        } else {
            // The shortened nickname is written back into the item and lasts for later binds;
            // abcdefgh becomes abcdef..., and binding again leaves it unchanged because
            // substring(0, 6) plus ... yields the same string.
            if (item.msgUserInfoBean?.nickname?.length.toIntOrZero() > 6) {
                item.msgUserInfoBean?.nickname =
                    item.msgUserInfoBean?.nickname?.substring(0, 6) + "..."
            }
            binding.imgMsgAvatar.viewShow(
                (if (item.msgUserInfoBean?.avatar.isNullOrEmpty()) false else true)
            )
            if (item.msgUserInfoBean?.avatar.isNullOrEmpty()) {
                binding.space.viewGone()
            } else {
                binding.space.viewVisible()
            }
            binding.imgMsgAvatar.loadCircle(item.msgUserInfoBean?.avatar)
            spanStr.append("${item.msgUserInfoBean?.nickname} ")// 设置需要显示的文本
            val boldSpan = StyleSpan(Typeface.BOLD) // StyleSpan(Typeface.BOLD) 创建粗体样式跨度对象
            // The bold range starts after the nickname and its trailing space, so only the title
            // is bold; "abc " followed by "Hi" makes positions 4 to 6 bold.
            val startIndex = spanStr.length // 计算需要设置样式的文本范围起始位置
            spanStr.append(item.title.getEmpty()) // 向SpannableStringBuilder对象spanStr附加文本
            spanStr.setSpan(
                boldSpan,
                startIndex,
                spanStr.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            ) // 设置跨度对象的范围为粗体样式

        }
        val spannedTitle =
            SpannedString(spanStr)
        binding.tvMsgTitle.maxWidth = itemWidth
        binding.tvMsgTitle.text = spannedTitle
        binding.tvMsgSubtitle.text = item.description.getEmpty()
        binding.tvMsgSubtitle.viewShow(if (item.description.isNullOrEmpty()) false else true)
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val parse = DateFormatUtil.parseMillis(item.createTime, simpleDateFormat)
        // Messages from today show month, day and time; older ones add the year.
        val isToday = DateFormatUtil.isSameDay(parse, System.currentTimeMillis())
        if (isToday) {
            binding.tvMsgTime.text = DateFormatUtil.format(parse, "MM月dd日 HH:mm")
        } else {
            binding.tvMsgTime.text = DateFormatUtil.format(parse, "yyyy年MM月dd日 HH:mm")
        }
        val imgMsgAvatar = binding.imgMsgAvatar
        val conMsg = binding.conMsg
        // Top padding of 16dp is added only when neither the avatar nor the picture is visible.
        if (imgMsgAvatar.isVisiable() || binding.imgMsgPhotoCu.isVisiable()) {
            conMsg.setPadding(
                0,
                0,
                0,
                conMsg.context.dip(16)
            )
        } else {
            conMsg.setPadding(
                0,
                conMsg.context.dip(16),
                0,
                conMsg.context.dip(16)
            )
        }
        // msgType 3 gives 14sp titles whether or not there is a nickname; all other types use
        // 16sp.
        if (msgType == 3) {
            if (item.msgUserInfoBean?.nickname.isNullOrEmpty()) {
                binding.tvMsgTitle.textSize = 14f
            } else {
                binding.tvMsgTitle.textSize = 14f
            }
        } else {
            binding.tvMsgTitle.textSize = 16f
        }

    }

    override fun getItemCount(): Int {
        return headerLayoutCount + differ?.currentList?.size.toIntOrZero() + footerLayoutCount + loadMoreViewCount
    }

    fun getDiffCallback(): DiffUtil.ItemCallback<MsgItemBean> = differCallBack

    override fun getItem(position: Int): MultiItemEntity? {
        // 如果是差分列表，从你指定的list中获取
        return when (position) {
            in 0..(differ?.currentList?.size.toIntOrZero() - 1) -> {
                differ?.currentList?.get(position)
            }
            // 否则将丢回给BRVAH自行处理
            else -> {
                super.getItem(position)
            }
        }
    }

    fun getItems() = differ?.currentList
    fun setMsgType(msgType: Int) {
        this.msgType = msgType
    }

    fun submitList(data: MutableList<MsgItemBean>) {
        differ?.submitList(data)
        // mData gets the same list object given to the differ, so base adapter code reading mData
        // sees the new items at once, while the differ's current list may change only after its
        // diff completes.
        mData = data
    }
}
