package com.brivonia.wzhxl.module_chat.dialog

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.brivonia.wzhxl.module_chat.R
import com.melrenia.des.common.model.OrderVideoBean
import com.melrenia.des.utils.isCounsellorApp
import com.melrenia.des.utils.viewShow
import com.melrenia.des.widget.dialog.BasePopupWindow

/**
 * The end reminder of a call's order: the time left, counting down, and the side's choices. The
 * counsellor may give up the automatic hang-up (1), invite the client to renew when the next slot
 * is free (2) or keep the hang-up at the end (3); the client acknowledges (4). Closing gives 0.
 */
class TimeCountPop(
    activity: Activity,
    private val order: OrderVideoBean,
    private val choose: (Int) -> Unit,
) : BasePopupWindow(activity) {
    private val ticker = Handler(Looper.getMainLooper())
    private var onDismissCallback: (() -> Unit)? = null

    init {
        val counsellor = isCounsellorApp()
        contentView.findViewById<View>(R.id.tv_time_invite)?.viewShow(counsellor && order.hasNextTime == true)
        contentView.findViewById<View>(R.id.tv_time_no_hangup)?.viewShow(counsellor)
        contentView.findViewById<View>(R.id.tv_time_hangup)?.viewShow(counsellor)
        contentView.findViewById<View>(R.id.tv_time_know)?.viewShow(!counsellor)
        mapOf(R.id.tv_time_close to 0, R.id.tv_time_no_hangup to 1, R.id.tv_time_invite to 2, R.id.tv_time_hangup to 3, R.id.tv_time_know to 4)
            .forEach { (id, choice) ->
                contentView.findViewById<View>(id)?.setOnClickListener {
                    choose(choice)
                    dismiss()
                }
            }
        setOnDismissListener {
            ticker.removeCallbacksAndMessages(null)
            onDismissCallback?.invoke()
        }
        tick()
    }

    override fun getLayout(context: Context): View? = LayoutInflater.from(context).inflate(R.layout.dialog_time_count, null)

    /** Runs after the reminder closed, however it closed. */
    fun setOnDismissCallback(callback: () -> Unit) {
        onDismissCallback = callback
    }

    private fun tick() {
        val left = ((order.endTimeLong - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
        contentView.findViewById<TextView>(R.id.tv_time_count)?.text =
            String.format("本次服务将在 %02d:%02d 后结束", left / 60, left % 60)
        if (left > 0) ticker.postDelayed({ tick() }, 1000)
    }
}
