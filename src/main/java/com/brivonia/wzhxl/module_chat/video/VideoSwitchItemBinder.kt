/*
 * Binds one line-option row. The selected line gets a suffix on its name and the chat color, and
 * other lines show the plain name in a fixed ARGB color.
 */
package com.brivonia.wzhxl.module_chat.video

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.brivonia.wzhxl.module_chat.databinding.ItemLiveTypeBinding
import com.melrenia.des.common.model.LineFactoryBean
import com.melrenia.des.utils.colorRes
import com.brivonia.wzhxl.module_chat.R

class VideoSwitchItemBinder(
    private val anchorView: View,
) : (BaseViewHolder, LineFactoryBean, View) -> Unit {
    override fun invoke(holder: BaseViewHolder, item: LineFactoryBean, view: View) {
        // The binding is rebuilt from the given view on each call. anchorView is used only to
        // resolve the color resource.
        val binding = ItemLiveTypeBinding.bind(view)
        if (item.isSelect) {
            binding.tvName.text = item.name + "（正在使用）"
            binding.tvName.setTextColor(anchorView.colorRes(R.color.chat_color))
        } else {
            binding.tvName.text = item.name
            binding.tvName.setTextColor(Color.parseColor("#FF454753"))
        }
    }
}
