/*
 * Handles an incoming call message for the shared PresenterApplication instance. When the call
 * state is 2 and the message's order number differs from the stored call's, a busy log is uploaded
 * and an order bean for the caller is built and a second later passed to
 * PresenterApplicationOnCallingBusy, which tells the caller the line is busy. Otherwise the
 * message becomes the current call, the state is set to 1 and an answer is requested. The previous
 * timeout disposable is then replaced by a new one, whose callbacks either clear and reject the
 * call or defer to handleCallTimeout.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.ChatUserBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.isCounsellorApp
import kotlin.jvm.internal.Ref
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers

internal class PresenterApplicationOnCalling1(var msgInfoBean: MsgInfoBean?) : Function1<Int?, Unit> {
    override fun invoke(it: Int?) {
        val mInstance = PresenterApplication.instance
        // Only state 2 takes the busy branch; any other value, 0 and 1 included, takes the answer
        // path.
        if (mInstance.callStatus == 2) {
            val orderNo = msgInfoBean?.msgInfoExtraBean?.orderNo
            val orderNo1 = mInstance.callRecord?.msgInfoExtraBean?.orderNo
            // Equal order numbers, both null included, mean the message belongs to the stored
            // call, so nothing is done.
            if (orderNo != orderNo1) {
                LogUtils.logd("${PresenterApplication.logTag}  onCalling 3  通话占线")
                UpLogHelper.uploadLog("通话占线", "20022")
                val bean = OrderInfoBean().apply {
                    this.orderNo = msgInfoBean?.msgInfoExtraBean?.orderNo
                    // The caller's key goes into zxUser or consultantuser, depending on
                    // isCounsellorApp(); the other field stays null.
                    if (isCounsellorApp()) {
                        zxUser = ChatUserBean()
                        zxUser?.userKey = msgInfoBean?.msgInfoExtraBean?.fromUsrKey
                    } else {
                        consultantuser = ChatUserBean()
                        consultantuser?.userKey = msgInfoBean?.msgInfoExtraBean?.fromUsrKey
                    }
                }
                val config = Ref.ObjectRef<LiveConfigBean?>()
                config.element = LiveConfigBean().apply {
                    liveType = msgInfoBean?.msgInfoExtraBean?.liveType
                    toClientType = msgInfoBean?.toClientType
                    mqttClientType = msgInfoBean?.mqttClientType
                }
                Observable.just(bean).delay(1000, TimeUnit.MILLISECONDS).subscribe(
                    { PresenterApplicationOnCallingBusy(config).invoke(it) },
                    { result -> }
                )
            }
        } else {
            // Stored before requestCallAnswer, so later getCallMsgInfo and getCallState checks
            // already see this call.
            mInstance.callRecord = msgInfoBean
            mInstance.callStatus = 1

            UpLogHelper.uploadLog("通话接听-进入请求", "20042")
            mInstance.requestCallAnswer(msgInfoBean)
            // The earlier disposable is disposed before the new one is stored, so only one is held
            // at a time.
            mInstance.getTimeoutDisposable()?.dispose()
            // 60000 ms is 60 s. The first callback clears the incoming call and then rejects it
            // with "reject1"; the second calls handleCallTimeout.
            mInstance.setTimeoutDisposable(Observable.just("").delay(60000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    LogUtils.logd("mTimeOutSubscription cancel")
                    LogUtils.logd("${PresenterApplication.logTag} receiveLiveFailedFun 23")
                    UpLogHelper.uploadLog("通话接听-本地监听-20s无响应", UpLogHelper.UpLogType.callingCommon_CallComeLocalMonitor)
                    UpLogHelper.uploadLog("通话超时取消，来电清空", UpLogHelper.UpLogType.callingCommon_CallWaitTimeOut)
                    mInstance.clearIncomingCall()
                    mInstance.rejectCall("reject1")
            }, { mInstance.handleCallTimeout()}))
        }
    }
}
