/*
 * Runs the ask-a-question screen. The user writes a title and body, picks a parent category and up
 * to four child tags, and can add an optional topic, an anonymous flag and up to six pictures,
 * then either publishes or keeps a draft. Every edit calls handleExit(false, false), which copies
 * the form into postTag and puts it in the CaUserStore post-tag box, so the draft is saved
 * continuously. initViewAndData restores a draft passed as JSON, then loads tags and topics
 * through the presenter and re-marks the saved choices. Publishing validates the form, uploads
 * newly picked pictures, stores the joined picture URLs in postTag and hands postTag to the
 * presenter; onPublishResult then removes the stored draft and closes the screen.
 */
package com.brivonia.community

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.text.color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.flexbox.FlexboxLayoutManager
import com.brivonia.community.databinding.ActivityQuestionBinding
import com.brivonia.community.databinding.ItemCommentPicQuestionBinding
import com.melrenia.des.base.BaseAdapter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.base.WanActivity
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.model.JsCallCommentBean
import com.melrenia.des.common.model.JsCallPhotoBrowserBean
import com.melrenia.des.common.model.PicBean
import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.common.uplog.UpPropertyBean
import com.melrenia.des.utils.KeyboardUtil
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.addPhoto
import com.melrenia.des.utils.compressAndUp
import com.melrenia.des.utils.createAdapter
import com.melrenia.des.utils.createPhoto
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.getStatusBarHeight
import com.melrenia.des.utils.gradientRound
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.loadWithRadiu
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toInt
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toJson
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.toastException
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.webview.FileCopier
import com.melrenia.des.widget.dialog.DefaultDialog
import com.melrenia.des.widget.listeners.OnTextWatcher
import db.CaUserStore
import github.leavesczy.matisse.Matisse
import github.leavesczy.matisse.MatisseContract
import java.io.File
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Opened through the "/community/question" route. Tag, topic and publish requests go through
 * QuestPresenter, and its callbacks run the handlers below.
 */
@Route(path = "/community/question")
class QuestionActivity : WanActivity<QuestPresenter>(), QuestionView {

    /**
     * Filled by the getTopics callback in initViewAndData. The topic dialog receives whatever is
     * here, which is still null if that request has not returned yet.
     */
    private var topics: List<TopicBean>? = null

    override fun createPresenter(): QuestPresenter {
        return QuestPresenter(this)
    }

    override fun allowSwipeBackEnabled(): Boolean = false

