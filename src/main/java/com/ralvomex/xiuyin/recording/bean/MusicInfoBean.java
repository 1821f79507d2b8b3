/*
 * Plain holder for a music file's path and title, each with a getter and setter and no checks, so
 * either may be null.
 */
package com.ralvomex.xiuyin.recording.bean;

public class MusicInfoBean {
    private String music_path;
    private String music_title;

    public String getMusic_path() {
        return music_path;
    }

    public void setMusic_path(String music_path) {
        this.music_path = music_path;
    }

    public String getMusic_title() {
        return music_title;
    }

    public void setMusic_title(String music_title) {
        this.music_title = music_title;
    }
}
