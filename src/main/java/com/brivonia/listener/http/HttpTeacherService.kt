package com.brivonia.listener.http

import com.melrenia.des.common.http.HttpBase

val httpTeacherService: TeacherService by lazy { HttpBase.retrofit().create(TeacherService::class.java) }
