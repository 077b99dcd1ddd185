package com.brivonia.wzhxl.module_chat.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.brivonia.wzhxl.module_chat.util.videoCacheDir
import java.io.File

/**
 * Takes a video with the device's camera app and answers the chat with a copy of it in the chat's
 * video cache ("key_video_path"); cancelled, it answers nothing.
 */
class VideoRecordActivity : AppCompatActivity() {
    private val capture = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && uri != null) {
            val target = File(videoCacheDir(), "${System.currentTimeMillis()}.mp4")
            contentResolver.openInputStream(uri)?.use { input -> target.outputStream().use { input.copyTo(it) } }
            if (target.length() > 0) setResult(Activity.RESULT_OK, Intent().putExtra("key_video_path", target.absolutePath))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        if (intent.resolveActivity(packageManager) != null) capture.launch(intent) else finish()
    }
}
