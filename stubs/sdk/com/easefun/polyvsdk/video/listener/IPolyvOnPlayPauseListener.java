// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: told when the video plays, pauses and reaches its end.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPlayPauseListener {
    void onPlay();

    void onPause();

    void onCompletion();
}
