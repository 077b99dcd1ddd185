/*
 * A no-argument callable whose invoke forwards to its private show.
 */
package com.brivonia.wzhxl.module_chat.chat.talk

internal object TChatActivityOnNextPopShow3 : Function0<Unit> {
    private fun show() {
    }

    override fun invoke() {
        show()
    }
}