    /**
     * A touch outside both edit fields hides the soft keyboard. The event is still dispatched
     * afterwards, so the touched view reacts as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            if (!KeyboardUtil.isContainsEve(binding?.etTitle, ev)
                && !KeyboardUtil.isContainsEve(binding?.etContent, ev)
            ) {
                hideKeyboard(binding?.etTitle)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Marks the parent tag at position as selected and all other parents as unselected, then shows
     * that parent's children through updateChildTags. A null or negative position does nothing;
     * this happens when a draft's parentId matches no loaded tag. Child flags live on the child
     * objects themselves, so switching parents keeps each parent's earlier child choices. Only the
     * children shown in adapterTag2 count when publishing or saving.
     */
    private fun selectParentTag(
        adapter: BaseAdapter,
        position: Int?,
        adapterTag2: BaseAdapter,
        isInit: Boolean = false
    ) {
        if (position != null && position >= 0) {
            // On first load the title has just requested focus, so focus is cleared only for
            // clicks made by the user.
            if (!isInit) {
                binding?.etTitle?.clearFocus()
                binding?.etContent?.clearFocus()
            }
            val entity = adapter.data[position]
            if (entity is QuestionTagBeanItem) {
                entity.isSelect = true
                updateChildTags(entity, adapterTag2)
            }
            adapter.data.forEachIndexed { index, multiItemEntity ->
                if (index != position) {
                    if (multiItemEntity is QuestionTagBeanItem) {
                        multiItemEntity.isSelect = false
                    }
                }
            }
            // Several rows change at once (the new selection and the old one), so the whole list
            // is redrawn.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The one draft/post object that restore, autosave, publish and draft removal all read and
     * write. initViewAndData creates an empty one if no draft was passed, so it is set for the
     * rest of the screen's life.
     */
    var postTag: PostTagBean? = null
        private set
    /**
     * Assigned in bindView. Before that it is null, which is why every view access uses safe
     * calls.
     */
    var binding: ActivityQuestionBinding? = null
        private set
    override fun bindView(view: View) {
        super.bindView(view)
        binding = ActivityQuestionBinding.bind(view)
    }

    override fun getLayoutId(): Int = R.layout.activity_question

    /**
     * Upper bound for the title. Publishing rejects longer titles, and updateTitleCount turns red
     * past it.
     */
    private var maxTitleLength: Int = 34

    override fun onStop() {
        super.onStop()
        binding?.etTitle?.clearFocus()
        binding?.etContent?.clearFocus()
    }

    override fun initListener() {
        super.initListener()
        binding?.ivBack?.setOnClickListener {
            onBackPressedFinish()
        }
        binding?.tvTitleSample?.setOnClickListener {
            val popupWindow = TitleSamplePop(this)
            // The example popup opens 40dp below the tapped label.
            popupWindow.showAsDropDown(
                it,
                0,
                dip(40)
            )
            UpLogHelper.logEvent(
                "qna_ask_edit_title_example",
                "心理社区_提问页_点击标题示例",
                upPropertyBean = upProperty
            )
        }

        binding?.tvTopic?.setOnClickListener {
            // 进入话题
            UpLogHelper.logEvent(
                "qna_ask_edit_add_topic",
                "心理社区_提问页_点击加入话题",
                upPropertyBean = upProperty
            )
            hideKeyboard(binding?.etTitle)
            // The callback receives the chosen topic child. If it is marked selected, its id
            // becomes postTag.topicId and its name is shown; otherwise the topic is cleared. The
            // change is then autosaved without a toast.
            CommunityUtil.showTopicBottomDia(
                this, topics, upProperty
            ) {
                binding?.tvTopic?.isSelected = it?.isSelect.toBooleanNonNull()
                if (it?.isSelect.toBooleanNonNull()) {
                    postTag?.topicId = it?.id.toIntOrZero()
                    binding?.tvTopic?.text = it?.name.getEmpty()
                } else {
                    postTag?.topicId = null
                    binding?.tvTopic?.text = ""
                }
                handleExit(false, false)
            }
        }

        binding?.tvSaveDraft?.setOnClickListener {
            // 保存草稿
            UpLogHelper.logEvent(
                "qna_ask_save_draft",
                "心理社区_提问页_点击存草稿",
                upPropertyBean = upProperty
            )
            // isToast keeps its default of true. Depending on content and sourceType, this saves
            // and closes, asks first, or just closes.
            handleExit(true)
        }

        binding?.tvPublish?.setOnClickListener {
            // 发布提问贴
            var title = binding?.etTitle?.text.toString().trim()
            // Checks run in this order and stop at the first failure: trimmed title at least 5 and
            // at most maxTitleLength characters, non-empty body, body within postTag.textCount, at
            // least one selected child tag. Example: a 3-character title stops here; a
            // 40-character title stops at the next check.
            if (title.length < 5) {
                showToast("你的问题字数不够哟，\n需5~34字符")
                return@setOnClickListener
            }
            if (title.length > maxTitleLength) {
                showToast("你的问题超过字数限制了")
                return@setOnClickListener
            }

            if (title.isEmpty()) {
                showToast("请填写你的问题")
                return@setOnClickListener
            }
            var detail = binding?.etContent?.text.toString()
            if (detail.isEmpty()) {
                showToast("请填写内容")
                return@setOnClickListener
            }

            postTag?.detail = detail
            // textCount is at least 1000 when the draft had none, because initViewAndData sets
            // that default. With 1200 characters against 1000, the user sees the limit toast and
            // nothing is sent.
            if (postTag?.detail?.length.toIntOrZero() > postTag?.textCount.toIntOrZero()) {
                showToast("请保持在${postTag?.textCount}字以内")
                return@setOnClickListener
            }

            postTag?.title = title
            // Only the children of the currently shown parent are read, so selections left under
            // another parent are not sent.
            val secondaryTagIds = ArrayList<String>()
            tagAdapter.data.forEach {
                if (it is QuestionTagBeanItem) {
                    if (it.isSelect) {
                        secondaryTagIds.add(it.id.getEmpty())
                    }
                }
            }
            if (secondaryTagIds.isEmpty()) {
                showToast("话题标签不能为空！")
                return@setOnClickListener
            }
            postTag?.secondaryTagIds = secondaryTagIds
            // The anonymous toggle's selected state becomes the post type.
            postTag?.type = binding?.tvAnonymous?.isSelected.toInt()

            // source holds pictures that carry a uri: picked in this session, or local files
            // restored from a draft. target holds pictures that carry only a url, already
            // uploaded; their URLs are appended to the upload result.
            val source = picAdapter.data.filter { it is PicBean && it.uri != null }
            val target = picAdapter.data.filter { it is PicBean && it.uri == null }

            val httpUrl = target.map { (it as PicBean).url.getEmpty() }

            // One buffer is shared with uploadPictures, so the final comma-joined picture list is
            // built in a single place.
            val string = StringBuilder()
            UpLogHelper.logEvent(
                "qna_ask_edit_publish",
                "心理社区_提问页_点击发布",
                upPropertyBean = upProperty
            )
            // The loading indicator is dismissed in onPublishResult.
            showLoading("")
            if (source.isNotEmpty()) {
                // From Android Q on, each picked uri is copied into a "copy" folder under
                // cacheDir, and the copies' absolute paths are uploaded. Below Q, the url each
                // picture got from the picker is uploaded directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 先把所选图片复制到缓存目录，再上传
                    Observable.fromIterable(source)
                        .subscribeOn(Schedulers.io())
                        .map {
                            it as PicBean
                            val uri = it.uri
                            // The copy folder is created on first use. Each copy keeps the
                            // picture's own name, prefixed with its position in source.
                            val path = this.cacheDir.absolutePath + File.separator + "copy"
                            val file = File(path)
                            if (!file.exists()) {
                                file.mkdirs()
                            }
                            val desFile = File(path, "${source.indexOf(it)}_${it.name}")
                            // uri is not null here because source was filtered on uri != null.
                            FileCopier.copy(uri!!, desFile)
                            LogUtils.logd(
                                "registerForActivityResult desFile=${desFile.length()} mediaResource=${
                                    it.toJson()
                                }"
                            )
                            // The lambda yields one path per picture. The success callback
                            // receives these paths and passes them to uploadPictures; a failure is
                            // shown as a toast.
                            desFile.absolutePath
                        }
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ file ->
                            uploadPictures(file, string, httpUrl)
                        }, { exception ->
                            dismissLoading()
                            exception.toastException("线程出错")
                        })
                } else {
                    // Pictures without a url are dropped before upload.
                    var tmp = source.map {
                        if (it is PicBean) {
                            if (!it.url.isNullOrEmpty()) it.url!! else ""
                        } else {
                            ""
                        }
                    }.filter { it.isNotEmpty() }
                    uploadPictures(tmp, string, httpUrl)
                }
            } else {
                // With no new pictures, the remote URLs are joined with commas, for example ["a",
                // "b"] gives "a,b".
                httpUrl.forEachIndexed { index, s ->
                    if (index == httpUrl.size - 1) {
                        string.append(s)
                    } else {
                        string.append(s).append(",")
                    }
                }
                var picString = string.toString()
                // A trailing comma is removed, so the stored value never ends with a separator.
                picString = if (picString.endsWith(",")) picString.dropLast(1) else picString
                postTag?.pictures = picString
                getPresenter().publishQuestion(postTag) { token, result ->
                    onPublishResult(token, result)
                }
            }
        }
        binding?.tvAnonymous?.setOnClickListener {
            // 选中
            UpLogHelper.logEvent(
                "qna_ask_edit_select_anonymous",
                "心理社区_提问页_点击匿名发布",
                upPropertyBean = upProperty
            )
            // The toggled state is what publish and savePost read as the anonymous type.
            it.isSelected = !it.isSelected
            handleExit(false, false)
        }
        binding?.ivAddPic?.setOnClickListener {
            UpLogHelper.logEvent(
                "qna_ask_edit_upload_pic",
                "心理社区_提问页_点击添加图片",
                upPropertyBean = upProperty
            )
            // commentBean carries the six-picture limit; the picked results arrive in
            // mediaPickerLauncher.
            addPhoto(
                picAdapter,
                addPicBean,
                mediaPickerLauncher,
                this@QuestionActivity,
                commentBean
            )
        }
        // Fires for img_pic_true, the child view registered in picAdapter. It removes a real
        // picture and brings back the add placeholder if showPictures had removed it on reaching
        // the limit. The change is then autosaved.
        picAdapter.setOnItemChildClickListener { adapter, view, i ->
            if (picAdapter.data[i] !is PicBean) {
                return@setOnItemChildClickListener
            }
            val currentPicBean = picAdapter.data[i] as PicBean
            if (!currentPicBean.isAdd) {
                picAdapter.remove(i)
                if (!picAdapter.data.contains(addPicBean)) {
                    picAdapter.addData(addPicBean)
                }
                handleExit(false, false)
            }
        }
        // Tapping the placeholder opens the picker again. Tapping a picture opens the browser over
        // all non-placeholder URLs. Pictures are always inserted before the placeholder, so
        // adapter position i is also the picture's index in photoList.
        picAdapter.setOnItemClickListener { adapter, view, i ->
            if (picAdapter.data[i] !is PicBean) {
                return@setOnItemClickListener
            }
            val currentPicBean = picAdapter.data[i] as PicBean
            if (currentPicBean.isAdd) {
                addPhoto(
                    adapter,
                    addPicBean,
                    mediaPickerLauncher,
                    this@QuestionActivity,
                    commentBean
                )
            } else {
                val beans = JsCallPhotoBrowserBean().apply {
                    photoList = mutableListOf()
                }
                picAdapter.data.forEach {
                    if (it is PicBean) {
                        if (!it.isAdd) {
                            beans.photoList?.add(it.url.getEmpty())
                        }
                    }
                }
                beans.index = i
                createPhoto(this, beans) {

                }
            }
        }
    }

    /**
     * Holds the children of the selected parent. Its selected items are the secondary tags sent on
     * publish and saved in drafts.
     */
    var tagAdapter: AdapterQaTag = AdapterQaTag()
        private set

    /**
     * Holds the parent categories returned by getQuestionTags.
     */
    var parentTagAdapter: AdapterQaTag = AdapterQaTag()
        private set

    /**
     * The single add-placeholder instance. showPictures and the remove handler look for this exact
     * object with contains, so no other placeholder may be created.
     */
    private var addPicBean: PicBean = PicBean().apply {
        this.isAdd = true
    }

    /**
     * Read from the "soure" extra, with 0 as default. A value of 1 saves on exit without asking,
     * asks before deleting an emptied draft, opens the question's web detail page after
     * publishing, and makes back always go through the draft logic.
     */
    val sourceType: Int by lazy { intent.getIntExtra("soure", 0) }

    /**
     * A shared analytics payload. cateid, tagid, name and qid are filled in as the user acts, so
     * later events carry them.
     */
    val upProperty: UpPropertyBean by lazy { UpPropertyBean() }

    /**
     * pictureCount 6 is the picture limit that showPictures and addPhoto enforce.
     */
    private var commentBean: JsCallCommentBean = JsCallCommentBean().apply {
        pictureCount = 6
    }

    /**
     * Registration must happen before the activity starts, which is why initViewAndData touches
     * this lazy value first.
     */
    val mediaPickerLauncher: ActivityResultLauncher<Matisse> by lazy {
        registerForActivityResult(MatisseContract()) { list ->
            if (!list.isNullOrEmpty()) {
                // Each picked result becomes a PicBean with url, name and uri. The uri makes it
                // count as a new picture that must be uploaded.
                val pics = list.map {
                    LogUtils.logd("registerForActivityResult mediaResource=${it?.toJson()}")
                    val pic = PicBean()
                    pic.url = it.path
                    pic.name = it.name
                    pic.uri = it.uri
                    pic
                }
                showPictures(pics.toMutableList())
                handleExit(false, false)
            }
        }
    }

    /**
     * The placeholder hides all three views. A new picture loads from its uri, a restored one from
     * its url, both with radius 4. The progress text is filled in but its view stays gone.
     */
    private var picAdapter: BaseAdapter = createAdapter(
        R.layout.item_comment_pic_question
    ) { helper, item: PicBean, view ->
        helper.addOnClickListener(R.id.img_pic_true)
        val binding = ItemCommentPicQuestionBinding.bind(view)
        if (item.isAdd) {
            binding.imgPicTrue.viewGone()
            binding.tvPicPro.viewGone()
            binding.imgPic.viewGone()
        } else {
            binding.imgPic.viewVisible()
            if (item.uri != null) {
                binding.imgPic.loadWithRadiu(item.uri, 4)
            } else {
                binding.imgPic.loadWithRadiu(item.url, 4)
            }
            binding.imgPicTrue.viewVisible()
            binding.tvPicPro.viewGone()
            binding.tvPicPro.text = "上传进度：${item.progress}"
        }
    }

    override fun initViewAndData() {
        // Forces the lazy launcher to register now, while registration is still allowed.
        mediaPickerLauncher

        UpLogHelper.logEvent(
            "qna_ask_edit",
            "心理社区_提问页_访问",
            upPropertyBean = upProperty
        )

        // A draft or existing post arrives as JSON in the "post" extra. Its title and questionId
        // go into the analytics payload.
        if (intent.hasExtra("post")) {
            postTag = intent.getStringExtra("post")?.fromJson(PostTagBean::class.java)
            upProperty.name = postTag?.title
            upProperty.qid = postTag?.questionId
        }
        if (postTag == null) {
            postTag = PostTagBean()
        }
        if (postTag?.textCount.toIntOrZero() == 0) {
            postTag?.textCount = 1000
        }

        binding?.viewStatusBar?.let {
            it.layoutParams.height = getStatusBarHeight(this)
        }
        if (!postTag?.placeholder.isNullOrEmpty()) {
            binding?.etContent?.hint = postTag?.placeholder
        }
        // The stored title and body are restored as plain text.
        // This happens before addTextWatchers runs, so restoring does not trigger an autosave.
        binding?.etContent?.setText(postTag?.detail.getEmpty())
        binding?.etTitle?.setText(postTag?.title.getEmpty())
        updateTitleCount(postTag?.title.getEmpty())

        // Puts the cursor after the restored title and focuses it.
        binding?.etTitle?.setSelection(binding?.etTitle?.length().toIntOrZero())
        binding?.etTitle?.isFocusable = true
        binding?.etTitle?.isFocusableInTouchMode = true
        binding?.etTitle?.requestFocus()

        binding?.tvAnonymous?.isSelected = postTag?.type.toBooleanNonNull()


        binding?.tvPublish?.gradientRound(Color.parseColor("#7591FF"), Color.parseColor("#6685FF"))
        binding?.tvSaveDraft?.toSolidColor(Color.parseColor("#1A6B89FF"), dip(20))

        addTextWatchers()

        binding?.rvParentTag?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding?.rvTag?.layoutManager = FlexboxLayoutManager(this)
        binding?.rvParentTag?.adapter = parentTagAdapter
        binding?.rvTag?.adapter = tagAdapter

        // A parent tap records the category for analytics, swaps the child list and autosaves.
        parentTagAdapter.setOnItemClickListener { adapter, view, position ->
            var entity = adapter.data[position]
            if (entity is QuestionTagBeanItem) {
                upProperty.cateid = entity.id
                // 点击问题分类
                UpLogHelper.logEvent(
                    "qna_ask_edit_question_category",
                    "心理社区_提问页_点击问题分类",
                    upPropertyBean = upProperty
                )
            }
            selectParentTag(parentTagAdapter, position, tagAdapter)
            handleExit(false, false)
        }

        // selectedList is taken before the toggle. A fifth unselected tag is refused with a toast,
        // while deselecting is always allowed. Example: with four selected, tapping one of them
        // drops the count to three.
        tagAdapter.setOnItemClickListener { adapter, view, position ->
            var selectedList = tagAdapter.data.filter {
                it is QuestionTagBeanItem && it.isSelect
            }
            val entity = adapter.data[position]
            if (entity is QuestionTagBeanItem) {
                upProperty.tagid = entity.id
                // 点击问题标签
                UpLogHelper.logEvent(
                    "qna_ask_edit_question_tag",
                    "心理社区_提问页_点击问题标签",
                    upPropertyBean = upProperty
                )
                if (selectedList.isNotEmpty() && selectedList.size >= 4 && !entity.isSelect) {
                    showToast("问题标签不能多于4个哦")
                } else {
                    binding?.etTitle?.clearFocus()
                    binding?.etContent?.clearFocus()
                    entity.isSelect = !entity.isSelect
                    adapter.notifyItemChanged(position)

                    handleExit(false, false)
                }
            }
        }

        // Pictures are laid out three per row.
        binding?.rvPic?.layoutManager = GridLayoutManager(this, 3)
        binding?.rvPic?.adapter = picAdapter
        // A draft's saved URLs come back as url-only pictures, so on publish they are treated as
        // already uploaded. Saved entries that are existing local files get a uri, so they are
        // uploaded as new pictures.
        if (postTag?.pictureList != null && postTag?.pictureList.orEmpty().isNotEmpty()) {
            var list = mutableListOf<PicBean>()
            postTag?.pictureList?.forEach {
                var pic = PicBean()
                pic.url = it
                val localFile = File(it)
                if (localFile.exists()) {
                    pic.name = localFile.name
                    pic.uri = Uri.fromFile(localFile)
                }
                list.add(pic)
            }
            showPictures(list)
        }

        // Marks the draft's parent, and that parent's children whose ids are in secondaryTagIds,
        // before the list is shown. selectParentTag with isInit true then shows those children
        // without clearing focus. With no draft, or no parent matching parentId, the index is null
        // and no parent is selected.
        getPresenter()?.getQuestionTags {
            val list1: MutableList<MultiItemEntity> = mutableListOf()
            if (!it.isNullOrEmpty()) {
                var selectedItem = it.firstOrNull { it.id == postTag?.parentId }
                selectedItem?.childList?.forEach { childItem ->
                    if (postTag?.secondaryTagIds?.contains(childItem.id).toBooleanNonNull()) {
                        childItem.isSelect = true
                    }
                }
                selectedItem?.isSelect = true
                list1.addAll(it)
                parentTagAdapter.run {
                    setNewData(list1)

                    // Here it is the loaded list, which also fills parentTagAdapter, so the index
                    // matches the adapter position.
                    var selectItemIndex = selectedItem?.let { selectedItem ->
                        return@let it.indexOf(selectedItem)
                    }
                    if (selectItemIndex != null && selectItemIndex >= 0) {
                        binding?.rvParentTag?.scrollToPosition(selectItemIndex)
                    }
                    selectParentTag(parentTagAdapter, selectItemIndex, tagAdapter, true)
                }

            }
        }

        KeyboardUtil.setViewVisiableListener(
            binding?.layoutContent,
            binding?.layoutBottom
        )

        // For a draft, the topic child whose id equals topicId, and its parent, are marked
        // selected so the topic dialog opens with them ticked. The child's name is shown on the
        // topic label.
        getPresenter()?.getTopics {
            this@QuestionActivity.topics = it

            // 如果是草稿，要显示该草稿的话题
            topics?.forEach { topic ->
                topic.childList?.forEach { children ->
                    postTag?.let { post ->
                        if (children.id.toIntOrZero() == post.topicId) {
                            topic.isSelect = true
                            children.isSelect = true
                            binding?.tvTopic?.text = children.name
                        }
                    }
                }
            }
        }

        // The body counter starts from the stored detail length.
        updateContentCount(postTag?.detail?.length.toIntOrZero())
    }

    /**
     * Runs when the presenter reports a publish. It records the new qid for analytics, posts event
     * 180, removes the stored draft, opens the detail page when sourceType is 1, and returns
     * RESULT_OK with the token under "result".
     */
    private fun onPublishResult(s: String?, result: BaseResult<QuestionBean>?) {
        dismissLoading()
        if (result != null) {
            upProperty.qid = result.data?.qid
        }
        UpLogHelper.logEvent(
            "qna_submit_problem",
            "心理社区_提问页_发布成功",
            upPropertyBean = upProperty
        )
        eventPost(180)
        val intent = Intent()
        intent.putExtra("result", s.getEmpty())
        saveDraftToDb()
        if (sourceType == 1) {
            "#/qnaDetail?id=${result?.data?.qid}".jumpUrlWeb(this)
        }
        setResult(
            Activity.RESULT_OK,
            intent
        )
        finish()
    }

    /**
     * Removes postTag from the local box, but only when it has a positive boxId, meaning it was
     * stored before. Publishing and the "don't save" or "delete" choices use it.
     */
    private fun saveDraftToDb() {
        if (postTag?.boxId != null && (postTag?.boxId).toLongOrZero() > 0L) {
            val postTagBox = CaUserStore.postTagBox()
            postTagBox?.remove(postTag)
        }
    }

    /**
     * Copies the current form into postTag and stores it. It sets parentId from the selected
     * parent, the picture URLs, the current time as updateTime, saveType 0, the child tag ids, the
     * anonymous type and the current user's key. Afterwards it can show a toast and close the
     * screen.
     */
    private fun savePost(
        title: String,
        detail: String,
        picUrl: List<String>,
        secondaryTagIds: List<String>,
        isFinish: Boolean,
        isToast: Boolean
    ) {
        postTag?.title = title
        postTag?.detail = detail
        parentTagAdapter.data.firstOrNull { it is QuestionTagBeanItem && it.isSelect }?.let {
            if (it is QuestionTagBeanItem) postTag?.parentId = it.id
        }
        postTag?.pictureList = picUrl
        postTag?.updateTime = System.currentTimeMillis()
        postTag?.saveType = 0
        postTag?.secondaryTagIds = secondaryTagIds
        postTag?.type = binding?.tvAnonymous?.isSelected.toInt()
        postTag?.userkey = UserInfoManager.getUserInfo()?.userKey
        val boxStore = CaUserStore.postTagBox()
        boxStore?.put(postTag)
        if (isToast) {
            showToast("已保存")
        }
        if (isFinish) {
            finish()
        }
    }

    /**
     * Decides between saving, asking and closing. The form counts as filled if any of these is
     * present: title, body, a picture URL, a selected child tag, or a topic. Text watchers call it
     * with (false, false) on every change, so each keystroke rewrites the stored draft.
     */
    private fun handleExit(isFinish: Boolean = false, isToast: Boolean = true) {
        val title = binding?.etTitle?.text.toString()
        val detail = binding?.etContent?.text.toString()
        // Pictures without a url are left out, so the saved list holds only URLs.
        val picUrl = picAdapter.data.map {
            if (it is PicBean) {
                it.url.getEmpty()
            } else {
                ""
            }
        }.filter { it.isNotEmpty() }
        val secondaryTagIds = tagAdapter.data.filter {
            it is QuestionTagBeanItem && it.isSelect
        }.map {
            (it as QuestionTagBeanItem).id.getEmpty()
        }
        if (title.length > 0
            || detail.length > 0
            || picUrl.isNotEmpty()
            || secondaryTagIds.isNotEmpty()
            || postTag?.topicId != null
        ) {
            if (isFinish) {
                // For sourceType 1, a filled form is saved without a prompt. For other callers, a
                // dialog asks whether to keep the draft.
                if (sourceType == 1) {
                    savePost(
                        title,
                        detail,
                        picUrl,
                        secondaryTagIds,
                        isFinish,
                        isToast
                    )
                } else {
                    DefaultDialog(this)
                        .setContent("是否保存为草稿", "保存", "不保存",
                            confirmColor = Color.RED,
                            confirmCall = {
                                if (it) {
                                    savePost(
                                        title,
                                        detail,
                                        picUrl,
                                        secondaryTagIds,
                                        isFinish,
                                        isToast
                                    )
                                } else {
                                    // Choosing not to save removes any previously stored copy
                                    // before closing.
                                    saveDraftToDb()
                                    finish()
                                }
                            }).show()
                }
            } else {
                savePost(
                    title,
                    detail,
                    picUrl,
                    secondaryTagIds,
                    isFinish,
                    isToast
                )
            }
        } else {
            // With an empty form, sourceType 1 asks whether to delete the stored draft, and
            // choosing to keep editing leaves the screen open. Other callers simply close.
            if (isFinish) {
                if (sourceType == 1) {
                    DefaultDialog(this@QuestionActivity)
                        .setContent("内容已清空，是否删除该草稿",
                            "删除",
                            "继续填写",
                            confirmColor = Color.RED,
                            confirmCall = {
                                if (it) {
                                    saveDraftToDb()
                                    finish()
                                }
                            })
                        .show()
                } else {
                    finish()
                }
            } else {
                // An empty autosave stays silent, because the watchers pass isToast false.
                if (isToast) {
                    showToast("请至少填一项")
                }
            }
        }
    }

    /**
     * The adapter always holds the pictures followed by an optional placeholder. currentPosition
     * counts the real pictures. Example: four pictures plus placeholder gives 4; adding two
     * reaches 6, so the last item, the placeholder, is removed, and the two are inserted at the
     * front. When the adapter is empty, the placeholder is appended first.
     */
    private fun showPictures(pathList: MutableList<PicBean>) {
        if (pathList.isEmpty()) {
            return
        }
        binding?.rvPic?.viewVisible()
        var currentPosition = picAdapter.data.size
        if (picAdapter.data.contains(addPicBean)) {
            currentPosition -= 1
        } else {
            if (currentPosition != commentBean.pictureCount) {
                picAdapter.addData(addPicBean)
            }
        }
        currentPosition += pathList.size
        if (currentPosition == commentBean.pictureCount.toIntOrZero()) {
            picAdapter.remove(picAdapter.data.size - 1)
        }
        picAdapter.addData(0, pathList)
    }

    /**
     * Shows the child tag group and its list, or hides the group and empties the list when the
     * parent has no children.
     */
    private fun updateChildTags(first: QuestionTagBeanItem, adapterTag2: BaseAdapter) {
        if (!first.childList.isNullOrEmpty()) {
            binding?.groupChildTag?.viewVisible()
            adapterTag2.setNewData(first.childList)
        } else {
            binding?.groupChildTag?.viewGone()
            adapterTag2.setNewData(ArrayList<MultiItemEntity>())
        }
    }

    /**
     * Shows "length/limit", for example "1012/1000", with the count in red once it passes
     * postTag.textCount.
     */
    private fun updateContentCount(length: Int) {
        val style2 = SpannableStringBuilder()
        if (length > postTag?.textCount.toIntOrZero()) {
            style2.color(Color.RED) {
                append(length.toString())
            }
        } else {
            style2.append(length.toString())
        }
        style2.append("/" + postTag?.textCount.toString())
        val span = SpannedString(style2)
        binding?.tvContentCount?.text = span
    }

    /**
     * Up to 25 characters it shows "n/34". From 26 to 33 it shows how many remain, for example 30
     * leaves 4. At exactly 34 it says the limit is reached, and above 34 a red warning appears.
     */
    private fun updateTitleCount(title: String?) {
        var titleLength = title?.length.toIntOrZero()
        val style1 = SpannableStringBuilder()
        if (titleLength > maxTitleLength) {
            style1.color(Color.RED) {
                append("字数超出限制")
            }
        } else {
            if (titleLength > 25) {
                if (maxTitleLength - titleLength == 0) {
                    style1.append("标题字数已达最大限制")
                } else {
                    style1.append("还可以输入" + (maxTitleLength - titleLength) + "个字")
                }
            } else {
                style1.append("$titleLength/$maxTitleLength")
            }
        }
        val span = SpannedString(style1)
        binding?.tvTitleCount?.text = span
    }

    /**
     * After each change to either field, its counter is refreshed and the draft is autosaved
     * without a toast.
     */
    private fun addTextWatchers() {
        binding?.etTitle?.addTextChangedListener(object : OnTextWatcher() {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(title: String?) {
                updateTitleCount(title)

                handleExit(false, false)
            }

        })
        binding?.etContent?.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String?) {
                val length = s?.length.toIntOrZero()
                updateContentCount(length)
                handleExit(false, false)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Passes the local file paths to compressAndUp. The callback's value is put first, and then
     * the already-remote URLs follow, comma-separated. Example: "x" with ["a", "b"] gives "x,a,b".
     * A trailing comma is removed before postTag is published.
     */
    private fun uploadPictures(
        file: List<String>,
        string: StringBuilder,
        httpUrl: List<String>
    ) {

        compressAndUp("wwyy/course/uploadFile", file) { s ->
            string.append(s)
            // 追加已上传过的图片地址
            if (httpUrl.isNotEmpty()) {
                string.append(",")
                httpUrl.forEachIndexed { index, s ->
                    if (index == httpUrl.size - 1) {
                        string.append(s)
                    } else {
                        string.append(s).append(",")
                    }
                }
            }
            var url = string.toString()
            url = if (url.endsWith(",")) url.dropLast(1) else url
            postTag?.pictures = url
            getPresenter().publishQuestion(postTag) { token, result ->
                onPublishResult(token, result)
            }
        }
    }

    /**
     * Back always reports RESULT_CANCELED. When sourceType is not 1 and the post already has a
     * questionId, only the default back handling runs and no draft is written. Otherwise
     * handleExit(true, true) saves, asks or closes as described there, and the press counts as
     * handled.
     */
    override fun shouldInterceptBack(): Boolean {
        setResult(
            Activity.RESULT_CANCELED
        )
        if (sourceType != 1 && !postTag?.questionId.isNullOrEmpty()) {
            return super.shouldInterceptBack()
        } else {
            super.shouldInterceptBack()
            handleExit(true, true)
            return true
        }
    }
}
