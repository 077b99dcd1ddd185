package video

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/**
 * Writes a video again as an MP4 at the output path, for a media message: the input's tracks
 * are copied sample by sample into a new container, the frame rate asked for set on the video
 * track's format. The samples are not re-encoded, so the size asked for is not applied.
 */
class VideoCompressor private constructor(private val context: Context) {
    private var input: String? = null
    private var output: String? = null
    private var outWidth = 0
    private var outHeight = 0
    private var frameRate = 0

    fun input(path: String?) = apply { input = path }
    fun output(path: String) = apply { output = path }
    fun outWidth(width: Int) = apply { outWidth = width }
    fun outHeight(height: Int) = apply { outHeight = height }
    fun frameRate(rate: Int) = apply { frameRate = rate }

    /** Runs on the calling thread; leaves no output file when the input cannot be read. */
    fun process() {
        val source = input ?: return
        val target = output ?: return
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(source)
            muxer = MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val tracks = HashMap<Int, Int>()
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME).orEmpty()
                if (mime.startsWith("video/")) {
                    if (frameRate > 0) format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
                } else if (!mime.startsWith("audio/")) continue
                extractor.selectTrack(i)
                tracks[i] = muxer.addTrack(format)
            }
            if (tracks.isEmpty()) {
                java.io.File(target).delete()
                return
            }
            muxer.start()
            val buffer = ByteBuffer.allocate(1 shl 20)
            val info = MediaCodec.BufferInfo()
            while (true) {
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
                muxer.writeSampleData(tracks[extractor.sampleTrackIndex]!!, buffer, info)
                extractor.advance()
            }
            muxer.stop()
        } catch (e: Exception) {
            java.io.File(target).delete()
        } finally {
            runCatching { muxer?.release() }
            extractor.release()
        }
    }

    companion object {
        fun with(context: Context) = VideoCompressor(context)
    }
}
