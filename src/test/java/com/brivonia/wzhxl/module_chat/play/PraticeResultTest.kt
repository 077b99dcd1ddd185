/*
 * Drives the practice-result screen against the server object. Each test stores a practice record
 * on the server, opens the screen through its ARouter route and waits until the screen's model
 * picks a clip to play. The tests then check the files that are fetched and kept, the two players,
 * likes, the ownership check, and the voice-feedback flow: recording, the length check, posting
 * and replay. setUp gives every test the same logged-in user, empty preferences, 3-second media
 * and the microphone permission. The helpers open and text are shared by all tests.
 */
package com.brivonia.wzhxl.module_chat.play

import android.Manifest
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.brivonia.apistub.addPracticeRecord
import com.brivonia.listener.TestServer
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.brivonia.wzhxl.module_chat.R
import com.melrenia.des.utils.getSpf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import androidx.media3.exoplayer.ExoPlayer
import unnamed.PreferencesDataStoreManager

@RunWith(RobolectricTestRunner::class)
class PraticeResultTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    private lateinit var userKey: String

    @Before
    fun setUp() {
        // The server object and the preferences outlive a single test, so these flags are set
        // again before each one.
        server.maintenance = false
        getSpf().putBoolean("spf_agree", false).commit()
        // The key of the logged-in user is kept so records can be created for this user and likes
        // checked against it.
        userKey = TestServer.loginAs("13800000001").userKey!!
        // Clearing the kept paths makes the first open in every test fetch the sub-videos;
        // keptFilesAreUsedAgainAndAnotherClipIsChosen relies on paths saved only within that test.
        PreferencesDataStoreManager.clearAll()
        // The device's decoders: every file plays for 3 s.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // Without this grant the record button in the feedback tests could not start the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** Opens the screen through its route, /chat/PraticeResultActivity, with the record's id. */
    private fun open(id: Int): ActivityController<PraticeResultActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Going through the real route also covers the route table and the string extra "id".
        // Under Robolectric the navigation only records the started intent, which is taken back on
        // the next line.
        ARouter.getInstance().build("/chat/PraticeResultActivity").withString("id", id.toString()).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        // Fails early if the route leads to another class, before the intent is used to build the
        // activity.
        assertEquals(PraticeResultActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(PraticeResultActivity::class.java, intent).setup()
    }

    /**
     * The !! makes a missing view fail the test at once instead of passing a null on.
     */
    private fun text(activity: PraticeResultActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun resultFetchesTheFilesPlaysTheFirstClipBesideItsSubVideoAndLikes() {
        val id = server.addPracticeRecord(userKey, "呼吸练习", listOf("第一段", "第二段"))
        val activity = open(id).get()
        // This wait gets a larger limit because the first open downloads both sub-video files
        // before playItem is set.
        idleUntil(20_000) { activity.model.playItem != null }

        val item = activity.model.playItem!!
        assertEquals("第一段", item.customName)
        // Non-empty files prove that both downloads were really written, not only named.
        assertTrue(File(item.originVideoPath!!).length() > 0)
        assertTrue(File(item.recordPath!!).length() > 0)
        // The origin player must hold the downloaded original video and the record player the
        // recording, each matched by its URI string against the item's paths.
        val origin = activity.model.originPlayer as ExoPlayer
        assertEquals(item.originVideoPath, origin.currentMediaItem!!.uri.toString())
        assertEquals(item.recordPath, (activity.model.recordPlayer as ExoPlayer).currentMediaItem!!.uri.toString())
        assertEquals("呼吸练习", text(activity, R.id.tv_practice_title))
        // Both sub-videos were fetched and kept, for the next time.
        assertEquals(2, server.calls.count { it.path == "wwyy/course/getVideoPlayUrl" && it.params["videoId"]!!.startsWith("mv$id") })
        // The path is kept under the material id, the key a later open looks up to skip the
        // download.
        assertEquals(item.originVideoPath, PreferencesDataStoreManager.getSavePath(item.materialId!!))

        // The like button updates asynchronously: the label changes to play_liked, and the server
        // lists this user's key under the clip's subVideoId.
        activity.findViewById<TextView>(R.id.tv_like)!!.performClick()
        idleUntil { text(activity, R.id.tv_like) == activity.getString(R.string.play_liked) }
        assertTrue(userKey in server.play.likes[item.subVideoId]!!)
    }

    @Test
    fun keptFilesAreUsedAgainAndAnotherClipIsChosen() {
        val id = server.addPracticeRecord(userKey, "放松练习", listOf("一", "二"))
        val first = open(id)
        idleUntil(20_000) { first.get().model.playItem != null }
        // The first screen is fully destroyed, so the second open has nothing live from it and can
        // only use what was kept.
        first.pause().stop().destroy()
        // Clearing the call log makes the counts below see only the second open's calls.
        server.calls.clear()

        val activity = open(id).get()
        idleUntil { activity.model.playItem != null }
        // No play-URL call and no download disposable mean the kept files were used as they are.
        assertEquals(0, server.calls.count { it.path == "wwyy/course/getVideoPlayUrl" })
        assertNull(activity.model.downloadDisposable)

        val clips = activity.findViewById<android.widget.LinearLayout>(R.id.ll_sub_records)!!
        // Child 1 is the second clip, "二". The tap switches playItem right away, since it is
        // asserted without waiting, and marks that row selected.
        clips.getChildAt(1).performClick()
        assertEquals("二", activity.model.playItem!!.customName)
        assertTrue(clips.getChildAt(1).isSelected)
    }

    @Test
    fun aRecordOfAnotherUserIsRefusedWithTheServersMessage() {
        // The record belongs to another user key, so the server refuses it and its message is
        // shown as a toast.
        val id = server.addPracticeRecord("someone-else", "呼吸练习", listOf("第一段"))
        val activity = open(id).get()
        idleUntil { ShadowToast.getTextOfLatestToast() == "练习记录不存在" }
        assertNull(activity.model.playItem)
        // The sub-list for "v$id" is never requested, so the screen stops after the refusal.
        assertEquals(0, server.calls.count { it.path == "wwyy/course/dp/video/subList" && it.params["videoId"] == "v$id" })
    }

    @Test
    fun feedbackIsRecordedPostedWithItsTextAndKept() {
        val id = server.addPracticeRecord(userKey, "呼吸练习", listOf("第一段"))
        val activity = open(id).get()
        idleUntil(20_000) { activity.model.playItem != null }
        // From the asserts below, playState is 0 before recording or after a refused clip, 1 while
        // recording and 2 once a clip is accepted.
        val feedback = activity.feedbackModel

        activity.findViewById<TextView>(R.id.tv_record)!!.performClick()
        assertEquals(1, feedback.playState)
        // What the microphone gives while the recorder runs.
        File(feedback.recordPath!!).writeBytes(ByteArray(4096) { it.toByte() })
        // Waiting a little over one second lets the clip pass the length check; the next test
        // trips that check by clicking twice without waiting.
        Thread.sleep(1100)
        activity.findViewById<TextView>(R.id.tv_record)!!.performClick()
        assertEquals(2, feedback.playState)
        // An accepted clip's path becomes the feedback path that is posted and replayed.
        assertEquals(feedback.recordPath, feedback.feedbackPath)

        activity.findViewById<android.widget.EditText>(R.id.et_feedback)!!.setText("呼吸慢了下来")
        activity.findViewById<TextView>(R.id.tv_post_feedback)!!.performClick()
        // The done toast appears only after the upload and the post have both finished, so the
        // server-side asserts follow it.
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.play_feedback_done) }

        val record = server.play.records[id]!!
        assertEquals("呼吸慢了下来", record.feedbackContent)
        // The clip was uploaded first: the stored media URL points under the server's files/ path.
        assertTrue(record.feedbackMediaUrl!!.startsWith(server.url + "files/"))
        // The current detail keeps the local clip path under its feedbackKey, so replay can use
        // the file without fetching it.
        val detail = PracticeRecordStore.currentDetail()!!
        assertEquals(feedback.recordPath, PreferencesDataStoreManager.getSavePath(detail.feedbackKey!!))
        assertTrue(text(activity, R.id.tv_feedback_time).startsWith("发布时间："))

        activity.findViewById<TextView>(R.id.tv_play_feedback)!!.performClick()
        // Tapping play must actually start playback of the kept clip.
        idleUntil { feedback.isPlaying }
    }

    @Test
    fun aClipOfOneSecondOrLessIsRefusedAndNothingIsPostedWithoutAClip() {
        val id = server.addPracticeRecord(userKey, "呼吸练习", listOf("第一段"))
        val activity = open(id).get()
        idleUntil(20_000) { activity.model.playItem != null }
        val feedback = activity.feedbackModel

        val record = activity.findViewById<TextView>(R.id.tv_record)!!
        record.performClick()
        File(feedback.recordPath!!).writeBytes(ByteArray(4096) { it.toByte() })
        // The second click comes at once, so the clip is one second or shorter and is refused.
        // playState goes back to 0, feedbackPath becomes "" and the play button is disabled.
        record.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "录音时间太短，请重录" }
        assertEquals(0, feedback.playState)
        assertEquals("", feedback.feedbackPath)
        assertFalse(activity.findViewById<TextView>(R.id.tv_play_feedback)!!.isEnabled)

        // Posting now sends neither the refused clip nor the text alone.
        server.calls.clear()
        activity.findViewById<android.widget.EditText>(R.id.et_feedback)!!.setText("只有文字")
        activity.findViewById<TextView>(R.id.tv_post_feedback)!!.performClick()
        // The sleep plus an idleUntil that holds at once lets any pending work run. Only then is
        // it certain that no upload and no feedback post were sent.
        Thread.sleep(500)
        idleUntil { true }
        assertEquals(0, server.calls.count { it.path == "wwyy/course/uploadFile" || it.path == "wwyy/course/dp/practice/feedback" })
    }
}
