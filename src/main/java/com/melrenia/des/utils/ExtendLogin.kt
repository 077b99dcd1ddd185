/*
 * Extensions the login module calls: the login event, the app variants it branches on, and small
 * view helpers for its forms.
 */
package com.melrenia.des.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.UserInfoBean
import org.greenrobot.eventbus.EventBus

/**
 * A login finished: the user is kept, event 2 (logged in) goes out, which closes the splash and
 * the other login screens, and the main route opens.
 */
fun eventPostLogin(user: UserInfoBean?) {
    if (user != null && UserInfoManager.getUserInfo()?.userKey != user.userKey) UserInfoManager.saveUserInfo(user)
    EventBus.getDefault().post(MessageEvent(2, user))
    ARouterUtil.goAppMainActivity()
}

/** A login that created the account counts as a registration for the attribution report. */
fun firstRegister(user: UserInfoBean?) {
    if (user?.firstRegister == "1") com.melrenia.des.common.http.postOPPOConvertData("2")
}

/** The counsellor build of the talk app. */
fun isProfessTalk(): Boolean = ARouterUtil.getLoginType() == 4

/** The counsellor build of the WZH talk app. */
fun isProfessWzhTalk(): Boolean = ARouterUtil.getLoginType() == 5

/** The counsellors' builds (login types 4 and 5): the other party of an order is its client (zxUser). */
fun isCounsellorApp(): Boolean = isProfessTalk() || isProfessWzhTalk()

/** A password the account rules accept: 8 to 30 characters with letters and digits. */
fun String.isPsw(): Boolean = length in 8..30 && any { it.isLetter() } && any { it.isDigit() }

/**
 * The login agreement line: the text in 《》 becomes a link that runs onClick; the rest of the line
 * runs it too.
 */
fun TextView.spanLogin(onClick: () -> Unit) {
    val text = text?.toString().orEmpty()
    val span = SpannableString(text)
    val start = text.indexOf('《')
    if (start >= 0) {
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                widget.cancelPendingInputEvents()
                onClick()
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
    }
    setText(span)
    setOnClickListener { onClick() }
}
