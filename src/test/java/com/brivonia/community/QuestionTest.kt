/*
 * Drives the question editor opened through ARouter. One test fills in title, content, tags,
 * anonymity and a picture, then publishes. The other test checks that a short title is refused on
 * the device. Around each test the user is logged in and a subscriber on the default EventBus
 * records the what codes of posted MessageEvents. The publish test checks the stored question, the
 * upload size, the event, the result code and that the draft box is emptied.
 */
package com.brivonia.community

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.melrenia.des.utils.MessageEvent
import db.CaUserStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QuestionTest {
    class Events {
        val whats = mutableListOf<Int>()

        @Subscribe
        fun on(event: MessageEvent) {
            whats += event.what
        }
    }

    private val events = Events()

    @Before
    fun setUp() {
        CommunityTestUser.logIn()
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() {
        // The default EventBus outlives the test, so the subscriber is removed or it would stay
        // registered into later tests.
        EventBus.getDefault().unregister(events)
        closeScreens()
    }

    private fun openQuestionRoute(): QuestionActivity {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/community/question").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(QuestionActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(QuestionActivity::class.java, intent).setup().get()
    }

    /**
     * A RecyclerView has no child views in this test until it is measured and laid out. The fixed
     * 1080 by 2000 bounds give the rows room, and idling runs posted binding before the view
     * holder at position is looked up and clicked.
     */
    private fun RecyclerView.clickItem(position: Int) {
        measure(0, 0)
        layout(0, 0, 1080, 2000)
        shadowOf(Looper.getMainLooper()).idle()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun questionWithTagsAndPictureIsPublishedAndItsDraftRemoved() {
        val screen = openQuestionRoute()
        val parents = screen.findViewById<RecyclerView>(R.id.rv_parent_tag)!!
        // Waits for the parent tags to load from the server before anything is typed or tapped.
        idleUntil { (parents.adapter?.itemCount ?: 0) > 0 }

        screen.findViewById<EditText>(R.id.et_title)!!.setText("最近总是失眠怎么办")
        screen.findViewById<EditText>(R.id.et_content)!!.setText("躺下两个小时还睡不着")
        // Selecting parent 1 fills rv_tag with its child tags. Children 0 and 2 are expected to be
        // ids "21" and "23", as the draft and the stored question show.
        parents.clickItem(1)
        val children = screen.findViewById<RecyclerView>(R.id.rv_tag)!!
        children.clickItem(0)
        children.clickItem(2)
        screen.findViewById<TextView>(R.id.tv_anonymous)!!.performClick()
        // The draft is written as fields change, so exactly one draft with saveType 0 already
        // exists before publishing.
        val draft = CaUserStore.postTagBox()!!.getAll().single()
        assertEquals(0, draft.saveType)
        assertEquals(listOf("21", "23"), draft.secondaryTagIds)

        // With the media permission granted, tapping add-picture goes straight to the picker,
        // whose start is then read back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        screen.findViewById<android.view.View>(R.id.iv_add_pic)!!.performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The picture's bytes are copied from a resource file, so the upload has real content
        // whose length can be compared with the server's stored upload.
        val picture = File(screen.cacheDir, "sleep.png").apply { writeBytes(File("src/main/res/mipmap/ic_add.png").readBytes()) }
        // Delivers the picker's result as if the user had chosen the file's Uri.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        screen.findViewById<TextView>(R.id.tv_publish)!!.performClick()
        idleUntil { screen.isFinishing }

        val question = server.community.questions.values.single { it.title == "最近总是失眠怎么办" }
        assertEquals(listOf("21", "23"), question.secondaryTagIds)
        assertEquals(1, question.type)
        assertTrue(question.pictures.contains("sleep.png"))
        assertEquals(picture.length().toInt(), server.community.uploads.values.single().size)
        // Publishing is expected to post a MessageEvent whose what is 180.
        assertTrue(events.whats.contains(180))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(CaUserStore.postTagBox()!!.getAll().isEmpty())
    }

    @Test
    fun tooShortTitleIsRefusedBeforeAnyRequest() {
        val screen = openQuestionRoute()
        val parents = screen.findViewById<RecyclerView>(R.id.rv_parent_tag)!!
        idleUntil { (parents.adapter?.itemCount ?: 0) > 0 }
        server.calls.clear()

        // "失眠" has two characters, below the 5 minimum that the expected toast states.
        screen.findViewById<EditText>(R.id.et_title)!!.setText("失眠")
        screen.findViewById<EditText>(R.id.et_content)!!.setText("睡不着")
        screen.findViewById<TextView>(R.id.tv_publish)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("你的问题字数不够哟，\n需5~34字符", ShadowToast.getTextOfLatestToast())
        // An empty call log shows the refusal happened before any request.
        assertTrue(server.calls.isEmpty())
        assertTrue(!screen.isFinishing)
    }
}
