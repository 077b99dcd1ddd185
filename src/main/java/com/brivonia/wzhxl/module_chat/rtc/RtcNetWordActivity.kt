/*
 * Runs a one-shot network check when the screen opens. The messaging channel's state shows at
 * once. probe then runs on an IO thread, timing a small request and a download from the H5 host.
 * On the main thread, showResult grades the latency and compares the download rate with two
 * thresholds. Any exception in probe replaces all results with the unavailable texts.
 */
package com.brivonia.wzhxl.module_chat.rtc

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.databinding.ActivityNetworkBinding
import com.melrenia.des.base.SampleActivity
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.ApiH5
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL

/**
 * The network test before a call: the round trip to the server, the messaging channel, and
 * whether the measured download rate carries a 1280x720 or a 960x540 video call.
 */
@Route(path = "/chat/NetWork")
class RtcNetWordActivity : SampleActivity() {
    private var binding: ActivityNetworkBinding? = null

    override fun getLayoutId(): Int = R.layout.activity_network

    override fun isTitleEnabled(): Boolean = true

    override fun bindView(view: View) {
        binding = ActivityNetworkBinding.bind(view)
    }

    override fun initViewAndData() {
        getNavigationBar()?.setTitle("网络检测")
        binding?.tvNetwork?.text = "正在检测网络…"
        // The messaging state is read once and is not refreshed while the probe runs; a null
        // provider counts as not connected.
        binding?.tvNetworkOther?.text = if (ARouterUtil.getMqttProvider()?.isConnect() == true) "消息通道：已连接" else "消息通道：未连接"
        binding?.tvVideo1280?.text = ""
        binding?.tvVideo960?.text = ""
        // The subscription goes to addDisposable with the screen's other subscriptions; a timeout,
        // an I/O error or a non-200 status thrown by fetch lands in the error branch.
        Observable.fromCallable { probe() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (latency, kbps) -> showResult(latency, kbps) }, {
                binding?.tvNetwork?.text = "网络不可用，请检查网络连接"
                binding?.tvVideo1280?.text = "1280×720 视频：无法通话"
                binding?.tvVideo960?.text = "960×540 视频：无法通话"
            })
            .also { addDisposable(it) }
    }

    private fun showResult(latency: Long, kbps: Long) {
        // Latency under 100 ms gets the first grade, 100 to 299 ms the second, and 300 ms or more
        // the third; for example, 150 ms gives the middle grade.
        val grade = when {
            latency < 100 -> "良好"
            latency < 300 -> "一般"
            else -> "较差"
        }
        binding?.tvNetwork?.text = "网络延迟 ${latency}ms，$grade（下行约 ${kbps}kbps）"
        // At 1000 kbps, the 960x540 line passes its 800 threshold but 1280x720 falls short of
        // 1500, so only the smaller size reads as smooth.
        binding?.tvVideo1280?.text = "1280×720 视频：" + if (kbps >= KBPS_1280) "流畅" else "可能卡顿"
        binding?.tvVideo960?.text = "960×540 视频：" + if (kbps >= KBPS_960) "流畅" else "可能卡顿"
    }

    /** The round trip of a small request, then the rate of a media download, from the app's host. */
    private fun probe(): Pair<Long, Long> {
        // This time covers connecting and reading the whole first response, so it is a full
        // request round trip rather than a bare ping.
        val start = System.currentTimeMillis()
        fetch("wwyy/article/getAuthToken")
        val latency = System.currentTimeMillis() - start
        val begin = System.nanoTime()
        val bytes = fetch("media/rtc_probe.bin")
        // The elapsed time is clamped to at least 1 ms, so a very fast download cannot divide by
        // zero.
        val ms = maxOf(1L, (System.nanoTime() - begin) / 1_000_000)
        // bytes*8/ms is bits per millisecond, which equals kilobits per second: 250,000 bytes in
        // 1,000 ms gives 2,000,000/1,000 = 2,000 kbps.
        return latency to bytes * 8 / ms
    }

    private fun fetch(path: String): Long {
        val connection = URL(ApiH5.getH5Host() + path).openConnection() as HttpURLConnection
        connection.connectTimeout = 5000
        connection.readTimeout = 5000
        try {
            // Any status other than 200 throws and fails the whole probe; the body is read fully
            // into memory only to count its bytes.
            if (connection.responseCode != 200) throw IllegalStateException("HTTP ${connection.responseCode}")
            return connection.inputStream.use { it.readBytes().size.toLong() }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        /**
         * Thresholds in kbps, compared with the measured rate in showResult.
         */
        private const val KBPS_1280 = 1500L
        private const val KBPS_960 = 800L
    }
}
