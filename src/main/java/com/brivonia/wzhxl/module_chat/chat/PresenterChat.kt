/*
 * Drives a chat screen for one order: it fetches order details and history, sends, recalls and
 * deletes messages, and calls order, call, agreement and status endpoints on the service from
 * getMqttService. Incoming and history messages pass through addMsg into addDataCheckTime. That
 * step sets a view type, filters and de-duplicates in checkType, builds display spans and local
 * file paths, then inserts the message into a list or adapter, adding time bars where needed.
 * Outgoing messages go from sendMsgIfAllowed, through the view's canSendMsg, to sentMsgByEntry,
 * which shows the model at once and posts it on an io thread; media and voice are then uploaded
 * through upFiles. msgUidMap is the shared state: checkType adds to it, removeMsgUid(s) shrink it,
 * and isMissingMsg and containsMsgUid read it.
 */
package com.brivonia.wzhxl.module_chat.chat

import kotlin.jvm.internal.Ref
import android.graphics.Color
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.URLSpan
import androidx.core.text.HtmlCompat
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.audio.AudioPlayerNew
import com.brivonia.wzhxl.module_chat.audio.data.RecordInfo
import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.chat.model.MatisseResultBean
import com.brivonia.wzhxl.module_chat.chat.model.MsgCustomBean
import com.brivonia.wzhxl.module_chat.chat.model.MsgSentTypeBean
import com.brivonia.wzhxl.module_chat.chat.model.MsgTimeBean
import com.brivonia.wzhxl.module_chat.chat.talk.TChatActivity
import com.brivonia.wzhxl.module_chat.emoji.FaceManager
import com.brivonia.wzhxl.module_chat.util.createMsgInfo
import com.brivonia.wzhxl.module_chat.util.getCacheDir
import com.brivonia.wzhxl.module_chat.util.getImCommonParams
import com.brivonia.wzhxl.module_chat.util.getMsgCacheDir
import com.brivonia.wzhxl.module_chat.util.getReferName
import com.brivonia.wzhxl.module_chat.util.imageCacheType
import com.brivonia.wzhxl.module_chat.util.putTargetParams
import com.brivonia.wzhxl.module_chat.util.videoCacheType
import com.brivonia.wzhxl.module_chat.util.voiceCacheType
import com.melrenia.des.activity.BaseApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrenia.des.base.BaseResult
import com.melrenia.des.base.BasePresenter
import com.melrenia.des.common.Constants
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.model.AgreetBean
import com.melrenia.des.common.model.ConsultantDetailBean
import com.melrenia.des.common.model.ConsultantDetailMsgBean
import com.melrenia.des.common.model.DayBean
import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.MsgDbBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.MsgInfoExtraBean
import com.melrenia.des.common.model.OnlineStatusBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.OrderVideoBean
import com.melrenia.des.common.model.ReferContentBean
import com.melrenia.des.common.model.ReferContentExtraBean
import com.melrenia.des.common.model.ReferContentItemBean
import com.melrenia.des.down.DownHelper
import com.melrenia.des.utils.CompressImageUtil
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MyURLSpan
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.PresenterUtils.asyncError
import com.melrenia.des.utils.PresenterUtils.asyncListError
import com.melrenia.des.utils.PresenterUtils.execute
import com.melrenia.des.utils.subscribeResult
import com.melrenia.des.utils.upLoadService
import com.melrenia.des.utils.checkHtml
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.getBoolean
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.getMsgTextContent
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.isCounsellorApp
import com.melrenia.des.utils.isTalk
import com.melrenia.des.utils.mapHttpString
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toJson
import com.melrenia.des.utils.toNumber
import com.melrenia.des.utils.toastException
import db.CaUserStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import com.brivonia.wzhxl.module_chat.R
import io.reactivex.schedulers.Schedulers
import upload.UploadBodyBuilder
import java.io.File
import java.util.concurrent.TimeUnit

/*
 * 聊天
 */
class PresenterChat(mView: ChatView) : BasePresenter<ChatView>(mView) {

    /**
     * Ordered list of the msgUid of every message checkType has registered. Later arrivals with
     * the same uid are rejected, so it acts as the duplicate filter for both live and history
     * messages; lookups are linear scans.
     */
    val msgUidMap: MutableList<String> by lazy { ArrayList<String>() }
    /**
     * Lazily computed view-type id for the viewer's own messages; it is the default type for new
     * outgoing messages and the base type assignMsgViewType gives to own messages.
     */
    val magAdapterTypeRight: Int by lazy(MagAdapterTypeRight)
    /**
     * Lazily computed view-type id for other people's messages; assignSmallIcon compares against
     * it to pick the dimmed icon variants.
     */
    val magAdapterTypeLeft: Int by lazy(MagAdapterTypeLeft)
    var listPosition: Int = 0


    /**
     * Hands a voice chat message (msgClassify 1, msgType 2) to AudioPlayerNew under its msgUid. If
     * the local file is usable, its path is passed; otherwise the remote url is passed and a
     * download into the voice cache starts at the same time. Other messages are ignored, which
     * lets prepareMsgContent call it for every message.
     */
    internal fun playVoiceMsg(item: MsgInfoBean) {
        if (item.msgClassify == "1" && item.msgType == "2") {
            var path = item.msgInfoExtraBean?.url
            // The androidFilePath!! is reached only when the path is non-empty, thanks to the
            // short-circuit ||; a path to a missing or zero-length file counts the same as no
            // path.
            if (item.msgInfoExtraBean?.androidFilePath.isNullOrEmpty() ||
                !File(item.msgInfoExtraBean?.androidFilePath!!).run { this.exists() && this.length() > 0 }) {
                if (!item.msgInfoExtraBean?.url.isNullOrEmpty()) {
                    // The download is stored under the msgUid in the voice cache, the same name
                    // checkLocalMsgFile and prepareMsgContent look for later; its id is kept on
                    // the item.
                    item.downloadId = DownHelper.download(item.msgInfoExtraBean?.url!!, item.msgUid.getEmpty(), voiceCacheType())
                }
            } else {

                // A local non-empty file wins over the url, so a downloaded voice message plays
                // without the network.
                path = item.msgInfoExtraBean?.androidFilePath
            }

            // Without a msgUid or any path the player is not touched at all.
            if (!item.msgUid.isNullOrEmpty() && !path.isNullOrEmpty()) {
                AudioPlayerNew.setAudio(item.msgUid!!, path!!)
            }

        }
    }

    /**
     * Forgetting a uid lets checkType accept a message with that uid again, and makes isMissingMsg
     * treat it as absent.
     */
    fun removeMsgUid(it: String) {
        msgUidMap.remove(it)
    }

    /**
     * Bulk form of removeMsgUid; removeAll drops every occurrence of each uid and returns true if
     * anything was removed. The log records the batch size and the list size before and after.
     */
    fun removeMsgUids(it: List<String>) {
        val realSize = msgUidMap.size
        val result = msgUidMap.removeAll(it)
        LogUtils.logd("msgLimit 删除了 listMsgUid=${it.size} oldlist=${realSize} msgUidMap=${msgUidMap.size} result=${result}")
    }

