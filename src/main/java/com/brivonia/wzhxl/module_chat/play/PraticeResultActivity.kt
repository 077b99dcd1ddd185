/*
 * The practice result: the sub-video and the practiser's clip of each sub-record played side by
 * side (PraticeResultModel), a like for the sub-video, and the practiser's spoken feedback
 * (PraticeFreebackModel): record, play back, post with a text. Opened with the record's "id".
 */
package com.brivonia.wzhxl.module_chat.play

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.databinding.ActivityPraticeResultBinding
import com.melrenia.des.base.SampleActivity
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.widget.dialog.ToastDialog

/**
 * This is the ARouter path the screen is opened by.
 */
@Route(path = "/chat/PraticeResultActivity")
class PraticeResultActivity : SampleActivity() {
    /**
     * It stays null until bindView runs. Until then, render returns early and the listeners' safe
     * calls do nothing.
     */
    private var binding: ActivityPraticeResultBinding? = null

    /**
     * Both lookups are lazy and go through ViewModelProvider, so the two models are scoped to this
     * activity and survive configuration changes.
     */
    val model: PraticeResultModel by lazy { ViewModelProvider(this).get(PraticeResultModel::class.java) }
    val feedbackModel: PraticeFreebackModel by lazy { ViewModelProvider(this).get(PraticeFreebackModel::class.java) }

    /** Redraws while the screen shows, for the recording's time and the players' progress. */
    private val ticker = Handler(Looper.getMainLooper())
    /**
     * The runnable redraws and then reposts itself every 500 ms. It is posted in onResume and
     * removed in onPause, so one chain runs while the screen is in front.
     */
    private val tick = object : Runnable {
        override fun run() {
            render()
            ticker.postDelayed(this, 500)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pratice_result

    override fun isTitleEnabled(): Boolean = true

    override fun bindView(view: View) {
        binding = ActivityPraticeResultBinding.bind(view)
    }

    override fun initViewAndData() {
        getNavigationBar()?.setTitle("练习结果")
        // The players are attached before initData. onChanged lets model updates redraw at once
        // instead of waiting for the next tick.
        binding?.playerOrigin?.player = model.originPlayer
        binding?.playerRecord?.player = model.recordPlayer
        model.onChanged = { render() }
        model.initData(intent.getStringExtra("id").getEmpty())
    }

    override fun initListener() {
        binding?.tvLike?.setOnClickListener { model.like() }
        binding?.tvRecord?.setOnClickListener {
            // playState 1 means a recording is running, so a tap stops it. Otherwise, with
            // permission, feedback playback is paused before recording starts. Without permission,
            // the request's result handler starts recording once access is granted.
            if (feedbackModel.playState == 1) {
                feedbackModel.stopRecording()
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                feedbackModel.playeraudio.pause()
                feedbackModel.startRecording()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD)
            }
            render()
        }
        binding?.tvPlayFeedback?.setOnClickListener {
            if (feedbackModel.isPlaying) {
                feedbackModel.playeraudio.pause()
            } else if (feedbackModel.feedbackPath.isNotEmpty() && feedbackModel.playState != 1) {
                feedbackModel.playState = 3
                feedbackModel.playeraudio.play()
            }
            render()
        }
        binding?.tvPostFeedback?.setOnClickListener {
            // This posts the typed text. The callback shows a success or failure toast and
            // redraws.
            feedbackModel.postfeekback(binding?.etFeedback?.text?.toString().getEmpty()) { ok ->
                ToastDialog.show(getString(if (ok) R.string.play_feedback_done else R.string.play_feedback_failed))
                render()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, because this request code asks for one permission.
        if (requestCode == REQUEST_RECORD && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            feedbackModel.startRecording()
            render()
        }
    }

    override fun onResume() {
        super.onResume()
        ticker.post(tick)
    }

    override fun onPause() {
        super.onPause()
        ticker.removeCallbacks(tick)
        // A recording in progress is ended when the screen leaves the foreground.
        if (feedbackModel.playState == 1) feedbackModel.stopRecording()
    }

    private fun render() {
        val b = binding ?: return
        val detail = PracticeRecordStore.currentDetail()
        b.tvPracticeTitle.text = detail?.videoName.getEmpty()
        renderClips(b.llSubRecords)
        val item = model.playItem
        b.tvPlayState.text = when {
            item == null -> getString(R.string.play_loading)
            else -> getString(R.string.play_playing) + " " + item.customName.getEmpty()
        }
        // The model's progress is a fraction scaled to the bar. For example, 0.25 with a max of
        // 100 gives 25.
        b.progressPlay.progress = (model.progress * b.progressPlay.max).toInt()
        // getOrNull passes null when selectPosition falls outside the list.
        val liked = model.isLiked(model.recordList.getOrNull(model.selectPosition))
        b.tvLike.text = getString(if (liked) R.string.play_liked else R.string.play_like)
        b.tvLike.isSelected = liked

        // The restore runs while the model has no feedback file and is not recording. It needs the
        // record to carry a saved file, or to carry saved text while the model has none. setText
        // then copies the model's text into the box.
        if (detail != null && feedbackModel.feedbackPath.isEmpty() && feedbackModel.playState != 1 &&
            (!detail.feedbackPath.isNullOrEmpty() || (feedbackModel.feedbackContent.isEmpty() && !detail.feedbackContent.isNullOrEmpty()))
        ) {
            feedbackModel.restoreFeedback()
            b.etFeedback.setText(feedbackModel.feedbackContent)
        }
        b.tvFeedbackTime.text = detail?.feedbackTimeShow.getEmpty()
        b.tvRecord.text = getString(if (feedbackModel.playState == 1) R.string.play_record_stop else R.string.play_record_start)
        b.tvRecordDuration.text = feedbackModel.durationText
        b.tvPlayFeedback.text = getString(if (feedbackModel.isPlaying) R.string.play_feedback_pause else R.string.play_feedback_play)
        // The play button stays disabled until a feedback file exists.
        b.tvPlayFeedback.isEnabled = feedbackModel.feedbackPath.isNotEmpty()
    }

    /** One button per sub-record, the selected one marked. */
    private fun renderClips(container: LinearLayout) {
        val list = model.recordList
        // Views are rebuilt only when the count differs. Otherwise each 500 ms redraw just updates
        // the selection marks below.
        if (container.childCount != list.size) {
            container.removeAllViews()
            list.forEachIndexed { index, item ->
                val clip = TextView(this)
                clip.text = item.customName.getEmpty()
                // Padding and margin here are raw pixels, not dp.
                clip.setPadding(24, 12, 24, 12)
                clip.setBackgroundResource(R.drawable.play_clip_bg)
                clip.setTextColor(ContextCompat.getColorStateList(this, R.color.play_clip_text))
                // The loop index is captured, so each button selects its own sub-record.
                clip.setOnClickListener { model.select(index) }
                container.addView(clip, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { marginEnd = 12 })
            }
        }
        for (i in 0 until container.childCount) {
            container.getChildAt(i).isSelected = i == model.selectPosition
        }
    }

    /**
     * The ticker is removed and onChanged detached before super. The view model can outlive this
     * activity, and this stops it from calling render on a destroyed screen.
     */
    override fun onDestroy() {
        ticker.removeCallbacks(tick)
        model.onChanged = null
        super.onDestroy()
    }

    companion object {
        /**
         * This code ties the permission request to its result handler.
         */
        private const val REQUEST_RECORD = 340
    }
}
