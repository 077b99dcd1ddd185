/*
 * Result callback that opens the suicide popup on the activity only for code 2; other codes do
 * nothing.
 */
package com.brivonia.wzhxl.module_chat.chat.talk

internal class TChatActivitySuicideIdeaCallback(
    private val activity: TChatActivity
) : Function1<Int, Unit> {
    override fun invoke(code: Int) {
        if (code == 2) {
            TChatActivity.showSuicidePop(activity)
        }
    }
}
