package com.brivonia.login_ali

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.melrenia.des.common.model.PreCodeBean
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.toIntOrZero

/**
 * The captcha the server asks for before a code request: a panel of the size the server gives,
 * on which the user taps; each tap is kept with its place and time, and the confirm button hands
 * the track on to onCheck.
 */
class CheckPop(
    activity: Activity,
    private val preCode: PreCodeBean,
    private val onCheck: (List<TrackBean>, CheckPop) -> Unit
) : Dialog(activity, com.kdegrupo.kcr.baselibs.R.style.common_dialog_style) {

    /** One tap on the panel. */
    class TrackBean(
        val bgImageWidth: String?,
        val bgImageHeight: String?,
        val viewX: Float,
        val viewY: Float,
        val createTime: String,
        val startSlidingTime: String?,
        val endSlidingTime: String?
    )

    private val tracks = ArrayList<TrackBean>()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_check)
        val bg = findViewById<FrameLayout>(R.id.fl_check_bg)!!
        bg.layoutParams = LinearLayout.LayoutParams(
            dip(preCode.bgImageWidth.toIntOrZero()), dip(preCode.bgImageHeight.toIntOrZero())
        ).apply { topMargin = dip(12) }
        bg.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val density = v.resources.displayMetrics.density
                val now = System.currentTimeMillis().toString()
                tracks += TrackBean(
                    preCode.bgImageWidth, preCode.bgImageHeight, event.x / density, event.y / density, now,
                    if (tracks.isEmpty()) now else null, now
                )
                v.performClick()
            }
            true
        }
        findViewById<View>(R.id.tv_check_ok)?.setOnClickListener { onCheck(tracks.toList(), this) }
    }
}
