/*
 * Shows the text dialog for a JS call. invoke moves to the UI thread of the fragment's activity,
 * where createPop inflates dialog_text and TextPopupInitializer fills it from the params holder
 * and the given sequence. The popup is then shown from the bottom.
 */
package com.melrenia.des.base

import com.kdegrupo.kcr.baselibs.R
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.utils.createPop
import kotlin.jvm.internal.Ref

internal class ShowTextAction(
    private val fragment: BaseH5Fragment2<*>,
    private val jsCallParamsBean: Ref.ObjectRef<JsCallParamsBean?>
) : (CharSequence?) -> Unit {

    override fun invoke(sequence: CharSequence?) {
        // If the fragment has no activity at that moment, the dialog is silently skipped.
        fragment.activity?.runOnUiThread {
            showTextDialog(fragment, jsCallParamsBean, sequence)
        }
    }

    private fun showTextDialog(
        fragment: BaseH5Fragment2<*>,
        jsCallParamsBean: Ref.ObjectRef<JsCallParamsBean?>,
        sequence: CharSequence?
    ) {
        createPop(fragment.activity ?: return, R.layout.dialog_text, false, TextPopupInitializer(jsCallParamsBean, sequence, fragment))
            .showBottom()
    }
}
