// Stand-in for ijkplayer's IjkMediaPlayer. A media player is a device: this one decodes and fetches
// nothing. prepareAsync reports "prepared" on the main looper, the position runs with the wall clock
// while playing, and the duration is 0 (unknown, as for a live stream). An empty source fails to
// prepare: onError(MEDIA_ERROR_UNKNOWN), then onCompletion unless onError returned true.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * setDisplay, setVolume and setKeepInBackground only store their arguments, and nothing reads them
 * back; unlike ijkplayer, no video frames are drawn on the given surface and no sound is played or
 * scaled by the volumes.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private PowerManager.WakeLock wakeLock;
    private SurfaceHolder display;
    private String dataSource;
    private boolean prepared, playing, keepInBackground = true;
    private long position, startedAt;
    private float leftVolume = 1f, rightVolume = 1f;

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(uri.toString());
    }

    public void setDisplay(SurfaceHolder sh) {
        display = sh;
    }

    public void setKeepInBackground(boolean keepInBackground) {
        this.keepInBackground = keepInBackground;
    }

    public void setWakeMode(Context context, int mode) {
        boolean held = wakeLock != null && wakeLock.isHeld();
        if (held) wakeLock.release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, IjkMediaPlayer.class.getName());
        wakeLock.setReferenceCounted(false);
        if (held) wakeLock.acquire();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    public void prepareAsync() {
        if (dataSource == null) throw new IllegalStateException("no data source");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource.length() == 0) {
                    boolean handled = onErrorListener != null && onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    if (!handled && onCompletionListener != null) onCompletionListener.onCompletion(IjkMediaPlayer.this);
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) onPreparedListener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    public void start() {
        if (!prepared || playing) return;
        startedAt = SystemClock.elapsedRealtime();
        playing = true;
        if (wakeLock != null) wakeLock.acquire();
    }

    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.elapsedRealtime() - startedAt : position;
    }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
        startedAt = SystemClock.elapsedRealtime();
    }

    public void reset() {
        pause();
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        prepared = false;
        position = 0;
    }

    public void release() {
        reset();
        display = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
