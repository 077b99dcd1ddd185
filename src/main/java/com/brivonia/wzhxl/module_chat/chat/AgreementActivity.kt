package com.brivonia.wzhxl.module_chat.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.melrenia.des.utils.jumpUrlWeb

/** Opens a signed agreement (INTENT_ID) as its web page. */
class AgreementActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(Constant.INTENT_ID)
        if (!id.isNullOrEmpty()) "#/agreement?uuid=$id".jumpUrlWeb(this, from = "chat")
        finish()
    }
}

/** Opens the agreements of an account (accountId) as their web page. */
class CoachAgreementListActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        "#/agreementList?accountId=${intent.getStringExtra("accountId").orEmpty()}".jumpUrlWeb(this, from = "chat")
        finish()
    }
}

/** Starts the activity T with the extras init puts. */
inline fun <reified T : Activity> Activity.startActivity(init: Intent.() -> Unit) {
    startActivity(Intent(this, T::class.java).apply(init))
}
