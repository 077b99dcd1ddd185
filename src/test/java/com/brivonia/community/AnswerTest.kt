/*
 * Drives the answer editor against the in-process test server. Before each test the test user is
 * logged in and a question is stored on the server. Each test then opens AnswerActivity through
 * its router path with a JSON "post" extra. The checks look at the server's stored answers, the
 * local draft box, the screen's result code and, for the empty case, the server's call log. The
 * three tests cover publishing a new answer, editing an existing one, and refusing an empty answer
 * before any request.
 */
package com.brivonia.community

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.brivonia.apistub.CommunityState
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.utils.toJson
import db.CaUserStore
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

@RunWith(RobolectricTestRunner::class)
class AnswerTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    private lateinit var question: CommunityState.Question

    @Before
    fun setUp() {
        CommunityTestUser.logIn()
        question = CommunityState.Question("q-answer", "someone", "晚上总是睡不着怎么办", "躺下后脑子停不下来", 0, listOf("11"), null, "")
        // The editor receives only the question's id, so the question must be stored here under
        // that id for the editor's title lookup to find it.
        server.community.questions[question.id] = question
    }

    private fun openAnswerRoute(post: PostTagBean): AnswerActivity {
        val app = RuntimeEnvironment.getApplication()
        // Navigation goes through ARouter so the test also checks that "/community/answer"
        // resolves to AnswerActivity. Robolectric only records the started intent, so the activity
        // is then built from that intent and brought up with setup().
        ARouter.getInstance().build("/community/answer").withString("post", post.toJson()).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AnswerActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(AnswerActivity::class.java, intent).setup().get()
    }

    @Test
    fun answerIsDraftedThenPublishedAndTheDraftRemoved() {
        val screen = openAnswerRoute(PostTagBean().apply { questionId = question.id })
        val title = screen.findViewById<TextView>(R.id.tv_answer_title)!!
        // The title arrives asynchronously from the server, so typing waits until the screen shows
        // the seeded question's title.
        idleUntil { title.text.toString() == question.title }

        screen.findViewById<EditText>(R.id.et_answer_content)!!.setText("先试试睡前不看手机")
        // Setting the text alone stores a draft: the box holds exactly one entry right away, with
        // saveType 1, while question drafts carry 0.
        val draft = CaUserStore.postTagBox()!!.getAll().single()
        assertEquals(1, draft.saveType)
        assertEquals(CommunityTestUser.USER_KEY, draft.userkey)

        // Tapping the anonymous option before publishing is why the stored answer's type is
        // expected to be 1.
        screen.findViewById<TextView>(R.id.tv_answer_anonymous)!!.performClick()
        screen.findViewById<TextView>(R.id.tv_answer_publish)!!.performClick()
        // Publishing is asynchronous; the screen finishing marks the end of the request chain.
        idleUntil { screen.isFinishing }

        val answer = server.community.answers.values.single { it.questionId == question.id }
        assertEquals("先试试睡前不看手机", answer.content)
        assertEquals(1, answer.type)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(CaUserStore.postTagBox()!!.getAll().isEmpty())
    }

    @Test
    fun editingLoadsTheAnswerAndSavesTheChange() {
        // The answer belongs to the test user. Passing its id as answerId in the bean makes the
        // editor load it, and the next wait checks for its original content.
        val answer = CommunityState.Answer("a-edit", question.id, CommunityTestUser.USER_KEY, "原来的回答", 0)
        server.community.answers[answer.id] = answer
        val screen = openAnswerRoute(PostTagBean().apply { questionId = question.id; answerId = answer.id })
        val content = screen.findViewById<EditText>(R.id.et_answer_content)!!
        idleUntil { content.text.toString() == "原来的回答" }

        content.setText("改过的回答")
        screen.findViewById<TextView>(R.id.tv_answer_publish)!!.performClick()
        idleUntil { screen.isFinishing }
        // The same Answer object is read back, so the server stub is expected to update the stored
        // answer in place rather than add a new one.
        assertEquals("改过的回答", answer.content)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun emptyAnswerIsRefusedBeforeAnyRequest() {
        val screen = openAnswerRoute(PostTagBean().apply { questionId = question.id })
        idleUntil { screen.findViewById<TextView>(R.id.tv_answer_title)!!.text.isNotEmpty() }
        // Calls are cleared only after the title has loaded, so the question lookup does not
        // count. Any later call on a "wwyy/qa/answer" path would mean the empty text reached the
        // network.
        server.calls.clear()
        screen.findViewById<TextView>(R.id.tv_answer_publish)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(server.calls.none { it.path.startsWith("wwyy/qa/answer") })
        assertTrue(!screen.isFinishing)
    }
}
