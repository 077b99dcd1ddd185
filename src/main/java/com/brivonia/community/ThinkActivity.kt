package com.brivonia.community

import android.view.View
import android.widget.EditText
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.getEmpty
import db.CaUserStore

/**
 * A thought (想法) kept in the drafts box: the drafts box opens it with the draft as JSON under
 * "post". Its text is edited here and saved back to the box, as a thought (saveType 2), on leaving.
 */
class ThinkActivity : TitleActivity<QuestPresenter>(), QuestionView {
    private var post: PostTagBean? = null
    private var editText: EditText? = null

    override fun createPresenter(): QuestPresenter = QuestPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_think

    override fun bindView(view: View) {
        editText = view.findViewById(R.id.et_think)
    }

    override fun initViewAndData() {
        getNavigationBar()?.setTitle("想法")
        post = intent.getStringExtra("post")?.fromJson(PostTagBean::class.java) ?: PostTagBean()
        editText?.setText(getEmpty(post?.detail))
    }

    override fun onPause() {
        super.onPause()
        val detail = editText?.text?.toString().orEmpty()
        val draft = post ?: return
        if (detail.isEmpty() && draft.boxId == 0L) return
        draft.detail = detail
        draft.saveType = 2
        draft.updateTime = System.currentTimeMillis()
        draft.userkey = UserInfoManager.getUserInfo()?.userKey
        CaUserStore.postTagBox()?.put(draft)
    }
}
