/*
 * Fills the tip text of an already inflated item view with the tag item's name, passing the
 * possibly null name through getEmpty first. The view is bound anew on each call.
 */
package com.brivonia.community

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.brivonia.community.databinding.ItemQTipBinding
import com.melrenia.des.utils.getEmpty

/**
 *
 *@ClassName TitleSampleTipBinder
 *@Description 简单标题
 */
internal object TitleSampleTipBinder :
        (BaseViewHolder, QuestionTagBeanItem, View) -> Unit {
    override fun invoke(helper: BaseViewHolder, item: QuestionTagBeanItem, view: View) {
        val binding = ItemQTipBinding.bind(view)
        binding.tvTip.text = getEmpty(item.name)
    }
}
