package com.brivonia.wzhxl.module_chat.emoji

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import com.melrenia.des.activity.BaseApplication

/**
 * The chat's emojis: each has a text code such as "[微笑]" that messages carry, and a picture drawn
 * from its glyph. handlerEmojiText shows the codes in a text as their pictures.
 */
object FaceManager {
    private const val ICON_SIZE = 64

    private val faces = linkedMapOf(
        "[微笑]" to "\uD83D\uDE42", "[大笑]" to "\uD83D\uDE04", "[偷笑]" to "\uD83E\uDD2D", "[可爱]" to "\uD83D\uDE0A",
        "[色]" to "\uD83D\uDE0D", "[得意]" to "\uD83D\uDE0E", "[害羞]" to "\u263A\uFE0F", "[调皮]" to "\uD83D\uDE1C",
        "[惊讶]" to "\uD83D\uDE2E", "[疑问]" to "\uD83E\uDD14", "[流泪]" to "\uD83D\uDE22", "[大哭]" to "\uD83D\uDE2D",
        "[难过]" to "\uD83D\uDE1E", "[发怒]" to "\uD83D\uDE20", "[尴尬]" to "\uD83D\uDE05", "[睡]" to "\uD83D\uDE34",
        "[抱抱]" to "\uD83E\uDD17", "[加油]" to "\uD83D\uDCAA", "[鼓掌]" to "\uD83D\uDC4F", "[赞]" to "\uD83D\uDC4D",
        "[OK]" to "\uD83D\uDC4C", "[握手]" to "\uD83E\uDD1D", "[爱心]" to "\u2764\uFE0F", "[心碎]" to "\uD83D\uDC94",
        "[玫瑰]" to "\uD83C\uDF39", "[太阳]" to "\u2600\uFE0F", "[月亮]" to "\uD83C\uDF19", "[礼物]" to "\uD83C\uDF81",
    )

    private val icons = HashMap<String, Bitmap>()

    /** Draws the emojis' pictures once (the chat module does it when the main screen opens). */
    @Synchronized
    fun loadFaceFiles() {
        if (icons.isNotEmpty()) return
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = ICON_SIZE * 0.8f
            textAlign = Paint.Align.CENTER
        }
        faces.forEach { (code, glyph) ->
            val bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888)
            val baseline = ICON_SIZE / 2f - (paint.descent() + paint.ascent()) / 2f
            Canvas(bitmap).drawText(glyph, ICON_SIZE / 2f, baseline, paint)
            icons[code] = bitmap
        }
    }

    /** Whether the text is exactly one emoji code. */
    fun isFaceChar(text: String?): Boolean = text != null && faces.containsKey(text)

    /** Every emoji, in panel order. */
    fun getEmojiList(): ArrayList<EmojiBean> {
        loadFaceFiles()
        return faces.keys.mapTo(ArrayList()) { code ->
            EmojiBean().apply {
                filter = code
                icon = icons[code]
            }
        }
    }

    /** The text with each emoji code shown as its picture, at scale times the text line. */
    @JvmOverloads
    fun handlerEmojiText(text: CharSequence?, scale: Float = 1f): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text ?: "")
        if (builder.isEmpty()) return builder
        loadFaceFiles()
        val size = (BaseApplication.getContext().resources.displayMetrics.density * 20 * scale).toInt().coerceAtLeast(1)
        val matcher = Regex("\\[[^\\[\\]]{1,4}]").findAll(builder.toString())
        for (match in matcher) {
            val bitmap = icons[match.value] ?: continue
            val drawable = BitmapDrawable(BaseApplication.getContext().resources, bitmap).apply { setBounds(0, 0, size, size) }
            builder.setSpan(ImageSpan(drawable), match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
