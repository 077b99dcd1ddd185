/*
 * A Glide bitmap transformation that paints the source through a clamped shader into a pooled
 * bitmap of the same size. The painted area is inset by margin, shifted by the offsets, and
 * rounded with the given radius. TOP or BOTTOM squares off the opposite corners by painting over
 * them. The cache key and equals cover every setting, so each combination is cached on its own.
 */
package com.melrenia.des.utils.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Rounds the corners of one side of a picture (radius and margin in px). */
class CornersTransformation(
    context: Context,
    private val radius: Int,
    private val margin: Int,
    private val offsetX: Int,
    private val offsetY: Int,
    private val cornerType: CornerType,
) : BitmapTransformation() {

    enum class CornerType { ALL, TOP, BOTTOM }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The output keeps the source's size; outWidth and outHeight are not used.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val canvas = Canvas(bitmap)
        val r = radius.toFloat()
        // Example: a 100x80 bitmap with margin 4, offsetX 2 and offsetY 0 gives the rectangle from
        // (6, 4) to (96, 76).
        val rect = RectF((margin + offsetX).toFloat(), (margin + offsetY).toFloat(), (width - margin).toFloat(), (height - margin).toFloat())
        canvas.drawRoundRect(rect, r, r, paint)
        when (cornerType) {
            // A plain strip of height r along the bottom covers the lower rounded corners, so only
            // the top ones stay round.
            CornerType.TOP -> canvas.drawRect(rect.left, rect.bottom - r, rect.right, rect.bottom, paint)
            // A plain strip of height r along the top covers the upper corners, so only the bottom
            // ones stay round.
            CornerType.BOTTOM -> canvas.drawRect(rect.left, rect.top, rect.right, rect.top + r, paint)
            CornerType.ALL -> {}
        }
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("CornersTransformation$radius$margin$offsetX$offsetY$cornerType".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is CornersTransformation && other.radius == radius &&
        other.margin == margin && other.offsetX == offsetX && other.offsetY == offsetY && other.cornerType == cornerType

    /**
     * The offsets are left out of the hash; this still agrees with equals, because equal objects
     * share every field.
     */
    override fun hashCode(): Int = radius * 31 + margin * 7 + cornerType.hashCode()
}
