package com.melrenia.des.utils.transform

import com.melrenia.des.utils.toIntOrZero

/** Helpers for the consultants shown in the app. */
object WzhHelper {
    /**
     * The level shown on a consultant's card, from their fee per session (in fen, as the server
     * sends it): up to 300 yuan a consultant, up to 600 a senior one, above that an expert.
     */
    fun levelTeacher(consultingFee: String): String {
        val yuan = consultingFee.toIntOrZero() / 100.0
        return when {
            yuan <= 300 -> "咨询师"
            yuan <= 600 -> "资深咨询师"
            else -> "专家咨询师"
        }
    }
}
