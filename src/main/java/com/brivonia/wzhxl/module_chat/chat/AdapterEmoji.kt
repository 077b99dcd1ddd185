/*
 * Binds emoji items in a multi-type list with two layouts: a small icon cell and a bottom cell
 * that also shows a selected state. initialize registers one layout per item type. onBindItem then
 * picks the view binding that matches the item's type and copies the EmojiBean's bitmap into it.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.R.color as ColorRes
import com.brivonia.wzhxl.module_chat.R.layout as LayoutRes

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.databinding.ItemEmojiBottomBinding
import com.brivonia.wzhxl.module_chat.databinding.ItemEmojiSmallBinding
import com.brivonia.wzhxl.module_chat.emoji.EmojiBean
import com.melrenia.des.base.BaseAdapter
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.solidColor

class AdapterEmoji : BaseAdapter() {
    override fun initialize() {
        addItemType(ITEM_SMALL_EMOJI, LayoutRes.item_emoji_small)
        addItemType(ITEM_BOTTOM_EMOJI, LayoutRes.item_emoji_bottom)
    }

    override fun onBindItem(
        helper: BaseViewHolder,
        item: MultiItemEntity,
        itemView: View,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindItem(helper, item, itemView, position, payloads)
        helper.itemView.run {
            // Both branches cast the item to EmojiBean, so an item of either type that is another
            // class throws ClassCastException, and any other itemType is left unbound.
            when (item.itemType) {
                ITEM_SMALL_EMOJI -> {
                    ItemEmojiSmallBinding.bind(this).run {
                        val bean: EmojiBean = item as EmojiBean
                        imgEmojiSmall.setImageBitmap(bean.icon)
                    }
                }
                ITEM_BOTTOM_EMOJI -> {
                    ItemEmojiBottomBinding.bind(this).run {
                        imgEmojiBottom.solidColor(-1, 0, context.colorRes(ColorRes.bg_F6F6F6))
                        val bean: EmojiBean = item as EmojiBean
                        // Selection is written on every bind, true or false, so a recycled view
                        // never keeps the selected look of an earlier emoji.
                        imgEmojiBottom.isSelected = bean.isSelect
                        imgEmojiBottom.setImageBitmap(bean.icon)
                    }


                }
            }

        }
    }

    companion object {
        const val ITEM_SMALL_EMOJI = 90
        const val ITEM_BOTTOM_EMOJI = 92
    }
}
