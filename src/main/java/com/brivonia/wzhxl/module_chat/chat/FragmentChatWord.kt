/*
 * Shows a list of ready-made chat phrases, lets the user select one and send it to the host
 * through onWordSelected, and lets them add, edit or delete their own phrases in a popup. initView
 * builds the list in a fixed order: two agreement rows when the host order allows them, then an
 * optional hotline row, and then the phrases that presenter.getWords returns. Selection lives in
 * each WordListBean's isSelect flag, and only one item is selected at a time. Popup edits change
 * the adapter at once and then call the presenter to save them, and insertIndex decides where new
 * or edited phrases are placed.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.R.color as ColorRes
import com.brivonia.wzhxl.module_chat.R.id as IdRes
import com.brivonia.wzhxl.module_chat.R.layout as LayoutRes
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.databinding.DialogAgreetBinding
import com.brivonia.wzhxl.module_chat.databinding.DialogWordBinding
import com.brivonia.wzhxl.module_chat.databinding.FragmentChatWordBinding
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.WanFragment
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.WordListBean
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.createPop
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.isProfess
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.stroke
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.widget.dialog.BasePopupWindow

/**
 * 常用语
 */
class FragmentChatWord : WanFragment<PresenterWord>(), WordView {
    /**
     * Order taken from a BaseChatActivity host in initView. While it is null, tapping
     * tv_word_check does nothing.
     */
    private var orderInfo: OrderInfoBean? = null
    /**
     * Adapter position where new or edited phrases are inserted. It is 0 by default and becomes 2
     * once the two agreement rows are prepended, so user phrases go below them.
     */
    private var insertIndex = 0
    /**
     * Host callback that receives the chosen word, a null, or a placeholder with adapterType 40.
     * Every call in this class passes true as the second argument.
     */
    var onWordSelected: ((WordListBean?, Boolean) -> Unit)? = null
    private val layoutId: Int = LayoutRes.fragment_chat_word
    /**
     * Backed by autoLoad, which nothing in this class sets to true.
     */
    override val isAutoLoad: Boolean get() = autoLoad
    private var autoLoad = false
    /**
     * Assigned in onViewCreated only when the view is non-null. Every access uses safe calls, so
     * the view work here is skipped while it is null.
     */
    var binding: FragmentChatWordBinding? = null
        private set
    /**
     * Created on first use and shared by the list setup, the click handlers and both popups.
     */
    private val adapter:AdapterWord by lazy {
        AdapterWord()
    }
    override fun onViewCreated(stateview: View?) {
        super.onViewCreated(stateview)
        if (stateview != null) {
            binding = FragmentChatWordBinding.bind(stateview)
        }
    }

    override fun createPresenter(): PresenterWord {
        return PresenterWord(this)
    }

