package com.melrenia.des.utils

/** Which of the popups that wait for a screen (clipboard, updates, ads) it may show. */
class PopPriorityBean
