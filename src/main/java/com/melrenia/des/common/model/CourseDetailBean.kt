package com.melrenia.des.common.model

/** A course whose periods were downloaded. */
class CourseDetailBean {
    var id: Long? = null
}