    override fun initView(view: View) {
        super.initView(view)
        val linearLayoutManager = LinearLayoutManager(mActivity)
        binding?.recyclerView?.layoutManager = linearLayoutManager
        binding?.recyclerView?.adapter = adapter
        // Each child view routes by id. The edit and delete icons open showWordPop in state 1 or 2
        // for that row.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as WordListBean
            when (view.id) {
                IdRes.img_word_edit -> {
                    showWordPop(1, data)
                }
                IdRes.img_word_delete -> {
                    showWordPop(2, data)
                }
                IdRes.fra_word_content,IdRes.fra_word_agreet -> {
                    // Toggles the tapped row and clears every other WordListBean, so at most one
                    // row stays selected. Tapping the selected row again leaves none selected. A
                    // full refresh is used because several rows can change at once.
                    data.isSelect = !data.isSelect
                    adapter.data.forEach {
                        if(it is WordListBean && data != it){
                            it.isSelect = false
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
                IdRes.tv_word_check -> {//查看合同
                    val orderNo = orderInfo?.orderNo ?: return@setOnItemChildClickListener
                    // A contract URL already cached on the row opens directly. Otherwise an
                    // agreement is created, and its result is stored in agreetBean only when
                    // contractNo is non-empty, so a later tap opens it without a new request.
                    if (!data.agreetBean?.contractUrl.isNullOrEmpty()){
                        data.agreetBean?.contractUrl?.jumpUrlWeb(mActivity, from = "chat")
                    }else{
                        //70 心理咨询协议
                        if (data.special == 70){
                            // Special 70 passes an extra "1" argument, while 80 relies on the
                            // presenter's default. Rows with any other special value do nothing
                            // here.
                            presenter?.agreementCreate(orderNo,"1") {
                                if (!it?.contractNo.isNullOrEmpty()){
                                    data.agreetBean = it
                                    data.agreetBean?.contractUrl?.jumpUrlWeb(mActivity, from = "chat")
                                }
                            }
                        }else if (data.special == 80){
                            presenter?.agreementCreate(orderNo) {
                                if (!it?.contractNo.isNullOrEmpty()){
                                    data.agreetBean = it
                                    data.agreetBean?.contractUrl?.jumpUrlWeb(mActivity, from = "chat")
                                }
                            }
                        }
                    }
                }
            }}
        binding?.linPopWord?.stroke(view.context.dip(1),view.context.dip(50),BaseApplication.getInstance().colorRes(ColorRes.chat_color))
        binding?.linCreateWord?.stroke(view.context.dip(1),view.context.dip(50),BaseApplication.getInstance().colorRes(ColorRes.chat_color))
        binding?.tvSend?.toSolidColor(BaseApplication.getInstance().colorRes(ColorRes.chat_color), style = true)
        binding?.linCreateWord?.setOnClickListener { showWordPop(0) }
        binding?.tvSend?.setOnClickListener {
            // Sends the first selected row. Rows with adapterType 60 first pass null to the host
            // and then go through the confirmation dialog, which forwards the row only on confirm.
            // With nothing selected, a toast is shown instead.
            val selected = adapter.data.find { it is WordListBean && it.isSelect }
            if (selected is WordListBean){
                if (selected.adapterType == 60){
                    onWordSelected?.invoke(null,true)
                    showAgreetDialog(selected)
                }else{
                    onWordSelected?.invoke(selected,true)
                }
            }else{
                showToast("请选择一个发送")
            }
        }
        binding?.linPopWord?.setOnClickListener { showWordPop(0) }
        // This local list is also appended to in the getWords callback, so fetched phrases always
        // follow the fixed rows built here.
        val list = ArrayList<MultiItemEntity>()
        if (mActivity is BaseChatActivity){
            orderInfo = (mActivity as BaseChatActivity).getOrderInfo()
            // Orders whose businessType is 18 get no agreement rows. Otherwise isProfess() decides
            // whether both rows are added.
            if (orderInfo?.businessType.toIntOrZero() != 18){
                if (isProfess()) {//签署协议
                    list.add(WordListBean().apply {
                        this.message = "签署《心理咨询同意书-未成年人版》"
                        this.agreetName= "《心理咨询同意书-未成年人版》"
                        this.adapterType= 60
                        this.special = 70
                    })
                    list.add(WordListBean().apply {
                        this.message = "签署《不伤害协议书》"
                        this.agreetName= "《不伤害协议书》"
                        this.adapterType= 60
                        this.special = 80
                    })
                    // Matches the two rows just added, so user phrases are inserted after them.
                    insertIndex=2
                }
            }
        }
        // Added independently of the host activity, after any agreement rows.
        if (isProfessTalk()) {//热线
            list.add(WordListBean().apply {
                this.message = "援助热线：http://link.example/hotline"
                this.adapterType= 50
                this.special = 60
            })}
        // Shows the list panel before the network reply when there are fixed rows.
        if (list.isNotEmpty()){
            binding?.linAgreet?.viewVisible()
            binding?.linCreateWord?.viewGone()
        }
        // Shows the fixed rows right away, and the callback below replaces them with the full
        // list.
        adapter.setNewData(list)
        // A null or empty result keeps only the fixed rows. Panel visibility then follows the
        // final size: the list panel when it is non-empty, and the create entry when it is empty.
        presenter?.getWords {
            if (!it.isNullOrEmpty()){
                list.addAll(it)
            }
            adapter.setNewData(list)
            binding?.linAgreet?.viewShow(list.isNotEmpty())
            binding?.linCreateWord?.viewShow(list.isEmpty())
        }
    }

    /**
     * Builds the confirmation text with the agreement name coloured. The span runs from the prefix
     * length to the length after the name. For example, the prefix has 7 characters and 《不伤害协议书》
     * has 8, so the span covers 7 to 15. INCLUSIVE_EXCLUSIVE leaves the text appended afterwards
     * uncoloured.
     */
    fun showAgreetDialog(one: WordListBean) {
        createPop(mActivity!!, LayoutRes.dialog_agreet, true){ v, p ->
            v?.apply {
                val binding = DialogAgreetBinding.bind(this)
                binding.conTeacher.toSolidColor(Color.WHITE,v.context.dip(12))
                val briefCharSequence = SpannableStringBuilder()
                briefCharSequence.append("请确认是否发送")
                val colorSequence = ForegroundColorSpan(v.colorRes(ColorRes.chat_color))
                val length = briefCharSequence.length
                briefCharSequence.append(getEmpty(one.agreetName))
                briefCharSequence.setSpan(
                    colorSequence,
                    length,
                    briefCharSequence.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                briefCharSequence.append("给")
                briefCharSequence.append(getEmpty(orderInfo?.zxUser?.nickname))
                briefCharSequence.append("用户签署，发送后咨访双方点击信息进入签署流程。")
                val spannedString = SpannedString(briefCharSequence)
                binding.tvMessage.text = spannedString
                //取消
                binding.tvTeacherCancel.stroke(v.context.dip(1),v.context.dip(50),binding.tvTeacherCancel.context.colorRes(ColorRes.chat_color))
                binding.tvTeacherSure.toSolidColor(binding.tvTeacherCancel.context.colorRes(ColorRes.chat_color), style = true)
                binding.tvTeacherCancel.setOnClickListener {
                    p.dismiss()
                }
                // Only the confirm button forwards the row to the host. Cancel just closes the
                // popup.
                binding.tvTeacherSure.setOnClickListener {
                    p.dismiss()
                    onWordSelected?.invoke(one,true)
                }
            }
        }
    }

    /**
     * wordState 0 adds, 1 edits and 2 deletes, and message must be the row for states 1 and 2. It
     * notifies the host with null before the popup opens and returns the created popup.
     */
    fun showWordPop(wordState:Int,message:WordListBean?=null):BasePopupWindow{
        this.onWordSelected?.invoke(null,true)
        return createPop(mActivity!!, LayoutRes.dialog_word,true){v, p ->
            p.setFocusable(true)
            v?.apply {
                val binding = DialogWordBinding.bind(this)
                binding.linWord.toSolidColor(Color.WHITE,v.context.dip(12))
                binding.fraEdit.toSolidColor(v.colorRes(ColorRes.bg_F6F6F6),v.context.dip(10))
                binding.etWord.requestFocus()
                binding.tvWordCreate.toSolidColor(v.colorRes(ColorRes.chat_color), style = true)
                binding.tvWordCancel.stroke(v.context.dip(1),v.context.dip(50),v.colorRes(ColorRes.chat_color))
                var defaultTitle = "添加常用语"
                when(wordState){
                    0 ->{
                    }
                    1 ->{
                        binding.etWord.setText(getEmpty(message?.message))
                        // Places the cursor after the existing text.
                        binding.etWord.setSelection(getEmpty(message?.message).length)
                        defaultTitle = "修改常用语"
                    }
                    2 ->{
                        binding.etWord.setText(getEmpty(message?.message))
                        // In delete mode the text is read-only and the labels are swapped. The
                        // cancel button performs the delete, and the create button only closes the
                        // popup.
                        binding.etWord.setMinHeight(0)
                        binding.etWord.setEnabled(false)
                        binding.tvWordCancel.setText("确认删除")
                        binding.tvWordCreate.setText("取消")
                        defaultTitle = "删除常用语"
                    }
                }
                binding.tvTitle.setText(defaultTitle)
                binding.tvWordCancel.setOnClickListener {
                    // The row is removed from the adapter before the server delete is requested,
                    // and the callback's result is ignored. If the list ends up empty, the create
                    // entry replaces the list panel.
                    if(wordState == 2){
                        val indexOf = adapter.data.indexOf(message)
                        if (indexOf >= 0) {
                            adapter.remove(indexOf)
                            if (adapter.itemCount == 0){
                                this@FragmentChatWord.binding?.linAgreet?.viewGone()
                                this@FragmentChatWord.binding?.linCreateWord?.viewVisible()
                            }
                        }
                        presenter?.deleteWord(message?.id.toIntOrZero()){

                        }
                    }
                    // While the input still has focus, this hides the keyboard and sends the host
                    // a placeholder with adapterType 40.
                    if (binding.etWord.hasFocus()){
                        hideKeyboard(binding.etWord)
                        onWordSelected?.invoke(WordListBean().apply {
                            this.adapterType = 40
                        },true)
                    }
                    p.dismiss()
                }
                binding.tvWordCreate.setOnClickListener {
                    val word = binding.etWord.text.toString()
                    // Empty input shows a toast and keeps the popup open. In delete mode this
                    // branch only hides the keyboard and closes, because the when block has no
                    // case for 2.
                    if (word.isNotEmpty()){
                        when(wordState){
                            0 ->{
                                val wordBean = WordListBean()
                                wordBean.message = word
                                // With two agreement rows and insertIndex 2, a new phrase becomes
                                // the third row. In an empty list it is simply appended.
                                if (adapter.itemCount > 0){
                                    adapter.addData(insertIndex,wordBean)
                                }else{
                                    adapter.addData(wordBean)
                                }
                                this@FragmentChatWord.binding?.recyclerView?.scrollToPosition(0)
                                this@FragmentChatWord.binding?.linAgreet?.viewVisible()
                                this@FragmentChatWord.binding?.linCreateWord?.viewGone()
                                // The server id is copied into the bean already shown when the
                                // create call returns.
                                presenter?.createWord(word){
                                    it?.apply {
                                        wordBean.id = id
                                    }
                                }
                            }
                            1 ->{
                                // The text is changed on the shared bean, so the row shows the new
                                // text even if it is not found in the adapter.
                                message?.message = word
                                val indexOf = adapter.data.indexOf(message)
                                if (indexOf >= 0) {
                                    message?.apply {
                                        adapter.remove(indexOf)
                                        // The edited row is moved to insertIndex, or appended when
                                        // the removal left the list empty.
                                        if (adapter.itemCount > 0) {
                                            adapter.addData(insertIndex, this)
                                        } else {
                                            adapter.addData(this)
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged()
                                presenter?.updateWord(word,message?.id.toIntOrZero()){}
                            }
                        }
                        if (binding.etWord.hasFocus()){
                            hideKeyboard(binding.etWord)
                            onWordSelected?.invoke(WordListBean().apply {
                                this.adapterType = 40
                            },true)
                        }
                        p.dismiss()
                    }else{
                        showToast("请填写常用语")
                    }
                }
            }
        }
    }

    /**
     * Supplies fragment_chat_word to the base fragment.
     */
    override fun getLayout(): Int {
        return layoutId
    }
}
