// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: its video view,
// built on the framework's VideoView, which plays the path given and reports prepared, play, pause
// and completion to the Polyv listeners.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;

public class PolyvVideoView extends VideoView {

    private IPolyvOnPreparedListener2 onPreparedListener;
    private IPolyvOnPlayPauseListener onPlayPauseListener;

    public PolyvVideoView(Context context) {
        this(context, null);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onPreparedListener != null) onPreparedListener.onPrepared();
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onPlayPauseListener != null) onPlayPauseListener.onCompletion();
            }
        });
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener2 listener) {
        onPreparedListener = listener;
    }

    public void setOnPlayPauseListener(IPolyvOnPlayPauseListener listener) {
        onPlayPauseListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (onPlayPauseListener != null) onPlayPauseListener.onPlay();
    }

    @Override
    public void pause() {
        super.pause();
        if (onPlayPauseListener != null) onPlayPauseListener.onPause();
    }

    /** The screen is leaving: playback pauses. */
    public void onActivityStop() {
        if (isPlaying()) pause();
    }

    /** The screen is back; VideoView restores its surface itself, so nothing more is needed. */
    public void onActivityResume() {
    }

    /** Stops playback and frees the player. */
    public void release() {
        stopPlayback();
    }
}