    /**
     * Points the message at its expected voice-cache file (cache dir + separator + msgUid) even
     * when that file does not exist yet, and plays it only when the file exists and is non-empty.
     * If the file is missing, the path stays set and playVoiceMsg's own check later sends it to
     * the url.
     */
    fun checkLocalMsgFile(currentmsg: MsgInfoBean) {
        val path = getCacheDir(voiceCacheType()) + File.separator + currentmsg.msgUid
        currentmsg.msgInfoExtraBean?.androidFilePath = path
        if (File(path).run { this.exists() && this.length() > 0 }) {
            playVoiceMsg(currentmsg)
        }

    }

    /**
     * Chooses the small media icon from mediaType and bubble side: the "_no" drawable for
     * left-type messages and the plain one for others. Any mediaType other than video or audio,
     * null included, gets the left video icon.
     */
    private fun assignSmallIcon(item: MsgInfoBean) {

        item.resSmallIcon = when (item.msgInfoExtraBean?.mediaType) {
            "video" -> {
                // item.type must already be set by assignMsgViewType; that is why addDataCheckTime
                // assigns the view type before checkType calls this.
                if (item.type == magAdapterTypeLeft) {
                    R.drawable.ic_chat_small_video_no
                } else {
                    R.drawable.ic_chat_small_video
                }
            }
            "audio" -> {
                if (item.type == magAdapterTypeLeft) {
                    R.drawable.ic_chat_small_voice_no
                } else {
                    R.drawable.ic_chat_small_voice
                }
            }
            else -> {

                R.drawable.ic_chat_small_video_no
            }
        }
    }

    /**
     * Looks up the user behind an order for the IM screen without a loading indicator; null or
     * empty orderNo does nothing. onUserInfo runs only through execute's success path, so on
     * failure the caller is never called back.
     */
    fun getUserInfoByOrderNoToIm(orderNo: String?, businessType: Int?, onUserInfo: (OrderInfoBean?) -> Unit) {

        if (orderNo.isNullOrEmpty()) return

        getMqttService()?.getUserInfoByOrderNo(
                hashMapOf(
                        "orderNo" to orderNo,
                        "mqttClientType" to Constants.getMqttClientType(),
                        "businessType" to businessType.toNumber(8).toString()
                )
        )?.let { e ->
            addSubscription(
                    e.execute<OrderInfoBean>(mvpView, isShowLoading = false) { bean ->
                        onUserInfo(bean)
                    }
            )
        }
    }

    /**
     * Builds the order query map used by getOrderInfo. Unlike getUserInfoByOrderNoToIm,
     * businessType is left out when null rather than filled in. For example, ("A1", null) gives
     * {orderNo, mqttClientType}, while ("A1", 18) also sets businessType="18".
     */
    internal fun buildOrderParams(orderNo: String, businessType: Int?): HashMap<String, String> {
        return hashMapOf<String, String>(
                "orderNo" to orderNo,
                "mqttClientType" to Constants.getMqttClientType()
        ).apply {
            businessType?.let { itType ->
                set("businessType", itType.toString())

            }
        }

    }

    /**
     * Tells the server the chat has started; the result is discarded and no callback exists. Only
     * a null orderNo is skipped.
     */
    fun startingChat(orderNo: String?) {
        if (orderNo == null) return
        val body = hashMapOf("orderNo" to orderNo)

        getMqttService()?.startingChat(body)?.let {
            addSubscription(
                    it.execute<Any>(mvpView, isShowLoading = false) { }
            )
        }

    }

    /**
     * Sends an online/offline status string as given, showing a loading indicator; onSuccess
     * receives whatever execute delivers on success.
     */
    fun updateOnoffLine(s: String, onSuccess: (Any?) -> Unit) {
        getMqttService()?.updateOnoffLine(
                hashMapOf("status" to s)
        )?.let { g ->
            addSubscription(
                    g.execute<Any>(mvpView, isShowLoading = true) { o ->
                        onSuccess.invoke(o)
                    }
            )
        }
    }

    /**
     * Same pattern as startingChat against the joining endpoint: fire and forget, skipped only for
     * a null orderNo.
     */
    fun joining(orderNo: String?) {
        if (orderNo == null) return
        val body = hashMapOf("orderNo" to orderNo)

        getMqttService()?.joining(body)?.let {
            addSubscription(
                    it.execute<Any>(mvpView, isShowLoading = false) { }
            )
        }

    }

    /**
     * Whether messages are missing before item: the message it follows (lastMsgUid) has not
     * reached the list. checkLast false never reports a gap.
     */
    fun isMissingMsg(item: MsgInfoBean, checkLast: Boolean): Boolean =
        checkLast && !item.lastMsgUid.isNullOrEmpty() && !msgUidMap.contains(item.lastMsgUid)

    /**
     * A null or empty msgUid reports true, so a message without an id is treated as already
     * present.
     */
    fun containsMsgUid(msgUid: String?): Boolean {
        if (msgUid.isNullOrEmpty()) return true
        return msgUidMap.contains(msgUid)
    }

    /**
     * Requests live-call settings for an order and, on success, passes them to showLiveConfig
     * along with the chatFunBean that started the call. The loading indicator is shown while the
     * request runs.
     */
    fun launcherVideoConfig(orderNo: String, liveType: Int, initiator: String, businessType: Int?, chatFunBean: ChatFunBean) {

        val body = hashMapOf(
                "liveFactoryType" to Constants.getLiveFactoryType(),
                "orderNo" to orderNo,
                "initiator" to initiator,
                "liveType" to liveType.toString(),
                "businessType" to businessType.toNumber(8).toString(),
                "mqttClientType" to Constants.getMqttClientType(),
        )
        // Recording is requested only for videoType 160; every other value sends isRecord=0.
        if (chatFunBean.videoType == 160) {
            body.set("isRecord", "1")
        } else {
            body.set("isRecord", "0")
        }

        getMqttService()?.getLiveConfig(body)?.let { it ->
            addSubscription(
                    it.execute<LiveConfigBean>(mvpView, isShowLoading = true, onError = { result ->
                        if (result.code == "909") {
                            // Code 909 is not shown to the user. Instead the MQTT provider is
                            // asked to rebuild its client, with the reason strings given here.
                            ARouterUtil.getMqttProvider()?.buildClient("发超通话909 重建", "close_by_launcherVideo_909")
                        } else if (result.code == "1039") {
                            // Code 1039 and any other error code both show the server's message as
                            // a toast.
                            mvpView?.showToast(result.message.getEmpty())
                        } else {
                            mvpView?.showToast(result.message.getEmpty())
                        }
                    }) { bean ->
                        mvpView?.showLiveConfig(bean, chatFunBean)
                    }
            )
        }
    }

    /**
     * The subscription is not added to the presenter's subscriptions, and failures are swallowed
     * by the empty onFail. onSuccess therefore runs only when a result arrives.
     */
    fun queryClientOnlineStatus(hashMap: HashMap<String, String>, onSuccess: (OnlineStatusBean?) -> Unit) {
        getMqttService()?.queryClientOnlineStatus(hashMap)?.let {
            it.subscribeResult(onFail = { }) { bean ->
                onSuccess(bean)
            }
        }
    }

    /**
     * Recalls one message: target fields come from the order (when present) and the msgUid and
     * client type are added. Nothing happens for a null message, and callback runs only after a
     * successful response.
     */
    fun recall(data: OrderInfoBean?, msgInfoBean: MsgInfoBean?, callback: () -> Unit) {
        if (msgInfoBean != null) {
            val map = HashMap<String, String>()
            if (data != null) {
                putTargetParams(data, map)
            }
            map["msgUid"] = msgInfoBean.msgUid.getEmpty()
            map["toClientType"] = Constants.getToClientType()
            getMqttService()?.recall(map)?.let {
                addSubscription(
                        it.execute<Any>(mvpView, isShowLoading = true) {
                            callback()
                        }
                )
            }
        }
    }

