/*
 * Builds the app's popups and dialogs: a QR-code service popup, a paged photo browser, a comment
 * composer configured by a JsCallCommentBean, a loading dialog and a rating prompt shown a limited
 * number of times. The composer does most of the work. It themes itself in one of three branches,
 * keeps a live character counter, and keeps two option toggles in step through isChoseOne and
 * setChooseImg. It can also hold an image grid whose trailing add placeholder opens the Matisse
 * picker through addPhoto. Picked images come back through the onActivityResult lambda stored on
 * the returned PostCommentBean, so the caller must keep that bean and call the lambda from its
 * launcher result. getPostComment snapshots the dialog state both on close and on post.
 */
package com.melrenia.des.utils

import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kdegrupo.kcr.baselibs.R
import com.kdegrupo.kcr.baselibs.databinding.DialogCommentBinding
import com.kdegrupo.kcr.baselibs.databinding.DialogPhotoBinding
import com.kdegrupo.kcr.baselibs.databinding.DialogServiceUBinding
import com.kdegrupo.kcr.baselibs.databinding.ItemCommentPicBinding
import com.kdegrupo.kcr.baselibs.databinding.ItemPagerPhotoBinding
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.WanActivity
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.FileUploadApi
import com.melrenia.des.common.http.HttpBase
import com.melrenia.des.common.model.JsCallCommentBean
import com.melrenia.des.common.model.JsCallPhotoBrowserBean
import com.melrenia.des.common.model.PicBean
import com.melrenia.des.common.model.PostCommentBean
import com.melrenia.des.widget.dialog.BaseDialog
import com.melrenia.des.widget.dialog.BasePopupWindow
import com.melrenia.des.widget.dialog.CLoadingDialog
import com.melrenia.des.widget.dialog.CommitAPPPop
import com.melrenia.des.widget.dialog.ToastDialog
import db.CaUserStore
import github.leavesczy.matisse.GlideImageEngine
import github.leavesczy.matisse.Matisse
import github.leavesczy.matisse.MediaType
import java.util.LinkedHashSet

/**
 * Shows a popup with a title, a QR image loaded from qrcodeUrl and an action button. The close
 * icon only dismisses, while the button passes qrcodeUrl to onToWechat and then dismisses.
 */
fun wechatPop(
    activity: WanActivity<*>,
    title: String?,
    qrcodeUrl: String?,
    bottomText: String = "打开微信，加入学习社群",
    onToWechat: (String?) -> Unit
) {
    // Views are bound only when createPop supplies a non-null content view; otherwise the popup
    // gets no listeners.
    createPop(activity, R.layout.dialog_service_u, true) { v, pop ->
        if (v != null) {
            val binding = DialogServiceUBinding.bind(v)
            binding.tvServiceToWechat.solidColor(colorRes(R.color.color_main), isSelector = true)
            binding.tvServiceToWechat.text = bottomText
            binding.tvServiceTitle.text = title
            binding.imgServiceCode.load(qrcodeUrl)
            binding.ivClose.setOnClickListener {
                pop.dismiss()
            }

            // The callback runs before dismiss, so it executes while the popup is still attached.
            binding.tvServiceToWechat.setOnClickListener {
                onToWechat(qrcodeUrl)
                pop.dismiss()
            }
        }
    }
}

/**
 * Created on first access and then shared by every caller in the process; Kotlin's lazy uses
 * synchronized initialization by default, so concurrent first reads build one instance.
 */
val upLoadService: FileUploadApi by lazy {
    HttpBase.getRetrofit().create(FileUploadApi::class.java)
}

/**
 * Asks for the storage permission and, only if it is granted, opens the picker with a selection
 * cap equal to the remaining room under pictureCount. Example: pictureCount 9 with four images
 * plus the placeholder gives size 5-1=4 and a cap of 5. With no room left, or no config (cap 0),
 * it shows a toast with the limit instead.
 */
