/*
 * Fills the text dialog built by createPop with a white rounded panel, a close button that
 * dismisses the popup, a title, a body and a three-column picture grid. The body is the prepared
 * sequence when the call's supportHtml flag holds, otherwise the plain text field. Pictures come
 * from the comma-separated imgurls string, and each one becomes a PicBean drawn by
 * PicItemConverter.
 */
package com.melrenia.des.base

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.kdegrupo.kcr.baselibs.R
import com.kdegrupo.kcr.baselibs.databinding.DialogTextBinding
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.PicBean
import com.melrenia.des.utils.cornerColor
import com.melrenia.des.utils.createAdapter
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.widget.dialog.BasePopupWindow
import kotlin.jvm.internal.Ref

internal class TextPopupInitializer(
    private val jsCallParamsBean: Ref.ObjectRef<JsCallParamsBean?>,
    private val sequence: CharSequence?,
    private val fragment: BaseH5Fragment2<*>,
) : (View?, BasePopupWindow) -> Unit {

    override fun invoke(view: View?, pop: BasePopupWindow) {
        // A null view leaves the popup unfilled and wires no close button.
        view?.run {
            with(DialogTextBinding.bind(this)) {
                // cornerColor gets white and two values of 8dp, each converted to pixels for the
                // device density.
                linText.cornerColor(
                    Color.WHITE,
                    context.dip(8),
                    context.dip(8)
                )
                closeButton.setOnClickListener {
                    pop.dismiss()
                }
                tvTitle.text = jsCallParamsBean.element?.title.getEmpty()
                // The caller's sequence replaces the text field only when supportHtml reads true,
                // and a missing bean leaves the title and text going through getEmpty.
                if (jsCallParamsBean.element?.supportHtml.toBooleanNonNull()) {
                    tvContent.text = sequence
                } else {
                    tvContent.text = jsCallParamsBean.element?.text.getEmpty()
                }
                // The grid uses the fragment's activity as its context and shows three columns per
                // row.
                recyclerPics.layoutManager = GridLayoutManager(fragment.activity, 3)
                val adapter = createAdapter<PicBean>(
                    R.layout.item_comment_pic,
                    PicItemConverter
                )
                recyclerPics.adapter = adapter
                // When imgurls is null or empty, no data is set and the grid stays empty.
                if (jsCallParamsBean.element?.imgurls.isNullOrEmpty()) {
                } else {
                    // For example, "a.png,,b.png" splits into three entries, so the adapter gets
                    // [PicBean(a.png), null, PicBean(b.png)], and add is false on each bean.
                    jsCallParamsBean.element?.imgurls?.let {
                        // empty entries stay in the list as null items
                        var list = it.split(",").map { i ->
                            if (i.isNotEmpty()) {
                                PicBean().apply {
                                    isAdd = false
                                    url = i
                                }
                            } else {
                                null
                            }
                        }.toList()
                        if (list.isNotEmpty()) {
                            adapter.setNewData(list)
                        }
                    }
                }
            }
        }
    }
}
