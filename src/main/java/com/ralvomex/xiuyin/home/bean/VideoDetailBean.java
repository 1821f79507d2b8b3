/*
 * Groups a SongInfo from the music library with a discussion count, a head_pic string and four
 * boolean flags into one holder, set and read with no logic in between. The flags start false, the
 * count starts at 0, and the references start null.
 */
package com.ralvomex.xiuyin.home.bean;

import com.lzx.musiclibrary.aidl.model.SongInfo;

public class VideoDetailBean {
    private SongInfo songInfo;
    private int discussCount;
    private String head_pic;
    /**
     * The four flags share one declaration. Their setters drop the is prefix (setZan, setMySelf)
     * while the getters keep it, in the usual JavaBean style for booleans.
     */
    private boolean isZan, isAttention, isStop, isMySelf;

    public boolean isMySelf() {
        return isMySelf;
    }

    public void setMySelf(boolean mySelf) {
        isMySelf = mySelf;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public boolean isZan() {
        return isZan;
    }

    public void setZan(boolean zan) {
        isZan = zan;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
    }

    /**
     * Returns the stored SongInfo reference itself, so changes made to it show through this bean.
     */
    public SongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }
}
