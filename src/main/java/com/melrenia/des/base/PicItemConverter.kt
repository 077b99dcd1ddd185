/*
 * Binds one picture cell of the comment grid: it hides imgPicTrue and tvPicPro and loads the
 * item's url into imgPic through loadWithRadiu with 4.
 */
package com.melrenia.des.base

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.kdegrupo.kcr.baselibs.databinding.ItemCommentPicBinding
import com.melrenia.des.common.model.PicBean
import com.melrenia.des.utils.loadWithRadiu
import com.melrenia.des.utils.viewGone

internal object PicItemConverter : (BaseViewHolder, PicBean, View) -> Unit {
    override fun invoke(holder: BaseViewHolder, item: PicBean, view: View) {
        with(ItemCommentPicBinding.bind(view)) {
            imgPicTrue.viewGone()
            tvPicPro.viewGone()
            imgPic.loadWithRadiu(item.url, 4)
        }
    }
}
