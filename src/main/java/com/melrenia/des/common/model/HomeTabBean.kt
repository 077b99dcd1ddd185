package com.melrenia.des.common.model

/** One tab of the main screen: its title, and the web page it shows (none for a native tab). */
class HomeTabBean(var title: String? = null, var url: String? = null)
