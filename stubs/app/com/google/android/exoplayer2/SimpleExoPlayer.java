/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (2.6-era API). It decodes and loads nothing: prepare()
 * reports BUFFERING and then READY to the listeners through the main looper; while playWhenReady
 * and READY the position advances with the clock (SystemClock.uptimeMillis) over a nominal length
 * of DURATION_MS for every source, and at that length the player reports ENDED (found by
 * getCurrentPosition and by a check posted for the expected end time). It never reports an error,
 * a timeline, tracks or loading.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    /**
     * The nominal length in ms of whatever is prepared; nothing is loaded to learn a real one.
     */
    public static final long DURATION_MS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    /**
     * The position at clock time clockStart; while playing, the time since then is added to it.
     */
    private long position;
    private long clockStart;

    private final Runnable becomeReady = new Runnable() {
        @Override
        public void run() {
            changeState(STATE_READY);
        }
    };

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            getCurrentPosition();
        }
    };

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        handler.removeCallbacks(becomeReady);
        advance();
        if (resetPosition) {
            position = 0;
        }
        changeState(STATE_BUFFERING);
        handler.post(becomeReady);
    }

    /**
     * Like ExoPlayer, a change is reported to the listeners at once with the current state.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            advance();
            this.playWhenReady = playWhenReady;
            schedule();
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Moves to positionMs, kept within 0 and DURATION_MS; a seek back from the end makes the player
     * READY again.
     */
    public void seekTo(long positionMs) {
        advance();
        position = Math.max(0, Math.min(positionMs, DURATION_MS));
        if (playbackState == STATE_ENDED && position < DURATION_MS) {
            changeState(STATE_READY);
        } else {
            schedule();
        }
    }

    /**
     * Back to STATE_IDLE, keeping the position; does not report ENDED.
     */
    public void stop() {
        handler.removeCallbacks(becomeReady);
        advance();
        changeState(STATE_IDLE);
    }

    /**
     * Drops the listeners and every pending report; the player is not used afterwards.
     */
    public void release() {
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        playbackState = STATE_IDLE;
    }

    /**
     * DURATION_MS once prepared, C.TIME_UNSET while idle.
     */
    public long getDuration() {
        return playbackState == STATE_IDLE ? C.TIME_UNSET : DURATION_MS;
    }

    /**
     * Reaching DURATION_MS while READY ends playback (STATE_ENDED).
     */
    public long getCurrentPosition() {
        advance();
        if (playbackState == STATE_READY && position == DURATION_MS) {
            changeState(STATE_ENDED);
        }
        return position;
    }

    public void setVolume(float volume) {
        // Nothing is decoded, so there is no sound to scale.
    }

    /**
     * Adds the clock time played since clockStart to the position, up to DURATION_MS.
     */
    private void advance() {
        if (playWhenReady && playbackState == STATE_READY) {
            long now = SystemClock.uptimeMillis();
            position = Math.min(position + now - clockStart, DURATION_MS);
            clockStart = now;
        }
    }

    /**
     * Restarts the clock and posts the end check when playing; cancels the check otherwise.
     */
    private void schedule() {
        handler.removeCallbacks(endCheck);
        if (playWhenReady && playbackState == STATE_READY) {
            clockStart = SystemClock.uptimeMillis();
            handler.postAtTime(endCheck, clockStart + DURATION_MS - position);
        }
    }

    /**
     * Sets the state and reports it to the listeners through the main looper.
     */
    private void changeState(int state) {
        playbackState = state;
        schedule();
        final boolean reportedPlayWhenReady = playWhenReady;
        final int reportedState = state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(reportedPlayWhenReady, reportedState);
                }
            }
        });
    }
}
