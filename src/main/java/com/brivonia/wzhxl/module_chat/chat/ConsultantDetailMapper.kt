/*
 * Builds a chat message bean from a consultant detail result and hands it to the success callback.
 * Every field is read through null-safe chains, so a missing data block gives nulls or empty
 * strings instead of throwing. The consult id and link come from the constructor, not from the
 * result.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.text.SpannableStringBuilder
import android.text.SpannedString
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.ConsultantDetailBean
import com.melrenia.des.common.model.ConsultantDetailMsgBean
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.transform.WzhHelper

internal class ConsultantDetailMapper(
    private val consultId: String,
    private val onSuccess: (ConsultantDetailMsgBean) -> Unit,
) : (BaseResult<ConsultantDetailBean>) -> Unit {
    override fun invoke(result: BaseResult<ConsultantDetailBean>) {
        val response = result
        val bean = ConsultantDetailMsgBean()
        // The photo field may hold several comma-separated entries, and empty pieces are dropped:
        // ",a.jpg,b.jpg" gives "a.jpg".
        val personHead = result.data?.consultantBaseInfoVo?.personPhoto?.split(",")?.filter { it.isNotEmpty() }
        if (!personHead.isNullOrEmpty()) {
            bean.personPhoto = personHead.first()
        } else {
            // Reached when the field is null or holds only commas, so the raw value is stored
            // unchanged.
            bean.personPhoto = response.data?.consultantBaseInfoVo?.personPhoto
        }
        bean.name = response.data?.consultantBaseInfoVo?.name
        // The level is derived from the fee string and stays null when the fee is null.
        bean.counselorLevel = response.data?.consultantBaseInfoVo?.consultingFee
            ?.let { WzhHelper.levelTeacher(it) }
        bean.consultingFee = response.data?.consultantBaseInfoVo?.consultingFee.toIntOrZero()
        // If any type entry equals the literal "远程", the video label is appended; otherwise the
        // name ends with the bare separator.
        val listType = response.data?.consultantBaseInfoVo?.typeList?.filter { it == "远程" }
        val consultName = if (!listType.isNullOrEmpty()) "面询" + " . " + "视频咨询" else "面询" + " . "
        bean.typeName =  consultName
        val spannableStringBuilder = SpannableStringBuilder()
        if (!response.data?.consultantBaseInfoVo?.address.isNullOrEmpty()) {
            spannableStringBuilder.append(response.data?.consultantBaseInfoVo?.address)
        }
        // Takes the first sub-studio whose type is not true and whose short name is non-empty, and
        // appends that name right after the address with no separator.
        response.data?.subStudioVoList?.filter { it.type.toBooleanNonNull() != true && (!it.shortName.isNullOrEmpty())}?.also {
            if (it.isNotEmpty()) spannableStringBuilder.append(it.first().shortName)
        }
        val address = SpannedString(spannableStringBuilder)
        // Only the first line of the remark is kept: "a\nb" gives "a".
        val remark = if (!response.data?.consultantBaseInfoVo?.remark.isNullOrEmpty()) {
            response.data?.consultantBaseInfoVo?.remark?.split("\n")?.let {
                if (it.isNullOrEmpty()){
                    ""
                } else{
                    it[0]
                }
            } ?: ""
        } else {
            ""
        }
        bean.address =  address.toString()
        bean.remark = remark.toString()
        bean.id = consultId
        bean.url = "zixun/index.html?#/consultant?consultantId=${consultId}"
        onSuccess(bean)
    }
}
