/*
 * Shows the signed-in user's saved drafts from a local ObjectBox store, lets the user delete a
 * draft, and reopens a draft in the editor that matches its type. onResume re-queries the store
 * every time the screen becomes visible, so the list picks up edits made in the editors. Older
 * records that have no saveType are given one before they are shown. The adapter builds each card
 * and registers the delete icon and the card body as child click targets, which the handler in
 * initListener then dispatches on.
 */
package com.brivonia.community

import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseViewHolder
import com.brivonia.community.databinding.ActivityDraftBinding
import com.brivonia.community.databinding.ItemDraftBinding
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.common.model.PostTagBean_
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.createAdapter
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.fillIntentArguments
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.toJson
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.viewShow
import dateutil.DateUtils
import io.objectbox.query.QueryBuilder
import db.CaUserStore

/**
 * des: 草稿箱
 */
@Route(path = "/community/draft")
class DraftActivity : TitleActivity<QuestPresenter>(), QuestionView {
    /**
     * Stays null until bindView runs; initView reaches the RecyclerView through safe calls.
     */
    private var binding: ActivityDraftBinding? = null
    override fun getLayoutId(): Int = R.layout.activity_draft

    /**
     * Created on first use, either by the query in onResume or by a delete click.
     */
    val boxPost by lazy {
        CaUserStore.postTagBox()
    }
    private var draftAdapter = createAdapter(R.layout.item_draft) { helper: BaseViewHolder, item: PostTagBean, view: View ->
        val draft = ItemDraftBinding.bind(view)
        // Registering both child views is what routes their taps to the
        // setOnItemChildClickListener handler in initListener.
        helper.addOnClickListener(R.id.img_draft_dele)
        helper.addOnClickListener(R.id.con_draft)
        // updateTime is stored as a string and read as milliseconds, with an unparseable value
        // becoming 0. A draft from the current year shows like "03月05日 14:20"; one from another
        // year also gets the year prefix.
        val keys = item.updateTime.toLongOrZero()
        draft.conDraft.toSolidColor(Color.WHITE, dip(6))
        if (DateUtils.isSameYear(keys, System.currentTimeMillis())) {
            draft.tvDraftTime.text = DateUtils.format(
                keys,
                "MM月dd日 HH:mm"
            )
        } else {
            draft.tvDraftTime.text = DateUtils.format(keys, "yyyy年MM月dd日 HH:mm")
        }
        // The title is parsed as HTML and hidden when it is null or empty.
        draft.tvDraftTitle.text = Html.fromHtml(getEmpty(item.title))
        draft.tvDraftTitle.viewShow(!item.title.isNullOrEmpty())
        //type,0 问题 1 回答 2 想法
        val labelTextColor: Int
        val labelBgColor: Int
        // saveType chooses the text source: questions and thoughts show detail, while answers show
        // content. Each label background is the text colour with a 0x1A alpha prefix, so it is a
        // faint tint of the same hue.
        when (item.saveType) {
            0 -> {
                draft.tvDraftDetail.text = getEmpty(item.detail)
                draft.tvDraftDetail.viewShow(!item.detail.isNullOrEmpty())
                draft.tvDraftType.text = "提问"
                labelBgColor = Color.parseColor("#1A6685FF")
                labelTextColor = Color.parseColor("#6685FF")
            }

            1 -> {
                draft.tvDraftDetail.text = getEmpty(item.content)
                draft.tvDraftDetail.viewShow(!item.content.isNullOrEmpty())
                draft.tvDraftType.text = "回答"
                labelBgColor = Color.parseColor("#1A00CBA2")
                labelTextColor = Color.parseColor("#00CBA2")
            }

            2 -> {
                draft.tvDraftDetail.text = getEmpty(item.detail)
                draft.tvDraftDetail.viewShow(!item.detail.isNullOrEmpty())
                draft.tvDraftType.text = "想法"
                labelBgColor = Color.parseColor("#1AFFA418")
                labelTextColor = Color.parseColor("#FFA418")

            }

            else -> {
                //不展示标签
                labelBgColor = Color.TRANSPARENT
                // For a null or unknown saveType, both colours are transparent, so the label is
                // invisible.
                labelTextColor = Color.TRANSPARENT
            }
        }
        // Every branch assigns both vals, so these two calls always style the label.
        draft.tvDraftType.toSolidColor(labelBgColor, dip(4))
        draft.tvDraftType.setTextColor(labelTextColor)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        binding = ActivityDraftBinding.bind(view)
    }

    override fun createPresenter(): QuestPresenter {
        return QuestPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        // Matches drafts to the current user's key, ignoring case, and uses an empty key when
        // there is no user info.
        var mList = boxPost?.query()?.equal(
            PostTagBean_.userkey,
            getEmpty(UserInfoManager.getUserInfo()?.userKey),
            QueryBuilder.StringOrder.CASE_INSENSITIVE
        )?.build()?.find()

        //兼容老的草稿箱数据
        mList?.forEach { _postDraft ->
            if (_postDraft.saveType == null) {
                // A legacy draft is classed by isQuestion: true becomes a question (0), and
                // anything else becomes an answer (1).
                if (_postDraft.isQuestion) {
                    _postDraft.saveType = 0
                } else {
                    _postDraft.saveType = 1
                }
                // Writing the migrated value back means later loads skip this record.
                boxPost?.put(_postDraft)
            }
        }
        // The query result is copied into a fresh list, so a null result becomes an empty adapter
        // list.
        val list = ArrayList<PostTagBean>()
        if (!mList.isNullOrEmpty()) {
            list.addAll(mList)
        }
        draftAdapter.setNewData(list.toMutableList())
        if (list.isEmpty()) {
            showEmptyView("467", "暂无草稿")
        }
    }

    override fun initListener() {
        super.initListener()
        UpLogHelper.logEvent("qna_profile_draft_visit", "我的社区_草稿箱_访问")
        // A delete or card tap arrives here with the adapter position of the tapped row.
        draftAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is PostTagBean) {
                when (view.id) {
                    R.id.img_draft_dele -> {
                        // The draft is removed from the store first and then from the list.
                        // Deleting the last draft brings up the empty view.
                        boxPost?.remove(item)
                        adapter.remove(position)
                        if (adapter.data.isNullOrEmpty()) {
                            showEmptyView("467", "暂无草稿")
                        }
                    }
                    R.id.con_draft -> {
                        // Each type opens its own editor with the draft as JSON under "post" and
                        // "soure" set to 1. Any other saveType ignores the tap.
                        when (item.saveType) {
                            //问题
                            0 -> {
                                val intent = Intent(this, QuestionActivity::class.java)
                                fillIntentArguments(
                                    intent,
                                    arrayOf<Pair<String, Any?>>("post" to item.toJson(), "soure" to 1)
                                )
                                startActivity(intent)
                            }
                            //回答
                            1 -> {
                                val intent = Intent(this, AnswerActivity::class.java)
                                fillIntentArguments(
                                    intent,
                                    arrayOf<Pair<String, Any?>>("post" to item.toJson(), "soure" to 1)
                                )
                                startActivity(intent)
                            }
                            //想法
                            2 -> {
                                val intent = Intent(this, ThinkActivity::class.java)
                                fillIntentArguments(
                                    intent,
                                    arrayOf<Pair<String, Any?>>("post" to item.toJson(), "soure" to 1)
                                )
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initViewAndData() {
        getNavigationBar()?.setTitle("问答草稿箱")
        // The adapter is attached here; without a binding, the list is never shown.
        binding?.rvDraft?.layoutManager = LinearLayoutManager(this)
        binding?.rvDraft?.adapter = draftAdapter
    }
}
