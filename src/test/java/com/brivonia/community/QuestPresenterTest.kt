/*
 * Calls QuestPresenter directly, without a screen, through a QuestionView stub that records toasts
 * and error messages. Every result comes back asynchronously through a callback, so each test sets
 * a local variable inside the callback and waits on it with idleUntil before asserting. The
 * assertions read both the callback results and the server's stored community state.
 */
package com.brivonia.community

import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.PostTagBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The question's request chains: publish, edit, refusals, and the answer codes the editors accept. */
@RunWith(RobolectricTestRunner::class)
class QuestPresenterTest {
    /**
     * Messages are kept in order, so a test can assert with single() that exactly one was shown.
     */
    private val toasts = mutableListOf<String>()
    private val errors = mutableListOf<String>()
    private val view = object : QuestionView {
        override fun showToast(msg: String) {
            toasts += msg
        }

        override fun showErrorMessage(msg: String) {
            errors += msg
        }
    }
    private val presenter = QuestPresenter(view)

    @Before
    fun setUp() {
        CommunityTestUser.logIn()
    }

    /**
     * Every field but the title is fixed, so the title's length alone decides whether the server
     * refuses the question.
     */
    private fun question(title: String) = PostTagBean().apply {
        this.title = title
        detail = "想知道怎样改善"
        type = 0
        secondaryTagIds = listOf("11", "12")
        topicId = 11
    }

    @Test
    fun publishedQuestionReadsBackAndIsEditedThroughItsId() {
        var published: BaseResult<QuestionBean>? = null
        presenter.publishQuestion(question("最近总是失眠怎么办")) { _, result -> published = result }
        idleUntil { published != null }
        // The qid returned on publish is the key for both the detail lookup and the later edit.
        val qid = published!!.data!!.qid!!

        var detail: QuestionDetailBean? = null
        presenter.getQuestionDetail(qid) { detail = it }
        idleUntil { detail != null }
        assertEquals("最近总是失眠怎么办", detail!!.title)
        assertEquals(listOf("11", "12"), detail!!.secondaryTags!!.map { it.id })
        assertEquals("1", detail!!.secondaryTags!!.first().parentId)

        var edited = false
        // Setting questionId turns the same publishQuestion call into an edit, whose callback is
        // expected to receive a null result.
        presenter.publishQuestion(question("最近总是失眠，白天很累").apply { questionId = qid }) { _, result ->
            assertNull(result)
            edited = true
        }
        idleUntil { edited }
        assertEquals("最近总是失眠，白天很累", server.community.questions[qid]!!.title)
    }

    @Test
    fun refusedQuestionIsNotReportedAsPublished() {
        var called = false
        server.calls.clear()
        presenter.publishQuestion(question("太短")) { _, _ -> called = true }
        // The wait requires the publish request to have been made before the toast. This refusal
        // therefore comes from the server, with a different message from QuestionTest's on-screen
        // check.
        idleUntil { server.calls.any { it.path == "wwyy/qa/question/publish" } && toasts.isNotEmpty() }
        assertTrue(!called)
        assertEquals("问题需5~34个字", toasts.single())
    }

    @Test
    fun answerToAMissingQuestionShowsTheServersMessage() {
        var called = false
        // "none" matches no stored question. The server's refusal goes to showErrorMessage, and
        // the callback must never be called.
        presenter.submitAnswer(PostTagBean().apply { questionId = "none"; content = "回答" }) { _, _ -> called = true }
        idleUntil { errors.isNotEmpty() }
        assertTrue(!called)
        assertEquals("问题不存在", errors.single())
    }
}
