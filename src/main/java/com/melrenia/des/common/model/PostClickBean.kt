package com.melrenia.des.common.model

/** The captcha's tap track sent with a code request; empty when no captcha was asked for. */
class PostClickBean
