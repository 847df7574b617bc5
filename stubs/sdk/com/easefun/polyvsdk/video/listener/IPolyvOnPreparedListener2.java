// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: told when the video is ready to play.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener2 {
    void onPrepared();
}
