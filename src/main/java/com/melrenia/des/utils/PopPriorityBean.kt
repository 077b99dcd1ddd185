package com.melrenia.des.utils

import android.app.Dialog

/** Which of the popups that wait for a screen (clipboard, updates, ads) it may show. */
class PopPriorityBean {
    /** The popup waiting to be shown once the screen has focus. */
    var pop: Dialog? = null
}
