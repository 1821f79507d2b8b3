/*
 * Holds facts about one video file: its name, an int duration, a long size, its path and a long
 * creation time, plus a selection flag. No units are fixed here, so the code that fills and reads
 * it must agree on them.
 */
package com.ralvomex.xiuyin.mine.bean;

public class VideoInfo {
    private String videoName;
    private int videoDuration;
    private long videoSize;
    private String videoPath;
    private long video_create_time;
    /**
     * Starts false, so a newly built entry is unselected until setSelect(true). The getter is
     * isSelect() and the setter is setSelect(), which follows the bean form for a boolean property
     * "select".
     */
    private boolean isSelect = false;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getVideo_create_time() {
        return video_create_time;
    }

    public void setVideo_create_time(long video_create_time) {
        this.video_create_time = video_create_time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
