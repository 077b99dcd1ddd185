/*
 * A dialog with a title, content text, a confirm button on the right and an optional left button,
 * whose layout comes from getLayout and whose views are filled and wired in initView. The
 * constructor properties are read only inside initView, so they must be set before it runs to have
 * an effect. Each of the three clickable views reports a Boolean to onClickListener and then
 * dismisses: true only for the right button, false for the left button and for the close view.
 */
package com.melrenia.des.widget.dialog

import android.graphics.Color
import android.view.View
import com.kdegrupo.kcr.baselibs.databinding.DialogDefaultTitleBinding
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.gradient
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.viewVisible
import com.kdegrupo.kcr.baselibs.R.color as ColorRes
import com.kdegrupo.kcr.baselibs.R.layout as LayoutRes

class TitltDialog(
    var title: String? = null,
    var content: CharSequence? = null,
    var sure: String? = null,
    var leftText: String? = null,
    var styleColor: Int = 0,
    var onClickListener: ((Boolean) -> Unit)? = null
) : BaseDialog() {
    /**
     * The no-argument constructor passes an empty title and leaves every other property at its
     * default, so styleColor is 0 and the default style branch below is taken.
     */
    constructor() : this("")

    override fun getLayout(): Int {
        return LayoutRes.dialog_default_title
    }

    override fun initView(view: View?) {
        // A null view leaves the dialog unbound: no text is set and no click listener is attached,
        // so no button would report to onClickListener.
        view?.let {
            val binding = DialogDefaultTitleBinding.bind(it)
            binding.linTip.toSolidColor(Color.WHITE, it.context.dip(8))

            binding.tvTipTitle.text = getEmpty(title)
            binding.tvTipContent.text = content
            // The left button and spacer are made visible only when leftText has at least one
            // character; otherwise they keep the layout's visibility, yet the left click listener
            // below is still attached.
            if (!leftText.isNullOrEmpty()) {
                binding.tvTipLeft.viewVisible()
                binding.tvSpace.viewVisible()
                binding.tvTipLeft.text = getEmpty(leftText)

                binding.tvTipLeft.toSolidColor(Color.parseColor("#FFF2F4F5"), style = true)
            }
            binding.tvTipRight.text = getEmpty(sure)

            // styleColor only acts as a switch: 0 picks the text_main button colour plus the two
            // header gradients, any other value picks color_main with no gradient, and the value
            // itself is never applied as a colour.
            if (styleColor == 0) {
                binding.tvTipRight.toSolidColor(it.colorRes(ColorRes.text_main), style = true)
                binding.vTipBg.gradient(
                    Color.parseColor("#99A1E0FF"),
                    Color.parseColor("#99BDFFF1"),
                    topLeftRadius = it.context.dip(8),
                    topRightRadius = it.context.dip(8)
                )
                binding.vTipBgTwo.gradient(
                    Color.TRANSPARENT,
                    Color.WHITE,
                    270,
                    topLeftRadius = it.context.dip(8),
                    topRightRadius = it.context.dip(8)
                )
            } else {
                binding.tvTipRight.toSolidColor(it.colorRes(ColorRes.color_main), style = true)
            }

            binding.tvTipRight.setOnClickListener {
                onClickListener?.invoke(true)
                dismiss()
            }
            binding.tvTipLeft.setOnClickListener {
                onClickListener?.invoke(false)
                dismiss()
            }
            binding.vTipClose.setOnClickListener {
                onClickListener?.invoke(false)
                dismiss()
            }
        }
    }
}
