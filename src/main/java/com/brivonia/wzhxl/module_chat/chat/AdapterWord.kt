/*
 * Binds chat phrases in a multi-type list with two layouts: a swipeable word row and an agreet row
 * with a check button. Both types are backed by WordListBean. Binding copies the message text,
 * registers child views for click callbacks, and uses the bean's isSelect flag to choose between a
 * chat_color-accented selected style and a plain one. What a tap does is decided by whoever sets
 * the adapter's child-click listener.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.R.color as ColorRes
import com.brivonia.wzhxl.module_chat.R.id as IdRes
import com.brivonia.wzhxl.module_chat.R.layout as LayoutRes

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.databinding.ItemChatAgreetBinding
import com.brivonia.wzhxl.module_chat.databinding.ItemChatWordBinding
import com.melrenia.des.base.BaseAdapter
import com.melrenia.des.common.model.WordListBean
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.cornerColor
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewVisible

class AdapterWord : BaseAdapter() {

    override fun initialize() {
        addItemType(ITEM_WORDS, LayoutRes.item_chat_word)
        addItemType(ITEM_AGREET, LayoutRes.item_chat_agreet)
    }


    override fun onBindItem(
        holder: BaseViewHolder,
        itemEntity: MultiItemEntity,
        view: View,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.itemView?.run {
            // An entity whose itemType matches neither constant gets no binding from this when.
            when (itemEntity.itemType) {
                ITEM_WORDS -> {
                    ItemChatWordBinding.bind(this).apply {
                        // The cast assumes every ITEM_WORDS entity is a WordListBean; any other
                        // class throws ClassCastException.
                        val wordsBean: WordListBean = itemEntity as WordListBean
                        tvWordMessage.text = wordsBean.message
                        // Registering the edit, delete and content views sends their taps to the
                        // adapter's child-click listener, which tells them apart by view id.
                        holder.addOnClickListener(IdRes.img_word_edit)
                        holder.addOnClickListener(IdRes.img_word_delete)
                        holder.addOnClickListener(IdRes.fra_word_content)
                        // A phrase whose special value converts to true cannot be swiped in either
                        // direction, while any other phrase can.
                        swipeWord.setCanRightSwipe(!wordsBean.special.toBooleanNonNull())
                        swipeWord.setCanLeftSwipe(!wordsBean.special.toBooleanNonNull())
                        // Selected rows get a chat_color_10 background with chat_color accents,
                        // chat_color text and a visible select icon.
                        if (wordsBean.isSelect) {
                            imgWordSelect.viewVisible()
                            fraWordContent.cornerColor(
                                this@run.colorRes(ColorRes.chat_color_10),
                                view.context.dip(4),
                                view.context.dip(4),
                                view.context.dip(4),
                                view.context.dip(4),
                                view.context.dip(1),
                                this@run.colorRes(ColorRes.chat_color)
                            )
                            tvWordMessage.setTextColor(this@run.colorRes(ColorRes.chat_color))
                        } else {
                            fraWordContent.toSolidColor(-1, view.context.dip(4))
                            tvWordMessage.setTextColor(this@run.colorRes(ColorRes.text_main))
                            imgWordSelect.viewGone()
                        }
                    }
                }
                ITEM_AGREET -> {
                    // Here the cast happens before binding, so an ITEM_AGREET entity of another
                    // class throws before any view is touched.
                    val wordsBean: WordListBean = itemEntity as WordListBean
                    ItemChatAgreetBinding.bind(this).apply {
                        // The check button and the whole row are registered separately, so a tap
                        // on the button can be told apart from a tap on the row.
                        holder.addOnClickListener(IdRes.tv_word_check)
                        holder.addOnClickListener(IdRes.fra_word_agreet)
                        tvAgreetMessage.text = wordsBean.message
                        tvWordCheck.toSolidColor(view.context.colorRes(ColorRes.chat_color))
                        if (wordsBean.isSelect) {
                            tvAgreetMessage.setTextColor(this@run.colorRes(ColorRes.chat_color))
                            imgWordAgreetSelect.viewVisible()
                            fraWordAgreet.cornerColor(
                                this@run.colorRes(ColorRes.chat_color_10),
                                view.context.dip(4),
                                view.context.dip(4),
                                view.context.dip(4),
                                view.context.dip(4),
                                view.context.dip(1),
                                this@run.colorRes(ColorRes.chat_color)
                            )
                        } else {
                            tvAgreetMessage.setTextColor(this@run.colorRes(ColorRes.text_main))
                            // As an int, Color.WHITE equals -1, so this passes the same colour
                            // value as the unselected word row's -1.
                            fraWordAgreet.toSolidColor(Color.WHITE, view.context.dip(4))
                            imgWordAgreetSelect.viewGone()
                        }
                    }
                }
            }
        }


    }


    companion object {
        const val ITEM_WORDS = 50
        const val ITEM_AGREET = 60
    }
}