fun addPhoto(
    picAdapter: BaseQuickAdapter<*, *>,
    add: PicBean,
    mediaPickerLauncher: ActivityResultLauncher<Matisse>,
    activity: FragmentActivity,
    jsCallCommentBean: JsCallCommentBean? = null
) {
    getWritePermiss(
        activity,
        true,
        "当前操作需要读取您的系统相册，开启后支持便捷上传图片，可随时关闭",
        null,
        true
    ) { isGranted, _ ->
        if (isGranted) {
            // size counts real images only, because the add placeholder is subtracted when it is
            // in the list.
            var size = picAdapter.data.size
            if (picAdapter.data.contains(add)) {
                size--
            }
            // Both branches work out pictureCount minus the image count, and an absent config
            // yields 0.
            val count = if (size == 0) {
                jsCallCommentBean?.pictureCount.toIntOrZero()
            } else {
                jsCallCommentBean?.pictureCount.toIntOrZero() - size
            }
            // Already picked images, so the picker does not offer them again
            val hashSet = LinkedHashSet<Uri>()
            // Only entries that carry a local uri are passed to the filter, so images that exist
            // only as a url are not excluded from the picker.
            picAdapter.data.forEach {
                if (it is PicBean) {
                    if (it.uri != null) {
                        hashSet.add(it.uri!!)
                    }
                }
            }
            // Because count is the picker's selection cap, a single launch can never push the grid
            // past pictureCount.
            if (count > 0) {
                val matisse = Matisse(
                    count,
                    GlideImageEngine(),
                    MediaType.ImageOnly,
                    true,
                    MyDefaultMediaFilter(hashSet)
                )
                mediaPickerLauncher.launch(matisse)
            } else {
                ToastDialog.show("最多只能上传${jsCallCommentBean?.pictureCount.toIntOrZero()}张图片")
            }
        }
    }
}

/**
 * Shows a centered popup whose pager holds one page per entry in photoList and opens on the
 * requested index. The popup is already showing when it is returned. ivClose dismisses the popup.
 * A tap on a photo calls onDismiss and leaves closing to the caller; the comment dialog passes an
 * empty lambda, so there only ivClose closes it.
 */
fun createPhoto(
    activity: FragmentActivity,
    jsCallPhotoBrowserBean: JsCallPhotoBrowserBean,
    onDismiss: () -> Unit
): BasePopupWindow {
    return createPop(activity, R.layout.dialog_photo, false) { contentView, pop ->
        contentView?.let {
            val binding = DialogPhotoBinding.bind(contentView)
            binding.ivClose.setOnClickListener {
                pop.dismiss()
            }
            jsCallPhotoBrowserBean.photoList?.let { photoList ->
                val adapter = createPagerAdapter(
                    photoList, R.layout.item_pager_photo
                ) { v, p, _ ->
                    val binding = ItemPagerPhotoBinding.bind(v)
                    val photoView = binding.photoView
                    val download = binding.tvPhotoDownload
                    download.solidColor(colorRes(R.color.color_main), isSelector = true)
                    // startsWith("http") matches https as well, so only remote images offer the
                    // download button and local paths hide it.
                    download.viewShow(photoList[p].startsWith("http"))
                    photoView.setOnViewTapListener { _, _, _ ->
                        onDismiss()
                    }
                    download.setOnClickListener {
                        val url = photoList[p]
                        if (url != null) {
                            // The toast appears only when saveImg reports success; failure stays
                            // silent here.
                            saveImg(url, activity) {
                                if (it) {
                                    ToastDialog.show("保存成功")
                                }
                            }
                        }
                    }
                    // Loading through the application instance ties the request to the application
                    // lifecycle rather than to this activity.
                    Glide.with(BaseApplication.getInstance()).load(photoList[p]).apply(RequestOptions()).into(photoView)
                }
                binding.vpPhoto.adapter = adapter
                // The pager jumps only when index falls inside the list; otherwise it stays on its
                // first page.
                if (jsCallPhotoBrowserBean.index.toIntOrZero() < photoList.size) {
                    binding.vpPhoto.setCurrentItem(jsCallPhotoBrowserBean.index.toIntOrZero())
                }
            }
        }
    }.apply {
        animationStyle = R.style.center_in
        showAtLocationBg(null, Gravity.CENTER, 0, 0, 0f)
    }
}

/**
 * Builds and shows the comment dialog, then returns the PostCommentBean that holds the dialog in
 * pop and, when the image grid is enabled, the picker-result handler in onActivityResult.
 * onPostResult fires on close with a draft and on post with action set to true. Posting does not
 * dismiss the dialog; the caller closes it through the returned bean.
 */
