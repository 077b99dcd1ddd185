package com.brivonia.wzhxl.module_chat.chat

/** A signed agreement of an order. */
class AgreementBean {
    var agreement_uuid: String? = null
}

/** The agreements of an order. */
class AgreementListBean(val data: List<AgreementBean>? = null)
