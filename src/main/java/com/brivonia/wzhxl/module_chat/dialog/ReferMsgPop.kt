/*
 * A DialogFragment that puts a quoted message's text in a white scroll view. Links in the text are
 * clickable through LinkMovementMethod. The text is read back from the fragment arguments whenever
 * the view is built.
 */
package com.brivonia.wzhxl.module_chat.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A quoted message in full; a tap closes it. */
class ReferMsgPop() : DialogFragment() {
    /** The text goes in the arguments, so the pop that the system rebuilds shows it again. */
    constructor(text: CharSequence?) : this() {
        arguments = Bundle().apply { putCharSequence("text", text) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The density converts 20dp into pixels for the text padding.
        val density = resources.displayMetrics.density
        val content = TextView(requireContext()).apply {
            // Without arguments, which happens with the no-argument constructor, the text is left
            // empty.
            text = arguments?.getCharSequence("text")
            textSize = 16f
            setTextColor(Color.parseColor("#FF222222"))
            movementMethod = LinkMovementMethod.getInstance()
            val pad = (20 * density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        return ScrollView(requireContext()).apply {
            setBackgroundColor(Color.WHITE)
            addView(content)
            setOnClickListener { dismiss() }
            // Both the scroll view and the text view close the dialog. The text view covers the
            // scroll view and would otherwise take the taps itself.
            content.setOnClickListener { dismiss() }
        }
    }

    fun show(manager: FragmentManager) = show(manager, "ReferMsgPop")
}