    /**
     * Creates an agreement for an order. The raw JSON is parsed on io into a (json, result) pair
     * and handed on the main thread to a chain of handler objects: start on subscribe, error check
     * on each item, conversion to a result, then result handling, which routes AgreetBean data to
     * onSuccess. The stream-error handler and the result handler are also given a fallback that
     * calls onSuccess(null). The view is read once into a local, so every handler works with the
     * view present at call time.
     */
    fun agreementCreate(orderNo: String, type: String = "0", onSuccess: (AgreetBean?) -> Unit) {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo
        map["type"] = type
        val view = mvpView
        getMqttService()?.agreementCreate(map)
                ?.subscribeOn(Schedulers.io())
                ?.map { json: String ->
                    Pair(json, Gson().fromJson<BaseResult<Any>>(json, object : TypeToken<BaseResult<AgreetBean>>() {}.type))
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnNext { AgreementCreateErrorHandle(false, true, true, view)(it) }
                ?.doOnSubscribe { AgreementCreateStart(false, true, view)(it) }
                ?.doOnError { AgreementCreateOnError(false, true, view) { onSuccess(null) }(it) }
                ?.map { AgreementCreateToResult(null)(it) }
                ?.doOnNext { AgreementCreateHandleResult(false, false, true, view, AgreementCreateBeanHandler(onSuccess), true) { onSuccess(null) }(it) }
                ?.subscribe(AgreementCreateNoop, AgreementCreateToastError(true, false, view))
                ?.also { addSubscription(it) }
    }

    /**
     * Reads an agreement of the given type; a failure calls onSuccess(null), so the callback runs
     * on both outcomes. A list result is wrapped in AgreementListBean, keeping only its
     * AgreementBean elements.
     */
    fun agreementRead(orderNo: String, type: String, onSuccess: (Any?) -> Unit) {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo
        map["type"] = type
        getMqttService()?.agreementRead(map)?.let {
            addSubscription(
                    it.execute<AgreementBean>(mvpView, isShowLoading = true, onError = { onSuccess(null) }) { bean ->
                        // Several agreements of the type come back as a list.
                        onSuccess(if (bean is List<*>) AgreementListBean(bean.filterIsInstance<AgreementBean>()) else bean)
                    }
            )
        }
    }

    /**
     * Deletes the messages named in msgUids, which is sent as one string. Errors call
     * onSuccess(null), so the caller hears back either way, and null then stands for failure or an
     * empty success body.
     */
    fun deledeIM(data: OrderInfoBean?, msgUids: String, onSuccess: (Any?) -> Unit) {
        val map = HashMap<String, String>()
        if (data != null) {
            putTargetParams(data, map)
        }
        map["toClientType"] = Constants.getToClientType()
        map["msgUids"] = msgUids
        getMqttService()?.deleteIM(map)?.let {
            addSubscription(
                    it.execute<Any>(mvpView, isShowLoading = true, onError = { onSuccess(null) }) { o ->
                        onSuccess(o)
                    }
            )
        }
    }

    /**
     * Fetches a consultant's details. Code "1" results are mapped with consultId into onSuccess;
     * other codes go to the error handler with this presenter. Stream errors are logged and then
     * ignored, so onSuccess is not called for them. The subscription is not added to the
     * presenter's subscriptions.
     */
    fun consultantDetail(consultId: String, onSuccess: (ConsultantDetailMsgBean?) -> Unit) {
        val map = HashMap<String, String>()
        map["consultantId"] = consultId
        getMqttService()?.consultantDetail(map)
                ?.subscribeOn(Schedulers.io())
                ?.map { json: String ->
                    Pair<String?, BaseResult<Any>?>(json, Gson().fromJson(json, object : TypeToken<BaseResult<ConsultantDetailBean>>() {}.type))
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnError(ConsultantDetailErrorLogger)
                ?.subscribe({ pair ->
                    @Suppress("UNCHECKED_CAST")
                    if (pair.second?.code == "1") ConsultantDetailMapper(consultId, onSuccess)(pair.second as BaseResult<ConsultantDetailBean>)
                    else ConsultantDetailErrorHandler(this)(pair)
                }, ConsultantDetailIgnoreError)
    }

    /**
     * Single gate for outgoing messages: the view's canSendMsg decides from the same arguments,
     * and only a true answer sends. Defaults describe a new own text chat message (right type,
     * msgType 1, msgClassify 1).
     */
    fun sendMsgIfAllowed(options: String?, data: OrderInfoBean?, oldmodel: MsgInfoBean? = null, type: Int = magAdapterTypeRight, msgType: String = "1", item: Any? = null, msgClassify: String = "1") {
        val allowMsg = mvpView?.canSendMsg(options, data, oldmodel, type, msgType, item, msgClassify)
        if (allowMsg.toBooleanNonNull()) {
            sentMsgByEntry(oldmodel, options, data, type, item, msgType, msgClassify)
        }
    }

    /**
     * A read receipt is sent as msgClassify 3, msgType 6, with the acknowledged msgUid as the
     * item; it passes the same canSendMsg gate as any message.
     */
    fun sentReceipt(mOrderInfoBean: OrderInfoBean?, msgUid: String?) {
        LogUtils.logd("${mOrderInfoBean?.zxUser?.mobile} sentReceipt ")
        sendMsgIfAllowed("", mOrderInfoBean, msgType = "6", item = msgUid, msgClassify = "3")
    }

    /**
     * Marks a message as status 2, refreshes it in the view and, unless told not to, writes its
     * JSON into the local message box keyed by msgUid and order number. sentMsgByEntry reads
     * status 2 back on a resend to set isSendState.
     */
    internal fun saveSentMsg(model: MsgInfoBean, data: OrderInfoBean?, isAddToLoca: Boolean = true) {
        model.status = "2"

        mvpView?.updateMsg(model)
        if (isAddToLoca) {
            //数据库
            var dbEntity = MsgDbBean()
            dbEntity.msguid = model.msgUid
            dbEntity.orderNO = data?.orderNo
            dbEntity.msgString = model.toJson()
            CaUserStore.msgBox()?.put(dbEntity)
        }
    }

    /**
     * Builds or reuses the message model, shows it, then posts it. A null oldmodel creates a fresh
     * model with status 0 and the given classify and type. A given oldmodel is a resend: it
     * becomes status 3, and isSendState records whether it had been saved as failed (status 2).
     * The request params, an optional quote of another message, and rawContent are assembled on
     * the caller's thread. SentMsgByEntryFunction then performs the send on io.
     */
    fun sentMsgByEntry(oldmodel: MsgInfoBean?, options: String?, data: OrderInfoBean?, type: Int, item: Any?, msgType: String, msgClassify: String) {
        var isSendState = false
        var model = if (oldmodel == null) {
            createMsgInfo(options, data, null, type, item).apply {
                this.status = "0"
                this.msgClassify = msgClassify
                this.msgType = msgType
            }
        } else {
            isSendState = oldmodel.status.equals("2")
            oldmodel.apply { this.status = "3" }
        }


        val params = hashMapOf<String, String>(
                "msgClassify" to model.msgClassify!!,
                "msgType" to model.msgType!!,
                "source" to "Android",
        ).apply {
            if (data != null) {
                putTargetParams(data, this)
            }

        }

        // putTargetParams supplies targetId from the order. Without it the message is neither
        // shown nor posted.
        if (!params.containsKey("targetId")) {
            LogUtils.logd(" ${data?.zxUser?.mobile} setTargetId sentReceipt 5 没有 targetId 不给发送 ")
            return
        }


        // Quoting: when the item is another message, its uid, type, sender, text and the name from
        // getReferName are copied both into referContent and into the flat refer* fields of the
        // model.
        if (item is MsgInfoBean) {
            val extra = ReferContentExtraBean().apply {
                name = getReferName(item, data)
            }

            val referContent = ReferContentBean().apply {
                referMsgUid = item.msgUid
                referMsgType = item.msgType
                referMsgUserId = item.fromUserId
                referMsg = ReferContentItemBean().apply {
                    // getMsgTextContent with true yields a pair whose first value is cast to the
                    // quoted text; a non-String first value would throw here.
                    content = getMsgTextContent(item, true).first as String
                    this.extra = extra.toJson()
                }
            }
            model.referContent = referContent
            model.referMsgUid = referContent.referMsgUid
            model.referMsgType = referContent.referMsgType
            model.referMsgUserId = referContent.referMsgUserId
            model.referMsg = referContent.referMsg.toJson()
            model.referMsgBean = referContent.referMsg
            model.referMsgBean?.contentExtraBean = extra
        }

        // The view gets the model before any network work, so it appears at once; isSendState
        // tells the view whether this is a resend of a failed message.
        mvpView?.onSentMsg(model, isSendState)

        // Only app type 4 forwards the order's do-not-disturb value, and only when it is
        // non-empty, as the silent flag.
        if (ARouterUtil.getAppType() == 4) {
            if (!data?.userConfig?.isDnd.isNullOrEmpty()) {
                params["silent"] = data?.userConfig?.isDnd.getEmpty()
            }
        }
        // rawContent is a trimmed MsgInfoBean carrying only content, name, user, referContent and
        // the extra JSON, serialised as the message body.
        params["rawContent"] = MsgInfoBean().apply {
            content = model.content
            name = model.name
            user = model.user
            referContent = model.referContent
            extra = model.msgInfoExtraBean.toJson()
        }.toJson().getEmpty()
        params["mqttClientType"] = Constants.getMqttClientType()
        params["toClientType"] = Constants.getToClientType()

        // This one object is the seed passed to the send function and also what onSendMsgFailed
        // receives on a stream error.
        var baseResult = BaseResult<String>()
        // When SentMsgByEntryFunction returns null, the untouched seed is emitted instead, so the
        // result handler still runs once.
        Observable.just(baseResult).subscribeOn(Schedulers.io())
                .flatMap { result ->
                    SentMsgByEntryFunction(item, model, result, data, this, msgClassify, params).invoke(result)
                            ?: Observable.just(result)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    // A receipt is no row: only a message takes the server's id and the reply's handling.
                    if (result.code == "1" && msgClassify == "3") {
                        // A successful receipt only flips its model to status 1 and refreshes it;
                        // every other result goes to the reply handler below.
                        model.status = "1"
                        mvpView?.updateMsg(model)
                    } else {
                        PresenterChatSentMsgByEntry2(Ref.ObjectRef<MsgInfoBean?>().apply { element = model }, data, this).invoke(result)
                    }
                }, { e ->
                    e.toastException("发送消息失败")
                    // A thrown error shows a toast, reports the failure to the view and saves the
                    // model with status 2 in the local box, which makes a later resend start with
                    // isSendState true.
                    mvpView?.onSendMsgFailed(model, baseResult)
                    saveSentMsg(model, data)
                })
    }

    /**
     * Sends picked images and videos one at a time. Each path becomes a MsgSentTypeBean, and on
     * the main thread it is turned into a message through sendMsgIfAllowed with the default
     * content text. MediaMsgPreparer then runs on io and the model's size is refreshed in the
     * view. The file is uploaded with progress reported through SentMediaMsgProgressCallback, and
     * the outcome is recorded in failMsg.
     */
    fun sentMediaMsg(listResult: List<MatisseResultBean>, mOrderInfoBean: OrderInfoBean?, handerImg: Handler, oldmodel: MsgInfoBean? = null) {
        Observable.fromIterable(listResult).subscribeOn(Schedulers.io())
                .map { result ->
                    MsgSentTypeBean().apply {
                        file = File(result.path.getEmpty())
                        url = result.path
                        // sentType doubles as the msgType of the created message: 5 for video, 3
                        // for images.
                        sentType = if (result.video) "5" else "3"
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { bean ->
                    sendMsgIfAllowed(BaseApplication.getInstance().getString(R.string.content_msg_default), mOrderInfoBean, oldmodel,
                            msgType = bean.sentType.getEmpty(), item = bean)
                }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnNext(MediaMsgPreparer)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { bean ->
                    bean.model?.msgInfoExtraBean?.size = bean.size
                    // bean.model is read here after the send step; the view is refreshed so the
                    // new size shows.
                    mvpView?.updateMsg(bean.model)
                }
                .observeOn(Schedulers.io())
                .timeout(60L, TimeUnit.SECONDS)
                .flatMap { upProgressSent ->
                    LogUtils.logd("upfiles " + upProgressSent.toJson())
                    if (upProgressSent.file != null) {
                        // A missing order is replaced by an empty OrderInfoBean so the progress
                        // callback always has an order object.
                        upFiles(upProgressSent.file!!, SentMediaMsgProgressCallback(upProgressSent, this, mOrderInfoBean ?: OrderInfoBean())).map { result ->
                            upProgressSent.apply {
                                // Any code other than "1" keeps the server message as failMsg; the
                                // subscriber only logs either outcome.
                                failMsg = if (result.code == "1") null else result.message
                            }
                        }
                    } else {
                        Observable.just(upProgressSent)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    if (!bean.failMsg.isNullOrEmpty()) {
                        LogUtils.logd("图片发送失败 " + bean.failMsg)
                    } else {
                        LogUtils.logd("图片发送完成")
                    }
                }, { e1 ->
                    if (oldmodel != null) {
                        // The file-missing hint is shown only for resends (oldmodel present),
                        // before the generic failure toast.
                        mvpView?.showToast("发送失败，图片/视频或已不存在，请删除重发")
                    }
                    e1.toastException("图片发送失败")
                })
    }

    /**
     * Sends a recorded voice clip. The message is created with view type 500, which matches
     * assignMsgViewType's own-voice type, and the record's duration is copied into its extra. The
     * file is uploaded only if it exists as a regular file; otherwise the bean passes through
     * without an upload. A record with zero or negative duration is not sent, and a null record
     * does nothing.
     */
    fun sentVoiceMsg(record: RecordInfo?, mOrderInfoBean: OrderInfoBean?, handerImg: Handler, oldmodel: MsgInfoBean?) {
        if (record != null && record.duration > 0L) {
            Observable.just(record).subscribeOn(Schedulers.io())
                    .map { info ->
                        MsgSentTypeBean().apply {
                            androidFilePath = info.filePath
                            sentType = "2"
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { bean ->
                        sendMsgIfAllowed("", mOrderInfoBean, oldmodel, 500, bean.sentType.getEmpty(), bean)
                        // The duration is written after sendMsgIfAllowed, since bean.model is read
                        // only once that call has run.
                        bean.model?.msgInfoExtraBean?.duration = record.duration.toString()
                    }
                    .flatMap { upProgressSent ->
                        if (!upProgressSent.androidFilePath.isNullOrEmpty()) {
                            val file = File(upProgressSent.androidFilePath)
                            if (file.exists() && file.isFile) {
                                upProgressSent.file = file
                            }
                        }
                        // upFiles subscribes on io itself, so this main-thread flatMap does not
                        // block on the upload.
                        if (upProgressSent.file != null) {
                            upFiles(upProgressSent.file!!, PresenterChatSentVoiceMsg3_1(upProgressSent, this, mOrderInfoBean)).map { result ->
                                upProgressSent.apply {
                                    failMsg = if (result.code == "1") null else result.message
                                }
                            }
                        } else {
                            Observable.just(upProgressSent)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bean ->
                        if (!bean.failMsg.isNullOrEmpty()) {
                            LogUtils.logd("语音发送失败 " + bean.failMsg)
                        } else {
                            LogUtils.logd("语音发送完成")
                        }
                    }, { e1 ->
                        if (oldmodel != null) {
                            mvpView?.showToast("")
                        }
                        e1.toastException("语音发送失败")
                    })
        } else if (record != null && record.duration <= 0L) {
            mvpView?.showToast("")
        }
    }

    /**
     * Uploads one file to the fixed course upload path; onProgress is used both by the request
     * body while bytes are written and by the result mapper. Network errors become a default
     * BaseResult rather than an error signal, so callers branch on its code instead of reaching
     * their own error handler.
     */
    fun upFiles(file: File, onProgress: (Int, String) -> Unit): Observable<BaseResult<List<String>>> {
        val list = mutableListOf(file)
        val body = UploadBodyBuilder.build(list, onProgress)
        val url = "wwyy/course/uploadFile"
        return upLoadService.uploadFile(url, body)
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(BaseResult())
                .observeOn(AndroidSchedulers.mainThread())
                .map(PresenterChatUpFiles1(onProgress))
    }

    /**
     * Loads the order and everything the chat screen needs with it, then hands the combined order
     * data to onSuccess. A loading indicator is shown first; a null or empty orderNo returns after
     * that without any request.
     */
    fun getOrderInfo(InorderInfoBean: OrderInfoBean?, isLoading: Boolean = false, onSuccess: (OrderInfoBean?) -> Unit) {
        mvpView?.showLoading("")
        if (InorderInfoBean?.orderNo.isNullOrEmpty()) {
            return
        }

        val params = hashMapOf("orderNo" to InorderInfoBean?.orderNo.getEmpty()).apply {
            this.set("isCombine", "1")
        }
        var startTime = System.currentTimeMillis()

        var observable = getMqttService()?.getOrderInfoZiXun(params)
        // The endpoint follows businessType: 18 uses getOrderInfo, 37 the supervision endpoint,
        // and any other value, including one toIntOrZero reads as zero, the default one.
        if (InorderInfoBean?.businessType.toIntOrZero() == 18) {
            observable = getMqttService()?.getOrderInfo(params)
        } else if (InorderInfoBean?.businessType.toIntOrZero() == 37) {
            observable = getMqttService()?.getOrderInfoSuperVision(params)
        }

        // Errors in the order request become a default BaseResult, so the fan-out below still runs
        // with an empty order.
        observable?.asyncError<OrderInfoBean>()
                ?.flatMap { result ->
                    LogUtils.logd("getOrderInfo time=${System.currentTimeMillis() - startTime}")
                    Observable.just(result)
                }
                ?.onErrorReturnItem(BaseResult())
                ?.flatMap { orderInfo ->
                    val (map1, map2) = getOnlineStatusParams(orderInfo)
                    val map3 = HashMap<String, String>()
                    // Schedule query for 7 days with renewal, keyed by the order's teacher id.
                    map3["days"] = "7"
                    map3["isRenewal"] = "1"
                    map3["teacherId"] = orderInfo.data?.orderInfoRoomBean?.teacher?.id.getEmpty()
                    // App type 4 asks for video orders and the combined detail; map3's type is 0
                    // here and 1 in the other branch.
                    if (ARouterUtil.getAppType() == 4) {
                        map3["type"] = "0"
                        val map4 = HashMap<String, String>()
                        map4["teacherId"] = orderInfo.data?.orderInfoRoomBean?.teacher?.id.getEmpty()
                        map4["isCombine"] = "1"
                        // The plain arrange request is the default; for the consult business types
                        // it is replaced by consultArrange before zip subscribes, so only one
                        // schedule request is made.
                        var arrange = getMqttService()?.arrange(map3)?.asyncError<DayBean>()?.onErrorReturnItem(BaseResult())
                        val orderBizType = orderInfo.data?.orderBizType
                        if (orderBizType == TChatActivity.getUserOrderBizType()) {
                            map4["type"] = "1"
                        } else if (orderBizType == TChatActivity.getConsultBizType() || orderBizType == TChatActivity.getConsultBizTypeAlt()
                                || orderBizType == TChatActivity.getConsultBizTypeExtra()) {
                            map4["type"] = "0"
                            arrange = getMqttService()?.consultArrange(map3)?.asyncError<DayBean>()?.onErrorReturnItem(BaseResult())
                        }
                        val onlineStatus = getMqttService()?.queryClientOnlineStatus(map1)?.onErrorReturnItem(BaseResult())
                        val otherOnlineStatus = getMqttService()?.queryClientOnlineStatus(map2)?.onErrorReturnItem(BaseResult())
                        val videoOrders = getMqttService()?.myVideoOrders(map4)?.asyncListError<OrderVideoBean, List<OrderVideoBean>>()?.onErrorReturnItem(BaseResult())
                        // zip waits for all four sources and pairs their first items;
                        // OrderDetailCombiner4 merges them into the order, and a null from it
                        // keeps the order as loaded.
                        Observable.zip(onlineStatus, otherOnlineStatus, videoOrders, arrange) { other, own, videos, days ->
                            OrderDetailCombiner4(orderInfo)(other, own, videos, days) ?: orderInfo
                        }.onErrorReturnItem(BaseResult())
                    } else {
                        map3["type"] = "1"
                        // orderNo is known to be non-empty here because of the early return above;
                        // the map omits businessType when the loaded order has none.
                        val map4 = buildOrderParams(InorderInfoBean?.orderNo!!, orderInfo.data?.businessType)
                        var arrange = getMqttService()?.arrange(map3)?.asyncError<Any>()?.onErrorReturnItem(BaseResult())
                        val orderBizType = orderInfo.data?.orderBizType
                        if (orderBizType == TChatActivity.getUserOrderBizType()) {
                            map4["type"] = "1"
                        } else if (orderBizType == TChatActivity.getConsultBizType() || orderBizType == TChatActivity.getConsultBizTypeAlt()
                                || orderBizType == TChatActivity.getConsultBizTypeExtra()) {
                            map4["type"] = "0"
                            arrange = getMqttService()?.consultArrange(map3)?.asyncError<Any>()?.onErrorReturnItem(BaseResult())
                        }
                        // Only the non-type-4 branch asks for user orders, and it sends
                        // withoutCombine=0.
                        map4["withoutCombine"] = "0"
                        val onlineStatus = getMqttService()?.queryClientOnlineStatus(map1)?.onErrorReturnItem(BaseResult())
                        val otherOnlineStatus = getMqttService()?.queryClientOnlineStatus(map2)?.onErrorReturnItem(BaseResult())
                        val userOrders = getMqttService()?.getUserOrders(map4)?.asyncListError<Any, List<Any>>()?.onErrorReturnItem(BaseResult())
                        val loginState = getMqttService()?.checkLogin(HashMap())?.asyncError<Any>()?.onErrorReturnItem(BaseResult())
                        val config = getMqttService()?.getConfig(hashMapOf("orderNo" to InorderInfoBean?.orderNo.getEmpty()))?.asyncError<Any>()?.onErrorReturnItem(BaseResult())
                        // Six requests run together, but only the two online statuses are used:
                        // the first source's data goes to onLineStateOther and the second's to
                        // onLineStateOwn. The other four responses are discarded once all have
                        // arrived.
                        Observable.zip(onlineStatus, otherOnlineStatus, userOrders, loginState, arrange, config) { other, own, _, _, _, _ ->
                            orderInfo.apply { data?.onLineStateOther = other.data; data?.onLineStateOwn = own.data }
                        }.onErrorReturnItem(BaseResult())
                    }
                }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ result ->
                    if (result?.code == "900") {
                        mvpView?.onTokenInvalid()
                    } else if (result.data?.consultantuser == null) {
                        mvpView?.showError("")
                    } else {
                        mvpView?.hideLoading()
                        onSuccess.invoke(result.data)
                    }
                }, { e1 ->
                    e1.toastException("打开聊天出错")
                    mvpView?.showError("")
                })

    }

    /**
     * Builds the two online-status queries. The first map carries the to-client type and the other
     * party's contact, the second carries this client's type and the current user's contact. In
     * the counsellor app the zxUser is the other party; otherwise the consultant is. Mobile is
     * preferred and email is the fallback, both under the key "mobile"; with neither, the key is
     * absent.
     */
    fun getOnlineStatusParams(orderInfo: BaseResult<OrderInfoBean>): Pair<HashMap<String, String>, HashMap<String, String>> {
        val map = hashMapOf("mqttClientType" to Constants.getToClientType())
        val map1 = hashMapOf("mqttClientType" to Constants.getMqttClientType())
        val mobile: String?
        val mobile1: String?
        val email: String?
        val email1: String?
        if (isCounsellorApp()) {
            mobile = orderInfo.data?.zxUser?.mobile
            mobile1 = orderInfo.data?.consultantuser?.mobile
            email = orderInfo.data?.zxUser?.email
            email1 = orderInfo.data?.consultantuser?.email
        } else {
            mobile = orderInfo.data?.consultantuser?.mobile
            mobile1 = orderInfo.data?.zxUser?.mobile
            email = orderInfo.data?.consultantuser?.email
            email1 = orderInfo.data?.zxUser?.email
        }
        // For example, an other party with no mobile but an email gets map["mobile"] set to that
        // email address.
        if (!mobile.isNullOrEmpty()) {
            map["mobile"] = mobile.getEmpty()
        } else if (!email.isNullOrEmpty()) {
            map["mobile"] = email.getEmpty()
        }
        if (!mobile1.isNullOrEmpty()) {
            map1["mobile"] = mobile1.getEmpty()
        } else if (!email1.isNullOrEmpty()) {
            map1["mobile"] = email1.getEmpty()
        }
        return Pair(map, map1)
    }

    /**
     * Loads pre-chat greetings. data and its orderNo must be non-null, since the !! throws
     * otherwise. Request errors become an empty result and skip everything; a non-empty list is
     * shown as history and followed by a custom talking_update_greetings message (classify 6, type
     * 10) carrying the order's user and teacher ids.
     */
    fun initPreImGreeting(data: OrderInfoBean?, adapterChat: AdapterChat?) {
        val map = hashMapOf("orderNo" to data?.orderNo!!)
        getMqttService()?.initPreImGreetings(map)
                ?.subscribeOn(Schedulers.io())
                ?.onErrorReturnItem(BaseResult())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ result ->
                    if (!result?.data.isNullOrEmpty()) {
                        mvpView?.showHistory(result?.data)
                        val bean = MsgCustomBean().apply {
                            type = 1
                            name = "talking_update_greetings"
                            userId = data?.userConfig?.userId
                            teacherId = data?.userConfig?.teacherId
                            orderNo = data?.orderNo
                        }
                        sendMsgIfAllowed("", data, msgType = "10", item = bean, msgClassify = "6")
                    }
                }, InitPreImGreeting2)
    }


    /**
     * Pages history before or after lastMsg, depending on direction, which is passed through to
     * the server and the view. Without a targetId the callback gets an empty list and no request
     * is made. A non-"1" code shows the error without calling onSuccess; a stream error calls
     * onSuccess with an empty list.
     */
    fun getHistory(data: OrderInfoBean?, lastMsg: MsgInfoBean? = null, direction: String = "0", onSuccess: ((List<MultiItemEntity>) -> Unit)? = null) {
        val params = hashMapOf<String, String>().apply {
            if (data != null) {
                putTargetParams(data, this)
            }
        }

        LogUtils.logd("getHistory direction=$direction dateTime=${lastMsg?.msgTimestamp.toNumber()}")


        if (!params.containsKey("targetId")) {
            onSuccess?.invoke(ArrayList())
            LogUtils.logd("getHistory setTargetId targetId 为null")
            return
        }

        params.putAll(getImCommonParams())
        // A null lastMsg still produces a dateTime value through toNumber, which gives the first
        // page.
        params["dateTime"] = lastMsg?.msgTimestamp.toNumber()
        params["direction"] = direction
        params["mqttClientType"] = Constants.getMqttClientType()
        getMqttService()?.mqttHistoryMsg(params)
                ?.asyncListError<MsgInfoBean, List<MsgInfoBean>>()
                ?.observeOn(Schedulers.io())
                ?.subscribeOn(Schedulers.io())
                ?.flatMap { result -> Observable.just(result) }
                ?.observeOn(Schedulers.io())
                ?.subscribeOn(Schedulers.io())
                ?.map { result ->
                    val list = ArrayList<MultiItemEntity>()
                    // addMsg runs on io with no adapter, so messages land in the local list, and
                    // uids already in msgUidMap are dropped; that keeps a page from repeating
                    // messages already shown.
                    result.data?.forEach { msg -> addMsg(msg, data, list) }
                    Pair<List<MultiItemEntity>, BaseResult<List<MsgInfoBean>>>(list, result)
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ t ->
                    if (t.second.code == "1") {
                        var list = t.first
                        mvpView?.appendMessages(list, direction, lastMsg)
                        // The list is refreshed only when the page added something, though
                        // appendMessages always runs.
                        if (list.isNotEmpty()) {
                            mvpView?.refreshList()
                        }
                        onSuccess?.invoke(list)
                    } else {
                        mvpView?.showError(t.second.message)
                    }

                }, {
                    onSuccess?.invoke(ArrayList())
                })
    }

