package com.brivonia.commontalk

import com.melrenia.des.activity.BaseApplication

/**
 * The Application of the talk apps; their set-up is BaseApplication's.
 */
open class BaseTalkApplicaton : BaseApplication()
