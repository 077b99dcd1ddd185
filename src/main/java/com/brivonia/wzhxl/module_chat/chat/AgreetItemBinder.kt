/*
 * Binds one agreement-name row of a chat list: it writes the item's name into the row view and
 * shows the separator line on every row except the first.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.brivonia.wzhxl.module_chat.databinding.ItemChatAgreetListBinding
import com.melrenia.des.common.model.AgreetNameBean
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewVisible

internal object AgreetItemBinder :
    (BaseViewHolder, AgreetNameBean, View, Int, List<Any>) -> Unit {

    override fun invoke(
        helper: BaseViewHolder,
        item: AgreetNameBean,
        view: View,
        pos: Int,
        payload: List<Any>
    ) {
        ItemChatAgreetListBinding.bind(view).apply {
            tvAgreetName.text = item.name

            // Both branches set the visibility because the list reuses row views, so a reused
            // first-row view must get its line back.
            if (pos == 0) {
                vAgreetLine.viewGone()
            } else {
                vAgreetLine.viewVisible()
            }
        }
    }

}
