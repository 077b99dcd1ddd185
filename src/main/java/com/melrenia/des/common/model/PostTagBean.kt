package com.melrenia.des.common.model

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A post being written and kept as a draft: a question (saveType 0), an answer (1) or a thought
 * (2), with what the editors fill in. Stored by the drafts box under the user's key.
 */
@Keep
@Entity
class PostTagBean : MultiItemEntity {
    @Id
    var boxId: Long = 0
    var userkey: String? = null
    var saveType: Int? = null
    /** Drafts of older versions tell a question from an answer only by this. */
    var isQuestion: Boolean = false
    var updateTime: Long? = null
    var questionId: String? = null
    var answerId: String? = null
    var title: String? = null
    var detail: String? = null
    var content: String? = null
    /** 1 when posted anonymously. */
    var type: Int? = null
    var parentId: String? = null
    var secondaryTagIds: List<String>? = null
    var topicId: Int? = null
    var pictures: String? = null
    var pictureList: List<String>? = null
    var textCount: Int? = null
    var placeholder: String? = null
    var action: String? = null

    override fun getItemType(): Int = -255
}