    /**
     * Fills derived fields before insertion: msgInfoExtraBean is parsed from the extra JSON only
     * if absent, and the recall text is built once per message, naming the sender's nickName
     * unless the message is the user's own. Status "1" sets progress to 100. The return value is
     * addDataCheckTime's, true when the message was accepted.
     */
    fun addMsg(item: MsgInfoBean, data: OrderInfoBean?, list: MutableList<MultiItemEntity>?, adapterChat: AdapterChat? = null): Boolean {
        if (item.msgInfoExtraBean == null) {
            item.msgInfoExtraBean = item.extra?.fromJson(MsgInfoExtraBean::class.java)
        }
        if (item.reCallString == null) {
            val builder = SpannableStringBuilder()
            if (item.isOwn.getBoolean()) {
                builder.append("你撤回了一条消息")
            } else {
                // Other people's recalls read as the nickname followed by a closing quotation mark
                // and the recall text.
                builder.append("${item.nickName}\u201d撤回了一条消息")
            }
            item.reCallString = SpannedString(builder)
        }
        if (item.status == "1") {
            item.progress = 100
        }
        return addDataCheckTime(item, list, adapterChat, data)
    }

    @Synchronized
    fun addDataCheckTime(newMsg: MsgInfoBean, oldList: MutableList<MultiItemEntity>?, adapterChat: AdapterChat? = null, data: OrderInfoBean?, isReSent: Boolean = false): Boolean {
        if (isReSent) {
            // indexOf is -1 when the message is absent, and then nothing moves. For example, with
            // 5 adapter rows and the message at index 2, row 2 is removed and the message
            // appended; at index 4 (5 == 4+1) it is already last and stays.
            val index = oldList?.indexOf(newMsg).toIntOrZero()
            if (index >= 0) {
                if (adapterChat?.data?.size == index + 1) {
                    return false
                }
                adapterChat?.remove(index)
                adapterChat?.addData(newMsg)
            }
            return false
        }
        // The view type must be set before checkType, because assignSmallIcon reads item.type to
        // pick the left-side icons.
        assignMsgViewType(newMsg, data)
        // checkType also registers the msgUid, so a second arrival of the same message stops here.
        val isAdd = checkType(newMsg)
        LogUtils.logd("messageArrived addDataCheckTime  isAdd=$isAdd ")
        if (!isAdd) {
            return false
        }
        // Spans and file paths are built only for accepted messages.
        prepareMsgContent(newMsg)
        val list = ArrayList<MultiItemEntity>()
        if (!oldList.isNullOrEmpty()) {
            // Ordered placement applies only to messages whose status is set and is neither 2 nor
            // 3, and which are not already in the list; other messages are appended plainly unless
            // already present.
            if (newMsg.status != "2" && newMsg.status != "3" && newMsg.status != null && !oldList.contains(newMsg)) {
                val lastMsg = oldList.lastOrNull { it is MsgInfoBean }
                // A system message (type 8, sysType 1) that names a lastMsgUid is placed relative
                // to that message when that message carries a later timestamp.
                if (newMsg.msgClassify == "1" && newMsg.msgType == "8" && newMsg.msgInfoExtraBean?.sysType == "1"
                        && !newMsg.lastMsgUid.isNullOrEmpty()) {
                    // 按 lastMsgUid 找到比新消息更晚的那条，插在它前面
                    val target = oldList.lastOrNull {
                        it is MsgInfoBean && it.msgUid == newMsg.lastMsgUid &&
                                newMsg.msgTimestamp.toNumber().toLong() - it.msgTimestamp.toNumber().toLong() < 0L
                    }
                    if (target != null) {
                        // When the target is first, the message goes to index 0; otherwise it goes
                        // to indexOf-1. For example, a target at index 3 puts the new message at
                        // 2, shifting the old items at 2 and 3 to 3 and 4.
                        val indexOf = oldList.indexOf(target)
                        if (indexOf >= 0) {
                            if (indexOf == 0) {
                                if (adapterChat == null) {
                                    oldList.add(0, newMsg)
                                } else {
                                    adapterChat.addData(0, newMsg)
                                }
                            } else {
                                val position = indexOf - 1
                                if (adapterChat == null) {
                                    oldList.add(position, newMsg)
                                } else {
                                    adapterChat.addData(position, newMsg)
                                }
                            }
                        }
                        LogUtils.logd("有消息不按时间排序 messageArrived ${newMsg.content} $indexOf${(target as MsgInfoBean).content}  ")
                    } else {
                        // With no such target it is appended like any message, but without a time
                        // bar.
                        list.add(newMsg)
                    }
                } else {
                    if (lastMsg is MsgInfoBean) {
                        // diff compares timestamps in the same unit; a time bar is added only when
                        // the new message is later than the last message.
                        val diff = newMsg.msgTimestamp.toNumber().toLong() - lastMsg.msgTimestamp.toNumber().toLong()
                        if (diff > 0L) {
                            val lastEntity = oldList.lastOrNull()
                            // 与上一条消息间隔超过 5 分钟时插入时间条
                            if (Math.abs(diff) > 300000L && lastEntity !is MsgTimeBean) {
                                val timeBean = MsgTimeBean()
                                timeBean.type = 108
                                timeBean.time = newMsg.msgTimestamp
                                list.add(timeBean)
                            }
                        }
                    }
                    list.add(newMsg)
                }
            } else if (!oldList.contains(newMsg)) {
                list.add(newMsg)
            }
        } else {
            // A null or empty list always starts with a time bar carrying the message's timestamp.
            val timeBean = MsgTimeBean()
            timeBean.type = 108
            timeBean.time = newMsg.msgTimestamp
            list.add(timeBean)
            list.add(newMsg)
        }
        LogUtils.logd("messageArrived addDataCheckTime  ${newMsg.content} ${adapterChat == null}")
        // Without an adapter the list is changed directly; with one, the adapter adds the items,
        // so the adapter's view is notified.
        if (adapterChat == null) {
            oldList?.addAll(list)
        } else {
            adapterChat.addData(list)
        }
        return true
    }

