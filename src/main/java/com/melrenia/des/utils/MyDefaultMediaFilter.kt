package com.melrenia.des.utils

import android.net.Uri
import github.leavesczy.matisse.MediaFilter
import github.leavesczy.matisse.MediaResource

/** Leaves out of a pick the pictures already chosen (by uri). */
class MyDefaultMediaFilter(private val chosen: Set<Uri> = emptySet()) : MediaFilter {
    override fun ignoreMedia(mediaResource: MediaResource): Boolean = false

    override fun selectMedia(mediaResource: MediaResource): Boolean = chosen.contains(mediaResource.uri)
}
