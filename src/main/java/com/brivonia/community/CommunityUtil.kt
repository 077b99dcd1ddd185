/*
 * The community's requests service and its topic sheet.
 */
package com.brivonia.community

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.melrenia.des.common.http.UserService
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.common.uplog.UpPropertyBean
import com.melrenia.des.utils.dip

object CommunityUtil {
    fun api(): UserService = getUserService()

    /**
     * A sheet at the bottom listing the topic groups and their topics. Tapping a topic selects it
     * alone (tapping the selected one clears it), closes the sheet and hands it to onChoose; the
     * caller reads isSelect to tell a choice from a clearing. Topics not loaded yet show an empty
     * sheet.
     */
    fun showTopicBottomDia(
        activity: Activity,
        topics: List<TopicBean>?,
        upProperty: UpPropertyBean,
        onChoose: (TopicChildBean?) -> Unit
    ) {
        val dialog = Dialog(activity)
        val list = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dip(16), dip(12), dip(16), dip(12))
            setBackgroundColor(Color.WHITE)
        }
        list.addView(TextView(activity).apply {
            text = "选择话题"
            textSize = 16f
            setTextColor(Color.BLACK)
        })
        topics?.forEach { topic ->
            list.addView(TextView(activity).apply {
                text = topic.name
                setTextColor(Color.GRAY)
                setPadding(0, dip(10), 0, dip(4))
            })
            topic.childList?.forEach { child ->
                list.addView(TextView(activity).apply {
                    text = child.name
                    textSize = 15f
                    setPadding(dip(8), dip(8), dip(8), dip(8))
                    setTextColor(if (child.isSelect) Color.parseColor("#6685FF") else Color.BLACK)
                    setOnClickListener {
                        val select = !child.isSelect
                        topics.forEach { group ->
                            group.isSelect = false
                            group.childList?.forEach { it.isSelect = false }
                        }
                        child.isSelect = select
                        topic.isSelect = select
                        upProperty.tagid = child.id
                        dialog.dismiss()
                        onChoose(child)
                    }
                })
            }
        }
        dialog.setContentView(ScrollView(activity).apply { addView(list) })
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