fun createPopComment(
    activity: FragmentActivity,
    fragment: Fragment?,
    conConsultBottom: View?,
    mpostCommentBean: PostCommentBean?,
    jsCallCommentBean: JsCallCommentBean? = null,
    mediaPickerLauncher: ActivityResultLauncher<Matisse>,
    onPostResult: (PostCommentBean) -> Unit
): PostCommentBean {
    // Reusing the caller's bean keeps its identity across reopenings, but its pop, and
    // onActivityResult when the grid exists, are overwritten below.
    val postCommentBean = mpostCommentBean ?: PostCommentBean()
    val pop = createPopByDialog(activity, R.layout.dialog_comment, false) { view, pop ->
        view?.let {
            val commentBinding = DialogCommentBinding.bind(it)
            // Theme priority: night mode wins over themeType, treeHole comes next, and everything
            // else falls to the default branch, which may use themeColor.
            if (jsCallCommentBean?.isNight.toBooleanNonNull()) {
                commentBinding.linComment.cornerColor(
                    colorRes(R.color.night_bg),
                    dip(8),
                    dip(8)
                )
                commentBinding.tvCommentQuote.toSolidColor(
                    colorRes(R.color.alpha_10_white),
                    dip(12)
                )
                commentBinding.tvCommentPost.solidColor(
                    colorRes(R.color.text_main),
                    dip(4),
                    colorRes(R.color.alpha_05_white),
                    true
                )
                commentBinding.linCommentBottom.toSolidColor(
                    colorRes(R.color.night_bg_272727),
                    dip(4)
                )
                commentBinding.tvCommentPost.setTextColor(getColorStateList(it, R.drawable.selector_text_night))
                commentBinding.imgCommentClose.setColorFilter(colorRes(R.color.alpha_80_white))
                commentBinding.imgCommentPhoto.setColorFilter(colorRes(R.color.alpha_80_white))
                commentBinding.tvCommentTitle.setTextColor(colorRes(R.color.alpha_80_white))
                commentBinding.vLine.setBackgroundColor(colorRes(R.color.alpha_10_white))
                commentBinding.tvCommentQuote.setTextColor(colorRes(R.color.alpha_20_white))
                commentBinding.etComment.setTextColor(colorRes(R.color.alpha_60_white))
                commentBinding.etComment.setHintTextColor(colorRes(R.color.alpha_20_white))
                commentBinding.tvCommentNumb.setTextColor(colorRes(R.color.alpha_20_white))
                commentBinding.tvCommentName.setTextColor(colorRes(R.color.alpha_60_white))
                commentBinding.tvCommentNamePrivate.setTextColor(colorRes(R.color.alpha_60_white))
            } else if (jsCallCommentBean?.themeType == "treeHole") {
                commentBinding.linComment.gradient(
                    Color.parseColor("#FF2D4D66"),
                    Color.parseColor("#FF1E3652"),
                    270,
                    dip(8),
                    dip(8)
                )
                commentBinding.imgCommentClose.setColorFilter(Color.WHITE)
                commentBinding.tvCommentTitle.setTextColor(Color.WHITE)
                commentBinding.tvCommentPost.solidColor(
                    Color.parseColor("#FFFAE48C"),
                    disableColor = Color.parseColor("#FF868E99"),
                    isSelector = true
                )
                commentBinding.tvCommentPost.setTextColor(getColorStateList(it, R.color.selector_text_tree))
                commentBinding.etComment.setTextColor(colorRes(R.color.alpha_80_white))
                commentBinding.etComment.setHintTextColor(colorRes(R.color.alpha_20_white))
                commentBinding.linCommentBottom.setBackgroundColor(Color.parseColor("#FF2A3F57"))
                commentBinding.tvCommentNumb.setTextColor(colorRes(R.color.alpha_40_white))
                commentBinding.vRvLine.setBackgroundColor(colorRes(R.color.alpha_10_white))
                commentBinding.vRvLine.viewVisible()
                commentBinding.vLine.setBackgroundColor(Color.parseColor("#FF2A3F57"))
                commentBinding.tvCommentName.setTextColor(colorRes(R.color.alpha_60_white))
                commentBinding.tvCommentNamePrivate.setTextColor(colorRes(R.color.alpha_60_white))
            } else {
                commentBinding.linComment.cornerColor(Color.WHITE, dip(8), dip(8))
                commentBinding.tvCommentQuote.toSolidColor(Color.parseColor("#FFF2F4F5"), dip(12))
                // A custom post-button color is used only when themeColor starts with "#";
                // anything else falls back to text_main.
                if (jsCallCommentBean?.themeColor.isNullOrEmpty().not() && jsCallCommentBean?.themeColor?.startsWith("#").toBooleanNonNull()) {
                    commentBinding.tvCommentPost.solidColor(
                        Color.parseColor(jsCallCommentBean?.themeColor),
                        dip(4),
                        Color.parseColor("#FFC2C5C9"),
                        true
                    )
                } else {
                    commentBinding.tvCommentPost.solidColor(colorRes(R.color.text_main), dip(4), Color.parseColor("#FFC2C5C9"), true)
                }
                commentBinding.linCommentBottom.toSolidColor(colorRes(R.color.white), dip(4))
                commentBinding.tvCommentPost.setTextColor(Color.WHITE)
                commentBinding.imgCommentClose.clearColorFilter()
                commentBinding.imgCommentPhoto.clearColorFilter()
                commentBinding.tvCommentTitle.setTextColor(colorRes(R.color.color_title))
                commentBinding.vLine.setBackgroundColor(Color.parseColor("#E8E8E8"))
                commentBinding.tvCommentQuote.setTextColor(colorRes(R.color.text_sub_two))
                commentBinding.etComment.setTextColor(colorRes(R.color.text_main))
                commentBinding.etComment.setHintTextColor(Color.parseColor("#C2C2C2"))
                commentBinding.tvCommentNumb.setTextColor(Color.parseColor("#C2C2C2"))
                commentBinding.tvCommentName.setTextColor(Color.parseColor("#5C5C5C"))
                commentBinding.tvCommentNamePrivate.setTextColor(Color.parseColor("#5C5C5C"))
            }

            commentBinding.tvCommentTitle.text = getEmpty(jsCallCommentBean?.title)
            commentBinding.etComment.hint = getEmpty(jsCallCommentBean?.placeholder)
            commentBinding.tvCommentQuote.viewShow(!jsCallCommentBean?.quote.isNullOrEmpty())

            // The quote is measured in plain text at 14sp so that, once the view has a width, its
            // length can be compared against one and two lines.
            val paint = Paint()
            if (jsCallCommentBean?.quote.isNullOrEmpty().not()) {
                paint.textSize = sp(it.context, 14f)
                val str = Html.fromHtml(getEmpty(jsCallCommentBean?.quote)).toString().trim()
                val width = paint.measureText(str)
                // Once laid out: ellipsize quotes longer than two lines, keep short ones on a single line
                commentBinding.tvCommentQuote.post {
                    val availableWidth = commentBinding.tvCommentQuote.measuredWidth - dip(24)
                    // Example: with 300px available, a 650px quote (at least 600) is ellipsized, a
                    // 250px quote is held to one line, and a 450px quote keeps the view's own
                    // settings.
                    if (width >= 2f * availableWidth) {
                        commentBinding.tvCommentQuote.ellipsize = TextUtils.TruncateAt.END
                    } else if (width < availableWidth) {
                        commentBinding.tvCommentQuote.maxLines = 1
                    }
                    commentBinding.tvCommentQuote.text = Html.fromHtml(getEmpty(jsCallCommentBean?.quote))
                }
            }
            commentBinding.etComment.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Runs on every edit and also on the setText of defaultContent below, so the
                // counter and the post button state follow the text from the start.
                override fun afterTextChanged(s: Editable?) {
                    // The counter reads length over limit, for example "12/200"; the limit is 0
                    // when textCount is absent.
                    commentBinding.tvCommentNumb.text = "${s?.length ?: 0}/" + jsCallCommentBean?.textCount.toIntOrZero()
                    // tvCommentPost is selected exactly while the text is empty, and the post
                    // click still checks emptiness on its own.
                    commentBinding.tvCommentPost.isSelected = s.isNullOrEmpty()
                }
            })
            // The counter is shown only when a positive textCount is configured.
            commentBinding.tvCommentNumb.viewShow(jsCallCommentBean?.textCount.toIntOrZero() > 0)
            if (jsCallCommentBean?.defaultContent.isNullOrEmpty().not()) {
                commentBinding.etComment.setText(jsCallCommentBean?.defaultContent)
                // Puts the cursor after the prefilled text.
                commentBinding.etComment.setSelection(getEmpty(jsCallCommentBean?.defaultContent).length)
            } else {
                // Without default text the watcher never fires, so the counter starts at zero
                // here.
                commentBinding.tvCommentNumb.text = "0/" + jsCallCommentBean?.textCount.toIntOrZero()
            }

            commentBinding.etComment.requestFocus()
            commentBinding.etComment.isFocusableInTouchMode = true
            commentBinding.tvCommentPost.isSelected = jsCallCommentBean?.defaultContent.isNullOrEmpty()

            // Closing still reports the current draft through onPostResult, with action left
            // unset; only the post button sets action to true.
            commentBinding.imgCommentClose.setOnClickListener {
                onPostResult(getPostComment(commentBinding))
                pop.dismiss()
            }
            // The public toggle and its label appear only when usePublic is on and a publicLabel
            // exists.
            val visibilityName = jsCallCommentBean?.usePublic.toBooleanNonNull() && jsCallCommentBean?.publicLabel.isNullOrEmpty().not()
            commentBinding.tvCommentNamePrivate.viewShow(visibilityName)
            commentBinding.imgCommentChoosePrivate.viewShow(visibilityName)
            commentBinding.imgCommentChoosePrivate.isSelected = jsCallCommentBean?.defaultPublic.toBooleanNonNull()
            // From API 24 on, FROM_HTML_OPTION_USE_CSS_COLORS lets CSS color names in the label
            // render; older versions use the legacy fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                commentBinding.tvCommentNamePrivate.text = Html.fromHtml(getEmpty(jsCallCommentBean?.publicLabel), Html.FROM_HTML_OPTION_USE_CSS_COLORS)
            } else {
                commentBinding.tvCommentNamePrivate.text = Html.fromHtml(getEmpty(jsCallCommentBean?.publicLabel))
            }
            // The anonymity toggle appears only when anonymity is on and an anonymityTitle exists.
            val visibilityOnly = jsCallCommentBean?.anonymity.toBooleanNonNull() && jsCallCommentBean?.anonymityTitle.isNullOrEmpty().not()
            commentBinding.tvCommentName.text = getEmpty(jsCallCommentBean?.anonymityTitle)
            commentBinding.tvCommentName.viewShow(visibilityOnly)
            commentBinding.imgCommentChoose.viewShow(visibilityOnly)
            commentBinding.imgCommentChoose.isSelected = jsCallCommentBean?.defaultAnonymity.toBooleanNonNull()

            // Hides the whole bottom bar when neither toggle is visible, a path is set and
            // pictureCount reads as true.
            if (!visibilityOnly && jsCallCommentBean?.path.isNullOrEmpty().not() && jsCallCommentBean?.pictureCount.toBooleanNonNull() && !visibilityName) {
                commentBinding.linCommentBottom.viewGone()
            }
            if (jsCallCommentBean?.path.isNullOrEmpty().not()) {
                // The photo icon needs both a path and a pictureCount that reads as true; without
                // a path it is always gone.
                commentBinding.imgCommentPhoto.viewShow(jsCallCommentBean?.pictureCount.toBooleanNonNull())
            } else {
                commentBinding.imgCommentPhoto.viewGone()
            }
            if (jsCallCommentBean?.answer.isNullOrEmpty().not()) {
                commentBinding.tvCommentPost.text = getEmpty(jsCallCommentBean?.answer)
            }

            // These two calls apply the default icons and tints. With exclusion on and both
            // defaults true, the first call clears the public toggle and the second then
            // re-applies false, so anonymity wins.
            isChoseOne(
                jsCallCommentBean,
                commentBinding.imgCommentChoose,
                commentBinding.imgCommentChoosePrivate,
                commentBinding.imgCommentChoose.isSelected
            )
            isChoseOne(
                jsCallCommentBean,
                commentBinding.imgCommentChoosePrivate,
                commentBinding.imgCommentChoose,
                commentBinding.imgCommentChoosePrivate.isSelected
            )
            // The label and the icon of each option flip the same selection state.
            commentBinding.tvCommentName.setOnClickListener {
                isChoseOne(
                    jsCallCommentBean,
                    commentBinding.imgCommentChoose,
                    commentBinding.imgCommentChoosePrivate,
                    !commentBinding.imgCommentChoose.isSelected
                )
            }
            commentBinding.imgCommentChoose.setOnClickListener {
                isChoseOne(
                    jsCallCommentBean,
                    commentBinding.imgCommentChoose,
                    commentBinding.imgCommentChoosePrivate,
                    !commentBinding.imgCommentChoose.isSelected
                )
            }
            commentBinding.tvCommentNamePrivate.setOnClickListener {
                isChoseOne(
                    jsCallCommentBean,
                    commentBinding.imgCommentChoosePrivate,
                    commentBinding.imgCommentChoose,
                    !commentBinding.imgCommentChoosePrivate.isSelected
                )
            }
            commentBinding.imgCommentChoosePrivate.setOnClickListener {
                isChoseOne(
                    jsCallCommentBean,
                    commentBinding.imgCommentChoosePrivate,
                    commentBinding.imgCommentChoose,
                    !commentBinding.imgCommentChoosePrivate.isSelected
                )
            }

            // The image grid exists only with a path and a positive pictureCount, laid out in
            // three columns.
            if (jsCallCommentBean?.path.isNullOrEmpty().not() && jsCallCommentBean?.pictureCount.toIntOrZero() > 0) {
                val gridLayoutManager = GridLayoutManager(activity, 3)
                commentBinding.rvCommentPic.layoutManager = gridLayoutManager
                // A single placeholder instance is shared by the whole grid, because the contains
                // and remove checks below rely on its identity.
                val addPicBean = PicBean()
                addPicBean.isAdd = true
                val picAdapter = createAdapter(R.layout.item_comment_pic) { h: BaseViewHolder, item: PicBean, itemCommentPicBinding: View ->
                    val binding = ItemCommentPicBinding.bind(itemCommentPicBinding)
                    h.addOnClickListener(R.id.img_pic_true)
                    if (jsCallCommentBean?.isNight.toBooleanNonNull()) {
                        binding.imgPicAdd.toSolidColor(colorRes(R.color.night_bg_323232))
                    } else {
                        binding.imgPicAdd.toSolidColor(colorRes(R.color.color_F9F9F9))
                    }
                    // The placeholder shows only the tinted add tile, with the image, corner view
                    // and progress text hidden.
                    if (item.isAdd) {
                        binding.imgPicTrue.viewGone()
                        binding.tvPicPro.viewGone()
                        binding.imgPic.viewGone()
                    } else {
                        binding.imgPic.viewVisible()
                        // A local uri takes precedence over a url when loading the thumbnail.
                        if (item.uri != null) {
                            binding.imgPic.loadWithRadiu(item.uri, 4)
                        } else {
                            binding.imgPic.loadWithRadiu(item.url, 4)
                        }
                        binding.imgPicTrue.viewVisible()
                        binding.tvPicPro.viewGone()
                        binding.tvPicPro.text = "${item.progress}\n上传进度"
                    }
                }
                commentBinding.rvCommentPic.adapter = picAdapter
                if (jsCallCommentBean?.defaultPicture.isNullOrEmpty().not()) {
                    // defaultPicture is a comma-separated list with empty segments dropped, so
                    // "a.jpg,,b.jpg" yields two entries.
                    val picList = jsCallCommentBean?.defaultPicture?.split(",")?.filter { it.isNotEmpty() }?.map {
                        val picBean = PicBean()
                        picBean.isAdd = false
                        picBean.url = it
                        picBean
                    }?.toMutableList()

                    if (picList.isNullOrEmpty().not()) {
                        picList?.let { picList ->
                            commentBinding.rvCommentPic.viewVisible()
                            // Default images go to the front, and the placeholder is appended only
                            // when room remains. Without default images the placeholder is not
                            // added here, so the photo icon is the first way to open the picker.
                            picAdapter.addData(0, picList)
                            if (picList.size < jsCallCommentBean?.pictureCount.toIntOrZero()) {
                                picAdapter.addData(addPicBean)
                            }
                        }
                    }
                }
                // Hides the keyboard, then opens the picker 500 ms later.
                commentBinding.imgCommentPhoto.setOnClickListener {
                    if (activity is WanActivity<*>) {
                        activity.hideKeyboard(commentBinding.etComment)
                    }
                    commentBinding.imgCommentPhoto.postDelayed({
                        addPhoto(picAdapter, addPicBean, mediaPickerLauncher, activity, jsCallCommentBean)
                    }, 500L)
                }
                // A tap on the placeholder opens the picker; a tap on an image opens the photo
                // browser.
                picAdapter.setOnItemClickListener { adapter, view, position ->
                    val item = picAdapter.data[position]
                    if (item is PicBean) {
                        if (item.isAdd) {
                            if (activity is WanActivity<*>) {
                                activity.hideKeyboard(commentBinding.etComment)
                            }
                            commentBinding.imgCommentPhoto.postDelayed({
                                addPhoto(picAdapter, addPicBean, mediaPickerLauncher, activity, jsCallCommentBean)
                            }, 500L)
                        } else {
                            val jsCallPhotoBrowserBean = JsCallPhotoBrowserBean()
                            jsCallPhotoBrowserBean.photoList = mutableListOf()
                            picAdapter.data.forEach {
                                if (it is PicBean) {
                                    if (it.isAdd.not()) {
                                        jsCallPhotoBrowserBean.photoList?.add(getEmpty(it.url))
                                    }
                                }
                            }
                            // position can serve directly as the browser index because the
                            // placeholder sits last, so image positions match photoList positions.
                            jsCallPhotoBrowserBean.index = position
                            createPhoto(activity, jsCallPhotoBrowserBean) { }
                        }
                    }
                }
                // Removing an image always frees a slot, so the placeholder is appended again if
                // it had been dropped at the cap.
                picAdapter.setOnItemChildClickListener { adapter, view, position ->
                    val item = picAdapter.data[position]
                    if (item is PicBean) {
                        if (!item.isAdd) {
                            picAdapter.remove(position)
                            if (picAdapter.data.contains(addPicBean).not()) {
                                picAdapter.addData(addPicBean)
                            }
                        }
                    }
                }
                // Called by the caller with the picked images. Example: cap 9 and six images plus
                // the placeholder, picking three: 6+3=9, so the last entry (the placeholder's
                // slot) is removed and the three are inserted at the front, leaving nine images.
                // Below the cap the placeholder is kept or re-appended.
                postCommentBean.onActivityResult = {
                    commentBinding.vRvLine.viewVisible()
                    commentBinding.rvCommentPic.viewVisible()
                    var size = picAdapter.data.size
                    if (picAdapter.data.contains(addPicBean)) {
                        size--
                    }
                    if (size + it.size == jsCallCommentBean?.pictureCount.toIntOrZero()) {
                        if (picAdapter.data.contains(addPicBean)) {
                            picAdapter.remove(picAdapter.data.indexOf(addPicBean))
                        }
                    } else {
                        if (picAdapter.data.contains(addPicBean).not()) {
                            picAdapter.addData(addPicBean)
                        }
                    }
                    picAdapter.addData(0, it)
                }
            }
            // Consume clicks on the dialog content
            commentBinding.root.setOnClickListener {
            }
            // Validation order: empty text is rejected first, then text longer than textCount, and
            // only then is onPostResult called.
            commentBinding.tvCommentPost.setOnClickListener {
                val mPostCommentBean = getPostComment(commentBinding)
                mPostCommentBean.action = true
                if (mPostCommentBean.text.isNullOrEmpty()) {
                    ToastDialog.show("请填写内容")
                    return@setOnClickListener
                }
                if (jsCallCommentBean?.textCount.toIntOrZero() > 0 && mPostCommentBean.text?.length.toIntOrZero() > jsCallCommentBean?.textCount.toIntOrZero()) {
                    // textCountOverTip takes precedence; otherwise a default message is built from
                    // textCount.
                    var msg = jsCallCommentBean?.textCountOverTip
                    if (msg.isNullOrEmpty()) {
                        msg = "请保持在" + (jsCallCommentBean?.textCount?.toString() ?: "null") + "字以内"
                    }
                    ToastDialog.show(msg ?: "")
                    return@setOnClickListener
                }
                onPostResult(mPostCommentBean)
            }
        }
    }
    // pop is stored on the bean before showing, so the caller can always reach the dialog from the
    // returned bean.
    postCommentBean.pop = pop
    if (fragment != null) {
        // A fragment's child manager is used only while the fragment is attached (host non-null);
        // a detached fragment leaves the dialog unshown, but the bean is still returned.
        if (fragment.host != null) {
            postCommentBean.pop?.show(fragment.childFragmentManager)
        }
    } else {
        postCommentBean.pop?.show(activity.supportFragmentManager)
    }
    return postCommentBean
}

