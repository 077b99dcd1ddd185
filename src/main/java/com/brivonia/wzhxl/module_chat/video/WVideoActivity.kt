package com.brivonia.wzhxl.module_chat.video

import com.alibaba.android.arouter.facade.annotation.Route

/** The call screen the chat and incoming calls open (route /chat/VideoActivity). */
@Route(path = "/chat/VideoActivity")
class WVideoActivity : VideoActivity()
