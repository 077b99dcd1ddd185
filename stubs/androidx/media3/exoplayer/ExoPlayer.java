/*
 * Stand-in for androidx.media3's ExoPlayer (not served here; a media renderer, not rebuilt): hands
 * the item on to the platform's MediaPlayer, which plays it once prepared when playWhenReady is
 * set, looping for REPEAT_MODE_ONE.
 */
package androidx.media3.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

/**
 * Hands the set item to a platform MediaPlayer that is built anew on each prepare; listeners never
 * get STATE_BUFFERING, which ExoPlayer reports while it loads.
 */
public class ExoPlayer implements Player {
    private final Context context;
    private MediaPlayer mediaPlayer;
    private MediaItem item;
    private boolean playWhenReady;
    private boolean prepared;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private final java.util.List<Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private boolean playing;

    private ExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new ExoPlayer(context);
        }
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        item = mediaItem;
    }

    @Override
    public void prepare() {
        if (item == null) return;
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, item.uri);
        } catch (java.io.IOException e) {
            // A bad source throws here, where ExoPlayer would report the load failure to listeners
            // as a player error.
            throw new IllegalStateException(e);
        }
        mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            for (Listener l : listeners) l.onPlaybackStateChanged(STATE_READY);
            if (playWhenReady) mp.start();
            updatePlaying();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            updatePlaying();
            for (Listener l : listeners) l.onPlaybackStateChanged(STATE_ENDED);
        });
        mediaPlayer.prepareAsync();
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        updatePlaying();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer == null || !prepared) return;
        if (playWhenReady) mediaPlayer.start(); else mediaPlayer.pause();
        updatePlaying();
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void seekTo(long positionMs) {
        // A seek made before the player is prepared is dropped, where ExoPlayer keeps it as the
        // start position.
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo((int) positionMs);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        // Gives 0 while unprepared, where ExoPlayer gives C.TIME_UNSET for an unknown duration.
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    private void updatePlaying() {
        boolean now = isPlaying();
        if (now == playing) return;
        playing = now;
        for (Listener l : listeners) l.onIsPlayingChanged(now);
    }

    /** The item last set, for the view that shows it. */
    public MediaItem getCurrentMediaItem() {
        return item;
    }
}
