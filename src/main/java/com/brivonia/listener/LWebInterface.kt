package com.brivonia.listener

import com.melrenia.des.common.web.H5View

/** The shell's H5 page as its presenter sees it. */
interface LWebInterface : H5View