/**
 * Sets viewSelect to isSelect and refreshes its icon. When exclusion is on and viewOther is
 * selected, viewOther is deselected and refreshed too. Selecting one option therefore clears the
 * other, while deselecting never changes the other.
 */
private fun isChoseOne(
    jsCallCommentBean: JsCallCommentBean?,
    viewSelect: ImageView,
    viewOther: ImageView,
    isSelect: Boolean
) {
    viewSelect.isSelected = isSelect
    setChooseImg(viewSelect, jsCallCommentBean)
    if (isSelect && jsCallCommentBean?.exclusion.toBooleanNonNull() && viewOther.isSelected) {
        viewOther.isSelected = !viewOther.isSelected
        setChooseImg(viewOther, jsCallCommentBean)
    }
}

/**
 * Snapshots the dialog into a new bean: text, the anonymity flag from imgCommentChoose and the
 * public flag from imgCommentChoosePrivate. list stays null when there is no grid adapter or the
 * grid is empty. Otherwise it holds every PicBean, including the placeholder (isAdd true) when
 * present.
 */
private fun getPostComment(commentBinding: DialogCommentBinding): PostCommentBean {
    val mPostCommentBean = PostCommentBean()
    mPostCommentBean.text = commentBinding.etComment.text.toString()
    mPostCommentBean.hideName = commentBinding.imgCommentChoose.isSelected
    mPostCommentBean.isPublic = commentBinding.imgCommentChoosePrivate.isSelected
    val adapter = commentBinding.rvCommentPic.adapter
    if (adapter is BaseQuickAdapter<*, *>) {
        val data = adapter.data
        if (data.isNotEmpty()) {
            mPostCommentBean.list = mutableListOf()
            data.forEach { item ->
                if (item is PicBean) {
                    mPostCommentBean.list?.add(item)
                }
            }
        }
    }
    return mPostCommentBean
}

