// Stand-in for the DKPlayer library (com.dueeeke.videoplayer): only the members this app calls.
package com.dueeeke.videoplayer.controller;

public interface MediaPlayerControl {
    void start();

    void pause();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void setMute(boolean isMute);
}