    /**
     * Decides whether a message is shown and registers its uid. Classify 1 is always accepted;
     * classify 4 only for types 2, 4 and 5; classify 6 only for an incoming talking_free_cost.
     * isOnlyCheck returns the decision without touching msgUidMap. Otherwise a new uid is recorded
     * even for rejected messages, and a repeated uid returns false.
     */
    fun checkType(msgInfoBean: MsgInfoBean, isOnlyCheck: Boolean = false): Boolean {
        var isAdd = false
        when (msgInfoBean.msgClassify) {
            "1" -> {
                assignSmallIcon(msgInfoBean)
                isAdd = true
            }
            "4" -> {
                when (msgInfoBean.msgType) {
                    "2" -> {
                        // This early return rejects the message before the registration below, so
                        // its uid is not recorded.
                        if (msgInfoBean.source == "") {
                            return false
                        }
                        if (msgInfoBean.msgInfoExtraBean?.timeout == 0) {
                            if (msgInfoBean.isOwn.toBooleanNonNull()) {
                                msgInfoBean.content = ""
                            } else {
                                msgInfoBean.content = ""
                            }
                        } else if (msgInfoBean.isOwn.toBooleanNonNull()) {
                            msgInfoBean.content = ""
                        } else {
                            msgInfoBean.content = ""
                        }
                        assignSmallIcon(msgInfoBean)
                        isAdd = true
                    }
                    "4" -> {
                        assignSmallIcon(msgInfoBean)
                        isAdd = true
                    }
                    "5" -> {
                        LogUtils.logd(" recordSwitch checkType MSG_TYPE_END")
                        assignSmallIcon(msgInfoBean)
                        isAdd = true
                    }
                }
            }
            "6" -> {
                // Returns true before the uid is registered, so repeats of this message pass
                // checkType; only addDataCheckTime's contains check can stop them.
                if (msgInfoBean.name == "talking_free_cost" && !msgInfoBean.isOwn.getBoolean()) {
                    return true
                }
            }
        }
        if (isOnlyCheck) {
            return isAdd
        }
        if (!msgUidMap.contains(msgInfoBean.msgUid.getEmpty())) {
            msgUidMap.add(msgInfoBean.msgUid.getEmpty())
            return isAdd
        }
        return false
    }