/**
 * Picks the checked or unchecked icon from isSelected. Checked tint priority is treeHole yellow,
 * then a "#"-prefixed themeColor, then color_main. Unchecked icons are tinted only in treeHole and
 * cleared otherwise. The night theme does not affect these icons.
 */
private fun setChooseImg(commentBinding: ImageView, jsCallCommentBean: JsCallCommentBean?) {
    if (commentBinding.isSelected) {
        commentBinding.setImageResource(R.mipmap.ic_couse_time_chose)
        if (jsCallCommentBean?.themeType == "treeHole") {
            commentBinding.setColorFilter(Color.parseColor("#FFFAE48C"))
        } else if (jsCallCommentBean?.themeColor.isNullOrEmpty().not() && jsCallCommentBean?.themeColor?.startsWith("#").toBooleanNonNull()) {
            commentBinding.setColorFilter(Color.parseColor(jsCallCommentBean?.themeColor.toString()))
        } else {
            commentBinding.setColorFilter(colorRes(R.color.color_main))
        }
    } else {
        commentBinding.setImageResource(R.mipmap.ic_couse_time_chose_false)
        if (jsCallCommentBean?.themeType == "treeHole") {
            commentBinding.setColorFilter(colorRes(R.color.alpha_60_white))
        } else {
            commentBinding.clearColorFilter()
        }
    }
}


/**
 * Each call builds a new CLoadingDialog instance.
 */
fun showLoadingDialog(activity: FragmentActivity, alpha: Float = 1f): BaseDialog = CLoadingDialog()

/**
 * Runs on the UI thread and shows CommitAPPPop only when the stored config enables openGuideVote
 * and the share counter allows it.
 */
fun showCommitPop(mActivity: FragmentActivity?) {
    mActivity?.runOnUiThread {
        val query = CaUserStore.configBox()?.query()?.build()
        val findFirst = query?.findFirst()
        if (findFirst?.openGuideVote.toBooleanNonNull()) {
            val count = getSpf().getInt("spf_share_commit", 0)
            // Trace with shareCommitValue 3: the stored count starts at 0, so the popup shows and
            // 3 is stored. On later calls 3 < 3 is false and it stays hidden, unless
            // shareCommitValue grows beyond the stored value. A value of 0 stores 0 and lets the
            // popup show every time.
            if (count < ARouterUtil.shareCommitValue() || count == 0) {
                mActivity?.let { CommitAPPPop(it).show() }
                getSpf().putInt("spf_share_commit", ARouterUtil.shareCommitValue().toIntOrZero()).commit()
            }
        }
    }
}
