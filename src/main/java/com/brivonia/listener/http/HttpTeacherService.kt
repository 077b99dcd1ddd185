package com.brivonia.listener.http

import com.melrenia.des.common.http.HttpBase

val httpTeacherService: TeacherService by lazy { HttpBase.getRetrofit().create(TeacherService::class.java) }