    /**
     * Picks the adapter view type. Own messages start as right type and others as left. A recall
     * gives 800. Classify 1 voice gives 500/400. Type 13 gives 910/900. Type 7 gives 113/114, or
     * 1130/1140 when bizInfo carries consultantData. Classify 6 talking_free_cost gives 700. The
     * first number of each pair is for own messages.
     */
    fun assignMsgViewType(item: MsgInfoBean, data: OrderInfoBean?) {
        if (item.isOwn.getBoolean()) {
            item.type = magAdapterTypeRight
        } else {
            item.type = magAdapterTypeLeft
        }

        if (item.recallStatus == "1") {
            item.type = 800
        } else if (item.msgClassify == "1") {
            when (item.msgType) {
                "2" -> {
                    //语音
                    item.type = if (item.isOwn.getBoolean()) 500 else 400
                }
                "13" -> {
                    when (item.msgInfoExtraBean?.nonmaleficence?.type) {
                        "99" -> {
                            item.type = if (item.isOwn.getBoolean()) 910 else 900
                        }
                        else -> {
                            item.type = if (item.isOwn.getBoolean()) 910 else 900
                        }
                    }
                }

                "7" -> {
                    val sequence = item.msgInfoExtraBean?.bizInfo?.consultantData
                    if (sequence == null || sequence.isEmpty()) {
                        item.type = if (item.isOwn.getBoolean()) 113 else 114
                    } else {
                        item.type = if (item.isOwn.getBoolean()) 1130 else 1140
                    }
                }
                "9" -> {
                    // Type 9: nonmaleficence type 0 becomes 910/900 only in the profess-talk or
                    // talk app, type 1 keeps the base left/right type, and any other value, null
                    // included, becomes 910/900.
                    when (item.msgInfoExtraBean?.nonmaleficence?.type) {
                        "0" -> {
                            if (isProfessTalk() || isTalk()) {

                                item.type = if (item.isOwn.getBoolean()) 910 else 900
                            }
                        }
                        "1" -> {

                        }
                        else -> {
                            item.type = if (item.isOwn.getBoolean()) 910 else 900
                        }
                    }
                }

            }
        } else if (item.msgClassify == "6") {
            if (item.name == "talking_free_cost") {
                item.type = 700
            }
        }
    }

