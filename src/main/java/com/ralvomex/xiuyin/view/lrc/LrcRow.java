package com.ralvomex.xiuyin.view.lrc;

/**
 * One timed line: it starts at time (ms) and lasts totalTime (ms); timeStr is for display.
 */
public class LrcRow {

    private String timeStr;
    private int time;
    private int totalTime;
    private String content;

    public LrcRow() {
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
