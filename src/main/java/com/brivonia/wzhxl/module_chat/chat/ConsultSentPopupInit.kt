/*
 * Fills the consultant card popup from a ConsultantDetailMsgBean and wires its two buttons.
 * createPop hands it the inflated view and the popup window, and it does nothing when the view is
 * null. Close only dismisses the popup, while send dismisses it and then posts one chat message
 * that carries the consultant's details as a JsCallParamsBean, using the activity's chatUserId()
 * and sessionId().
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.R.mipmap as DrawableRes2
import com.brivonia.wzhxl.module_chat.R.string as StringRes

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View

import com.brivonia.wzhxl.module_chat.databinding.DialogConsultSentBinding
import com.melrenia.des.common.model.ConsultantDetailMsgBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.glideCorner
import com.melrenia.des.utils.sp
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toJson
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.viewShow
import com.melrenia.des.widget.dialog.BasePopupWindow

class ConsultSentPopupInit(
    private val activity: BaseChatActivity,
    private val consultDetail: ConsultantDetailMsgBean
) : (View?, BasePopupWindow) -> Unit {
    
    override fun invoke(view: View?, pop: BasePopupWindow) {
        view?.let {
            val binding = DialogConsultSentBinding.bind(it)

            binding.linCousult.toSolidColor(
                Color.parseColor("#F2F4F5"), activity.dip(16)
            )
            binding.bubbleChat.toSolidColor(
                Color.WHITE, activity.dip(12)
            )
            binding.imgConsultAvatar.glideCorner(
                consultDetail.getPersonPhoto(), activity.dip(12), DrawableRes2.ic_placeholder
            )
            binding.tvConsultType.toSolidColor(
                Color.parseColor("#FFF4DC"), activity.dip(12)
            )

            binding.tvConsultName.text = consultDetail.getName().getEmpty()
            binding.tvConsultType.text = consultDetail.getCounselorLevel()
            binding.tvConsultRemark.text = consultDetail.getRemark()
            binding.tvConsultTypeName.text = consultDetail.getTypeName()
            binding.tvConsultLocation.text = consultDetail.getAddress()
            // The location row is shown only when the address is non-null and non-empty, so a
            // missing address leaves no blank row.
            binding.tvConsultLocation.viewShow(consultDetail.getAddress().isNullOrEmpty().not())
            binding.tvConsultPrice.text = SpannableStringBuilder().apply {
                val boldSpan = StyleSpan(Typeface.BOLD)
                val start1 = length
                // The fee is divided by 100f as a float, so a fee of 15000 becomes 150.0 and is
                // appended as the text 150.0.
                append((consultDetail.getConsultingFee().toIntOrZero() / 100f).toString())
                // Bold covers only the number. With inclusive-exclusive, text inserted at its
                // start would be bold but text appended after it is not, which keeps the suffix
                // plain.
                setSpan(boldSpan, start1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                // The suffix gets a fixed size from sp(10) so it renders apart from the number,
                // and the finished builder is then copied into an immutable SpannedString.
                val normalSpan = AbsoluteSizeSpan(sp(activity, 10f).toInt())
                val start2 = length
                append("/节")
                setSpan(normalSpan, start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }.let { ss ->
                SpannedString(ss)
            }

            binding.btnClose.setOnClickListener {
                pop.dismiss()
            }
            binding.btnSend.setOnClickListener {
                // The popup is dismissed first, so it is already closed while the payload is built
                // and sent, even if sending throws.
                pop.dismiss()
                JsCallParamsBean().let {
                    it.title = consultDetail.getName()
                    it.description = consultDetail.getRemark()
                    it.subDescription = consultDetail.getTypeName()
                    // The path puts the consultant id in its query string, and consultantData adds
                    // the whole bean as JSON next to the title, remark and type fields.
                    it.path = "zixun/index.html?#/consultant?consultantId=${consultDetail.getId()}"
                    it.imgRes = DrawableRes2.ic_launcher_chat
                    it.thumbImage = consultDetail.getPersonPhoto()
                    it.consultantData = consultDetail.toJson()

                    activity.presenter.sendMsgIfAllowed(
                        activity.getString(StringRes.content_msg_default),
                        activity.getOrderInfo(), null,
                        1130, "7", it
                    )
                }
            }
        }
    }
}
