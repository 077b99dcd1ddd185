/*
 * Checks the draft box shared by the question and answer editors. Typing into each editor stores
 * one draft. DraftActivity lists both drafts, deleting a row removes that draft from CaUserStore,
 * and tapping the remaining row reopens the question editor with the saved content. Screens are
 * opened through their ARouter paths, as in the other community tests, and closed after each test
 * by closeScreens.
 */
package com.brivonia.community

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.brivonia.apistub.CommunityState
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.toJson
import db.CaUserStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DraftTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    /**
     * Builds the ARouter card for path and adds the JSON "post" extra only when a bean is given.
     * It then checks that the recorded intent targets type, and creates and sets up that activity
     * from the intent.
     */
    private fun <T : android.app.Activity> open(path: String, type: Class<T>, post: PostTagBean? = null): T {
        val app = RuntimeEnvironment.getApplication()
        val card = ARouter.getInstance().build(path)
        if (post != null) card.withString("post", post.toJson())
        card.navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun draftsOfBothEditorsAreListedDeletedAndReopened() {
        CommunityTestUser.logIn()
        val question = CommunityState.Question("q-draft", "someone", "工作压力大怎么办", "", 0, listOf("32"), null, "")
        server.community.questions[question.id] = question

        // Both editors stay open without publishing; the text change alone writes each draft.
        val asking = open("/community/question", QuestionActivity::class.java)
        asking.findViewById<EditText>(R.id.et_title)!!.setText("总是担心考试考不好")
        val answering = open("/community/answer", AnswerActivity::class.java, PostTagBean().apply { questionId = question.id })
        answering.findViewById<EditText>(R.id.et_answer_content)!!.setText("可以试试运动")

        val box = open("/community/draft", DraftActivity::class.java)
        val list = box.findViewById<RecyclerView>(R.id.rv_draft)!!
        // Idling the main looper applies the list's load posted during setup before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, list.adapter!!.itemCount)
        val rows = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // Rows are expected with the question draft first and the answer draft second, labelled
        // "提问" and "回答".
        assertEquals(listOf("提问", "回答"), rows.map { it.findViewById<TextView>(R.id.tv_draft_type)!!.text.toString() })
        assertEquals("总是担心考试考不好", rows[0].findViewById<TextView>(R.id.tv_draft_title)!!.text.toString())

        // Deleting the answer row at position 1 leaves only the draft with saveType 0, the
        // question's.
        rows[1].findViewById<android.view.View>(R.id.img_draft_dele)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(listOf(0), CaUserStore.postTagBox()!!.getAll().map { it.saveType })

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.con_draft)!!.performClick()
        // The editor is started from the draft box rather than from a route. The expected "soure"
        // extra of 1, together with the draft carried in "post", is what it receives.
        val editor = shadowOf(box).nextStartedActivity
        assertEquals(QuestionActivity::class.java.name, editor.component?.className)
        assertEquals(1, editor.getIntExtra("soure", 0))
        assertEquals("总是担心考试考不好", editor.getStringExtra("post").fromJson(PostTagBean::class.java)!!.title)
        idleUntil { true }
    }
}
