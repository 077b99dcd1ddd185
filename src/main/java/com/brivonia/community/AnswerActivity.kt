/*
 * Lets the user write or edit an answer to a question, keeps a local draft in step with the
 * editor, and submits the answer through QuestPresenter. initViewAndData builds one PostTagBean
 * from the "post" extra, or a fresh one, and every handler then reads and changes that same
 * object. The presenter fills in the title and detail, and when answerId is set it replaces the
 * editor text with the server's copy. Each edit writes the post to boxPost through saveAnswer, and
 * a successful submit removes that draft. Back presses go through shouldInterceptBack and
 * saveDraft, which save silently, ask in a dialog, or just close.
 */
package com.brivonia.community

import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.View
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.community.databinding.ActivityAnswerBinding
import com.melrenia.des.base.WanActivity
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.common.uplog.UpPropertyBean
import com.melrenia.des.utils.KeyboardUtil
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.gradientRound
import com.melrenia.des.utils.isInvalidClick
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.getStatusBarHeight
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toInt
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.widget.dialog.DefaultDialog
import com.melrenia.des.widget.listeners.OnTextWatcher
import db.CaUserStore

@Route(path = "/community/answer")
class AnswerActivity : WanActivity<QuestPresenter>(),
    QuestionView {
    private val layoutId: Int = R.layout.activity_answer

    /**
     * Read once, on first access, and 0 when the extra is absent. The value 1 skips the save
     * dialog in saveDraft, always routes back through saveDraft, and allows the web jump after a
     * submit.
     */
    val soure by lazy { intent.getIntExtra("soure", 0) }

    /**
     * initViewAndData guarantees this is non-null afterwards, so the later null checks only guard
     * against use before that call.
     */
    var post: PostTagBean? = null
        private set
    /**
     * Parsed from the same extra as post but as a separate object, so edits to post never reach
     * it.
     */
    private var originalPost: PostTagBean? = null
    val boxPost by lazy {
        CaUserStore.postTagBox()
    }

    // Stores the current answer in the local draft box
    private fun saveAnswer(isFinish: Boolean, isToast: Boolean) {
        post?.type = binding?.h?.isSelected.toInt()
        post?.saveType = 1
        post?.updateTime = System.currentTimeMillis()
        post?.userkey = UserInfoManager.getUserInfo()?.userKey
        boxPost?.put(post)
        if (isToast)
            showToast("已保存")
        if (isFinish)
            finish()
    }

    /**
     * A single instance that later steps fill with qid, name and aid, so each event carries
     * whatever fields earlier steps have set.
     */
    private val upPropertyBean by lazy {
        UpPropertyBean()
    }


    override fun createPresenter(): QuestPresenter {
        return QuestPresenter(this)
    }

    var binding: ActivityAnswerBinding? = null
        private set

    override fun bindView(view: View) {
        super.bindView(view)
        binding = ActivityAnswerBinding.bind(view)
    }

    override fun getLayoutId(): Int = layoutId

    override fun onStop() {
        super.onStop()
        binding?.b?.clearFocus()
    }


    override fun initListener() {
        super.initListener()
        binding?.m?.setOnClickListener {
            UpLogHelper.logEvent(
                "qna_answer_save_draft",
                "回复页_点击存草稿",
                upPropertyBean = upPropertyBean
            )
            saveDraft(true)
        }
        binding?.h?.setOnClickListener {
            UpLogHelper.logEvent(
                "qna_detail_select_anonymous",
                "回复页_勾选匿名",
                upPropertyBean = upPropertyBean
            )
            // Only flips the selection; the state is read later, when saving or submitting.
            binding?.h?.isSelected = !binding?.h?.isSelected.toBooleanNonNull()
        }
        binding?.n?.isInvalidClick {
            // type is refreshed before validation, so a toggle made after the last edit still
            // reaches the submitted post.
            post?.type = binding?.h?.isSelected.toInt()
            val content = post?.content.getEmpty()
            if (content.isEmpty()) {
                showToast("请输入你的问答")
                return@isInvalidClick
            }
            // Checks the stored content, which matches the editor because afterTextChanged copies
            // every edit into post. For example, 1001 characters against the default limit of 1000
            // is rejected here.
            if (post?.content?.length.toIntOrZero() > post?.textCount.toIntOrZero()) {
                showToast("请保持在${post?.textCount}字以内")
                return@isInvalidClick
            }
            UpLogHelper.logEvent(
                "qna_answer_submit",
                "回复页_点击发布",
                upPropertyBean = upPropertyBean
            )
            getPresenter()?.submitAnswer(post) { s, user ->
                upPropertyBean.aid = post?.answerId
                UpLogHelper.logEvent(
                    "qna_detail_answer",
                    "回复页_发布成功",
                    upPropertyBean = upPropertyBean
                )
                eventPost(180)
                // The draft is removed before finishing, so a submitted answer does not come back
                // as a draft.
                boxPost?.remove(post)
                if (soure == 1 && !user?.data?.id.isNullOrEmpty()) {

                    "#/qna/answer?aid=${user?.data?.id}".jumpUrlWeb(this@AnswerActivity)

                }
                // The string from the submit callback is returned to the caller under "result"
                // with RESULT_OK.
                val intent = Intent()
                intent.putExtra("result", s.getEmpty())
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        binding?.j?.setOnClickListener {
            // With no post there is nothing to tag, so the tap is ignored.
            val tagPost = post ?: return@setOnClickListener

            // The keyboard is hidden while the popup is showing; focus and the keyboard return to
            // b when the popup is dismissed.
            hideKeyboard(binding?.b)


            val popupWindow = PostTagPopupWindow(this, tagPost)
            popupWindow.show()
            popupWindow.setOnDismissListeners {
                binding?.b?.requestFocus()
                showKeyboard(binding?.b)
            }
        }
    }

    override fun initViewAndData() {
        UpLogHelper.logEvent(
            "qna_answer_question",
            "回复页_访问",
            upPropertyBean = upPropertyBean
        )
        binding?.q?.layoutParams?.height = getStatusBarHeight()
        binding?.d?.setOnClickListener {
            onBackPressedFinish()
        }

        if (intent.hasExtra("post")) {
            // The extra is parsed twice so that post and originalPost are distinct objects.
            post =
                intent.getStringExtra("post")?.fromJson(PostTagBean::class.java)
            originalPost =
                intent.getStringExtra("post")?.fromJson(PostTagBean::class.java)
        }
        if (post == null)
            post = PostTagBean()
        // A missing or non-positive limit becomes 1000, so both the counter and the submit check
        // always have a positive bound.
        if (post?.textCount.toIntOrZero() <= 0)
            post?.textCount = 1000
        if (post?.placeholder.isNullOrEmpty())
            binding?.b?.hint = "请针对该问题尽可能详细地描述你的观点、感受…"
        else
            binding?.b?.hint = post?.placeholder

        upPropertyBean.qid = post?.questionId
        // The cursor is placed at the end of the loaded text, and the counter reads, for example,
        // "120/1000".
        binding?.b?.setText(post?.content.getEmpty())
        binding?.b?.setSelection(post?.content.getEmpty().length)
        binding?.i?.text = "${post?.content?.length.toIntOrZero()}/${post?.textCount}"
        binding?.n?.gradientRound(
            Color.parseColor("#7591FF"),
            Color.parseColor("#6685FF")
        )
        binding?.m?.toSolidColor(Color.parseColor("#1A6B89FF"), dip(20))
        // This runs asynchronously and sets title and detail on the post, so the next automatic
        // save stores them too.
        getPresenter()?.getQuestionDetail(post?.questionId) {
            post?.title = it.title
            upPropertyBean.name = it.title
            post?.detail = it.detail
            binding?.k?.text = Html.fromHtml(it.title)


        }
        // Only runs for an existing answer. The server's text replaces the loaded draft, and if it
        // arrives after the watcher is registered, that setText also updates post.content and
        // saves the draft.
        post?.answerId?.let {
            upPropertyBean.aid = post?.answerId
            getPresenter()?.getAnswerDetail(it) {
                val content = Html.fromHtml(it?.content)
                binding?.b?.setText(content)
                binding?.b?.setSelection(content.length)
                binding?.h?.isSelected = it?.type.toBooleanNonNull()
                binding?.i?.text = "${content.length.toIntOrZero()}/${post?.textCount}"
            }
        }

        KeyboardUtil.setViewVisiableListener(binding?.e, binding?.c)
        // Registered after the initial setText, so showing the loaded draft does not immediately
        // save it again.
        binding?.b?.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String?) {
                val length = s?.length.toIntOrZero()

                val spannedString = buildSpannedString {
                    // The count turns red past the limit, for example 1001 of 1000, but typing is
                    // not blocked; only submit enforces the limit.
                    if (length > post?.textCount.toIntOrZero()) {
                        color(Color.RED) { append(length.toString()) }
                    } else
                        append(length.toString())
                    append("/${post?.textCount}")
                }
                binding?.i?.text = spannedString
                post?.content = s
                saveAnswer(false, false)
            }
        })


        binding?.b?.isFocusable = true
        binding?.b?.isFocusableInTouchMode = true
        binding?.b?.requestFocus()
    }


    /**
     * With content and isFinish, soure 1 saves and closes without asking. Otherwise a dialog
     * appears where "save" saves and closes, and the other choice deletes the autosaved draft and
     * closes. With content but no isFinish, it saves with a toast. With no content, it closes when
     * finishing and shows a toast otherwise.
     */
    private fun saveDraft(isFinish: Boolean) {
        if (post?.content.getEmpty().isNotEmpty()) {
            if (isFinish) {
                if (soure == 1) {
                    saveAnswer(isFinish, true)
                } else {
                    DefaultDialog(this).setContent(
                        leftText = "保存", rightText = "不保存",
                        title = "是否保存为草稿", rightColor = Color.RED
                    ) {
                        if (it)
                            saveAnswer(isFinish, true)
                        else {
                            boxPost?.remove(post)
                            finish()
                        }
                    }.show()
                }

            } else {
                saveAnswer(isFinish, true)
            }
        } else {
            if (isFinish) {
                finish()
            } else {
                showToast("请输入你的问答")
            }
        }

    }

    private val isBackIntercepted = false
    override fun shouldInterceptBack(): Boolean {
        // RESULT_CANCELED is set first, so leaving by back never reports a result. Editing an
        // existing answer with soure other than 1 defers to the base behaviour. Every other case
        // consumes the back press, and saveDraft(true) then finishes directly or through the
        // dialog.
        setResult(RESULT_CANCELED)
        if (soure != 1 && !post?.answerId.isNullOrEmpty()) {
            return super.shouldInterceptBack()
        } else {
            super.shouldInterceptBack()
            saveDraft(true)
            return true
        }
    }

    override fun isFitsSystemWindows(): Boolean {
        return isBackIntercepted
    }

}
