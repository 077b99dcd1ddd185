package com.brivonia.listener.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.brivonia.listener.TestServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start (README): the API stand-in, then the manifest's Application and launcher
 * activity as Android starts them. Prints what is on screen and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        println("API stand-in on ${TestServer.server.url}")
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // setPackage keeps other apps' launchers out of the query, and first() throws if nothing
        // answers, so a manifest without a launcher fails here.
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        println("Application: ${app.javaClass.name}; launcher: ${info.name}")
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, launch).setup().get()
        // The start may show a dialog after asynchronous work; the wait ends as soon as the latest
        // dialog is showing.
        TestServer.idleUntil(timeoutMs = 15_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        println("On screen (${activity.javaClass.simpleName}):")
        printTexts(activity.window.decorView, "  ")
        dialog?.let { println("Dialog:"); printTexts(it.window!!.decorView, "  ") }
        val file = File("target/start.png")
        save(activity.window.decorView, dialog?.window?.decorView, file)
        println("Screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View, indent: String) {
        // A hidden view hides its whole subtree, so the walk stops here for GONE and INVISIBLE
        // views alike.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("$indent[${view.text}]")
        // Children are visited in index order, so texts print in layout order; the indent is
        // passed on unchanged, so every depth prints flush.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }

    private fun save(screen: View, dialog: View?, file: File) {
        // Before layout a view can be 0 wide or high, and createBitmap rejects zero sizes, so each
        // side is held at 1 pixel at least.
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        if (dialog != null) {
            // A translucent black wash (alpha 110 of 255) dims the screen behind the dialog.
            canvas.drawColor(Color.argb(110, 0, 0, 0))
            canvas.save()
            // Centres the dialog: a 1080x1920 screen and a 900x600 dialog place it at (90, 660).
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
            // restore undoes the translate so nothing drawn later on this canvas is shifted.
            canvas.restore()
        }
        // mkdirs creates the target directory when it is missing; use closes the stream even if
        // compress throws, and PNG ignores the quality value 100.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