    /**
     * Prepares a message for display. For chat messages (classify 1), the content span is built
     * once and the local file path is checked. Voice playback is then set up, and image dimensions
     * are fitted to a 134dp box.
     */
    fun prepareMsgContent(item: MsgInfoBean) {

        val isChatMsg = item.msgClassify == "1"

        // HTML content goes through HtmlCompat with its links rebuilt; other content goes through
        // emoji replacement and link detection, coloured for own or incoming bubbles.
        if (isChatMsg) {

            if (item.contentSpan == null) {
                if (checkHtml(item.content.getEmpty()).toBooleanNonNull()) {
                    item.content = item.content?.replace("\n", "")

                    //处理Html格式
                    val mSpandStr: Spanned = HtmlCompat.fromHtml(item.content.getEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)

                    // Links in own bubbles are drawn white.
                    val linkColor = if (item.isOwn.getBoolean()) {
                        Color.WHITE
                    } else {
                        Color.parseColor("")
                    }
                    var builder: SpannableStringBuilder = SpannableStringBuilder(mSpandStr)
                    //检测 URLSpan 中的所有链接，并为每个链接创建 MyURLSpan。这个循环会遍历 URLSpan 列表并替换成新的 MyURLSpan，保留了原始文本内容。
                    for (span in builder.getSpans(0, builder.length, URLSpan::class.java)) {
                        var url = span.url
                        // Spans with no url are left as they are.
                        if (url.isNullOrEmpty()) continue

                        // 将 MyURLSpan 设置回 SpannableStringBuilder
                        builder.setSpan(MyURLSpan(url, linkColor), builder.getSpanStart(span), builder.getSpanEnd(span), builder.getSpanFlags(span))
                        builder.removeSpan(span)
                    }
                    item.contentSpan = builder
                } else {

                    //表情与超链接解析
                    item.contentSpan = FaceManager.handlerEmojiText(item.content).mapHttpString(
                            if (item.isOwn.getBoolean())
                                BaseApplication.getInstance().colorRes(R.color.chat_color_url)
                            else
                                BaseApplication.getInstance().colorRes(R.color.chat_color))
                }

            }

            // 本地文件已失效时清掉路径
            if (!item.msgInfoExtraBean?.androidFilePath.isNullOrEmpty()) {
                // A stored path is cleared if the file is gone, is not a regular file, or is
                // empty, so the lookups below can find a valid copy.
                val file = File(item.msgInfoExtraBean?.androidFilePath)
                if (!file.exists() || !file.isFile || file.length() <= 0L) {
                    item.msgInfoExtraBean?.androidFilePath = null
                }
            }
            if (item.msgInfoExtraBean?.androidFilePath.isNullOrEmpty()) {
                // The shared message cache named by msgUid is tried first; then the type-specific
                // caches: video for type 5 with fileType video, image for type 3, voice for type
                // 2.
                val file = File(getMsgCacheDir(), item.msgUid)
                if (file.exists() && file.length() > 0L) {
                    item.msgInfoExtraBean?.androidFilePath = file.absolutePath
                } else if (item.msgType == "5" && item.msgInfoExtraBean?.fileType == "video") {
                    val videoFile = File(getCacheDir(videoCacheType()), item.msgUid)
                    if (videoFile.exists() && videoFile.isFile && videoFile.length() > 0L) {
                        item.msgInfoExtraBean?.androidFilePath = videoFile.absolutePath
                    }
                } else if (item.msgType == "3") {
                    val imageFile = File(getCacheDir(imageCacheType()), item.msgUid)
                    if (imageFile.exists() && imageFile.isFile && imageFile.length() > 0L) {
                        item.msgInfoExtraBean?.androidFilePath = imageFile.absolutePath
                    }
                } else if (item.msgType == "2") {
                    val voiceFile = File(getCacheDir(voiceCacheType()), item.msgUid)
                    if (voiceFile.exists() && voiceFile.isFile && voiceFile.length() > 0L) {
                        item.msgInfoExtraBean?.androidFilePath = voiceFile.absolutePath
                    }
                }
            }
        }

        // Runs for every message, but only voice chat messages act. A voice message without a
        // usable local file starts a download here as it is prepared.
        playVoiceMsg(item)

        // Only when both width and height are present; the size from getReqestWH replaces them,
        // and a null result leaves both null.
        item.msgInfoExtraBean?.width?.let { w ->
            item.msgInfoExtraBean?.height?.let { h ->
                val reqestWH = CompressImageUtil.getReqestWH(BaseApplication.getInstance().dip(134).toFloat(), BaseApplication.getInstance().dip(134).toFloat(), w.toFloat(), h.toFloat())
                item.msgInfoExtraBean?.width = reqestWH?.first
                item.msgInfoExtraBean?.height = reqestWH?.second
            }
        }


    }


}
