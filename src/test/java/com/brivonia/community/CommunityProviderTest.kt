/*
 * Checks the community provider obtained through ARouterUtil. Given a question id and a text
 * limit, its getQuestionDetail loads that question from the test server and starts
 * QuestionActivity for a result from the host activity, passing the question as a JSON "post"
 * extra. The assertions pin down how each server field is mapped into the PostTagBean the editor
 * receives, with the request code expected to be 130.
 */
package com.brivonia.community

import android.app.Activity
import com.brivonia.apistub.CommunityState
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.ARouterParamBean
import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.utils.fromJson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityProviderTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    @Test
    fun providerLoadsTheQuestionAndOpensTheEditorWithIt() {
        CommunityTestUser.logIn()
        val question = CommunityState.Question(
            "q-provider", CommunityTestUser.USER_KEY, "考试前总是紧张怎么办", "一到考场就手心出汗", 1,
            listOf("31", "34"), 11, "http://a/1.png,,http://a/2.png"
        )
        server.community.questions[question.id] = question
        // A bare Activity is enough as host; the provider's start is recorded on its shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        val provider = ARouterUtil.getCommunityProvider()
        assertNotNull(provider)
        provider!!.getQuestionDetail(host, ARouterParamBean().apply { questionId = question.id; textCount = 500 }, 0)

        // The load is asynchronous. Peeking waits without consuming the recorded start, which the
        // next line then takes.
        idleUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(130, started.requestCode)
        assertEquals(QuestionActivity::class.java.name, started.intent.component?.className)
        val post = started.intent.getStringExtra("post").fromJson(PostTagBean::class.java)!!
        assertEquals(question.id, post.questionId)
        assertEquals(question.title, post.title)
        assertEquals(1, post.type)
        assertEquals(0, post.saveType)
        // textCount comes from the ARouterParamBean, not from the question, and is carried through
        // unchanged.
        assertEquals(500, post.textCount)
        // parentId is passed nowhere. The test expects "3" for the tags "31" and "34", as
        // QuestPresenterTest expects "1" for "11" and "12".
        assertEquals("3", post.parentId)
        assertEquals(listOf("31", "34"), post.secondaryTagIds)
        assertEquals(11, post.topicId)
        // The server keeps the pictures as one comma-joined string with an empty item between. The
        // bean's list keeps the two URLs and drops the empty item.
        assertEquals(listOf("http://a/1.png", "http://a/2.png"), post.pictureList)
    }
}
