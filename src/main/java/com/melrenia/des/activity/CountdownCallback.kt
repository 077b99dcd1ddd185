package com.melrenia.des.activity

import com.melrenia.des.utils.RxCountDownUtils

/**
 * The launch ad's skip countdown: shows the seconds left on the skip button and, when they run
 * out, goes on as a skip does.
 */
class CountdownCallback(private val count: Long, private val activity: PhotoActivity) :
    RxCountDownUtils.RxCountdownFinishedListener {
    override fun onExecute(time: Long) {
        activity.binding?.d?.text = "${count - time}s 跳过"
    }

    override fun onFinished() {
        activity.openAdTarget()
    }
}
