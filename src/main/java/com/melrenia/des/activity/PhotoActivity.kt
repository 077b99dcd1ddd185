/*
 * Shows a full-screen launch ad, either an image or a looping video, taken from the serialized
 * "photo" extra, then leaves through route 40. initViewAndData reads the ad into the shared ad
 * field and wires the click handlers, while onWindowFocusChanged starts the skip countdown once
 * that field is set. Every exit path cancels the countdown where one is running and goes through
 * openAdTarget, which routes and finishes. The player built for video ads is muted in onStop,
 * unmuted in onRestart and released in onDestroy.
 */
package com.melrenia.des.activity

import android.os.Bundle
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.kdegrupo.kcr.baselibs.R
import com.kdegrupo.kcr.baselibs.databinding.ActivityPhotoBinding
import com.melrenia.des.base.SampleActivity
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.AdBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.common.uplog.UpPropertyBean
import com.melrenia.des.utils.RxCountDownUtils
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.load
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.viewVisible

class PhotoActivity : SampleActivity() {

    // 屏幕和系统状态栏的显示状态
    override fun isFullScreen(): Boolean = true
    override fun statusBarColorRes() = R.color.transparent
    override fun isTitleEnabled(): Boolean = false

    /**
     * Lazy and shared, so the countdown start and both click handlers cancel the same instance.
     */
    val countDownUtils by lazy { RxCountDownUtils() }
    var binding: ActivityPhotoBinding? = null
        private set

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        binding = ActivityPhotoBinding.bind(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The transition is set before super.onCreate so it applies to this activity's entry.
        overridePendingTransition(R.anim.no_anim, R.anim.fade_out_spalsh)
        super.onCreate(savedInstanceState)
    }

    override fun finish() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out_spalsh)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (player != null) {
            // Released on the main thread that built it; the player refuses other threads.
            player?.release()
        }
    }

    override fun onStop() {
        super.onStop()
        player?.volume = 0f
    }

    override fun onRestart() {
        super.onRestart()
        player?.volume = 1f
    }

    /**
     * Focus can be regained several times, so this flag keeps the countdown to one start; a null
     * ad means the extra was missing and the screen is already finishing.
     */
    private var countdownStarted = false
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && !countdownStarted && ad != null) {
            countdownStarted = true
            // A displayTime that converts to 0 falls back to 3 seconds, e.g. "5" shows "5s 跳过"
            // while "0" shows "3s 跳过".
            var count = ad?.displayTime.toLongOrZero()
            if (count == 0L) {
                count = 3
            }
            binding?.d?.text = "${count}s 跳过"
            countDownUtils.countdown(count, CountdownCallback(count, this))
        }
    }

    private var player: ExoPlayer? = null
    override fun initViewAndData() {
        binding?.d?.toSolidColor(this.colorRes(R.color.alpha_30_black), style = true)

        val bean = UpPropertyBean()
        // When the extra is missing, the code routes at once with an empty extra and skips all
        // view setup.
        val ad = intent.getSerializableExtra("photo") as AdBean?
        if (ad == null) {
            openAdTarget()
            return
        }
        // Stored in the field because onWindowFocusChanged reads it to decide whether to start the
        // countdown.
        this.ad = ad
        // Only "0" loads an image; any other materialType, including null, goes to video playback.
        if (ad.materialType == "0") {
            binding?.b?.load(ad.materialUrl)
        } else {
            playVideoAd(ad)
        }
        // The same bean instance is reused for the show, skip and click logs.
        UpLogHelper.appLog("app_launchAD_show", "app_启动广告_显示", null, bean)
        binding?.d?.setOnClickListener {
            UpLogHelper.appLog("app_launchAD_skip", "app_启动广告_跳过", null, bean)
            countDownUtils.cancel()
            if (!ad?.id.isNullOrEmpty()) {
                // Ad ids are appended to a comma-separated list, e.g. stored "a1" plus id "b2"
                // gives "a1,b2", and an empty list gives just "b2"; an id already present is
                // appended again.
                val idSplit = getSpf().getString("spf_photo_skip_version_split")
                getSpf().putString(
                    "spf_photo_skip_version_split",
                    (if (idSplit.isNullOrEmpty()) "" else "$idSplit,") + ad?.id
                ).commit()
            }
            openAdTarget()
        }
        binding?.e?.setOnClickListener {
            countDownUtils.cancel()
            binding?.e?.isSelected = true
            UpLogHelper.appLog("app_launchAD_click", "app_启动广告_点击", null, bean)
            openAdTarget(ad?.extra.getEmpty())
        }
    }

    /**
     * The default empty extra is used by both skip paths; only the click on e passes the ad's
     * extra.
     */
    fun openAdTarget(extra: String = "") {
        ARouterUtil.openRoute(40, extra)
        finish()
    }

    private var ad: AdBean? = null

    private fun playVideoAd(ad: AdBean) {
        try {
            // 以下为视频播放视图的展示相关操作
            binding?.c?.viewVisible()
            // With playWhenReady true, playback starts on its own after prepare, and
            // REPEAT_MODE_ONE loops the single item.
            player = ExoPlayer.Builder(BaseApplication.getInstance()).build()
            player?.playWhenReady = true
            player?.repeatMode = Player.REPEAT_MODE_ONE
            player?.volume = 1.0f
            // A local filePath takes priority over materialUrl; when both are empty the method
            // returns before prepare, so the player is never attached to c.
            if (!ad.filePath.isNullOrEmpty()) {
                var mediaItem = MediaItem.fromUri(ad.filePath!!)
                player?.setMediaItem(mediaItem)
            } else if (!ad.materialUrl.isNullOrEmpty()) {
                var mediaItem = MediaItem.fromUri(ad.materialUrl!!)
                player?.setMediaItem(mediaItem)
            } else return
            player?.prepare()
            binding?.c?.player = player
        } catch (e: Exception) {
        }
    }
}
