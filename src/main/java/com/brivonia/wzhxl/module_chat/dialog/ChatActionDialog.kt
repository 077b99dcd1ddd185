/*
 * A popup that shows the current voice-message playback route and offers one row that flips it.
 * The route is read once when the popup is built. Both the text and the click handler work from
 * that reading. The click writes the flipped value to the live flag and to the preferences, then
 * closes the popup.
 */
package com.brivonia.wzhxl.module_chat.dialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.brivonia.wzhxl.module_chat.audio.AudioPlayerNew
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.getSpf
import com.melrenia.des.widget.dialog.BasePopupWindow

/**
 * How voice messages play: through the speaker or the earpiece. The choice is kept
 * ("spf_msg_ear" true for the speaker) and applies from the next message played.
 */
class ChatActionDialog(activity: Activity) : BasePopupWindow(activity) {
    init {
        // This is a snapshot. Both labels and the value written on click come from it, so a click
        // always stores the opposite of what the popup showed, even if the flag changed elsewhere
        // meanwhile.
        val speaker = AudioPlayerNew.getSpeakerOn().get()
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(dip(20), dip(16), dip(20), dip(16))
        }
        layout.addView(TextView(activity).apply {
            text = if (speaker) "当前为扬声器播放" else "当前为听筒播放"
            setTextColor(Color.parseColor("#FF222222"))
            textSize = 15f
        })
        layout.addView(TextView(activity).apply {
            text = if (speaker) "切换为听筒播放" else "切换为扬声器播放"
            setTextColor(Color.parseColor("#FF6685FF"))
            textSize = 15f
            gravity = Gravity.CENTER
            setPadding(0, dip(16), 0, 0)
            setOnClickListener {
                // The live flag and the saved preference get the same negated value, which keeps
                // them in step. Here apply() writes the preference asynchronously.
                AudioPlayerNew.getSpeakerOn().set(!speaker)
                getSpf().putBoolean("spf_msg_ear", !speaker).apply()
                dismiss()
            }
        })
        // The width is fixed at 240dp, and the height follows the two rows.
        contentView = layout
        width = dip(240)
        height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
