package com.melrenia.des.common.model

/** A permission as the permission prompt lists it: its label, the platform names, 1 when granted. */
class JsCallPermissionBean {
    var permissName: String? = null
    var permissionName: ArrayList<String>? = null
    var permission: Int? = null
}
