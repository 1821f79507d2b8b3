/*
 * Holds a reply that lists background music tracks. It has a string result code and message plus a
 * list of BackgroundMusicListBean entries, each with a numeric id, a title and a path string. Each
 * entry also carries an isSelect flag that the reply need not supply. The flag starts false and
 * lets a list remember which track was picked.
 */
package com.ralvomex.xiuyin.recording.bean;

import java.util.List;

public class BgMusicBean {
    private String returnCode;
    private String returnMsg;
    private List<BackgroundMusicListBean> backgroundMusicList;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public List<BackgroundMusicListBean> getBackgroundMusicList() {
        return backgroundMusicList;
    }

    public void setBackgroundMusicList(List<BackgroundMusicListBean> backgroundMusicList) {
        this.backgroundMusicList = backgroundMusicList;
    }

    /**
     * music_id is an int, so a missing id reads as 0. music_path is kept exactly as received, so
     * whether it names a local file or a remote one is for the caller to handle.
     */
    public static class BackgroundMusicListBean {
        private int music_id;
        private String music_title;
        private String music_path;
        private boolean isSelect = false;

        public int getMusic_id() {
            return music_id;
        }

        public void setMusic_id(int music_id) {
            this.music_id = music_id;
        }

        public String getMusic_title() {
            return music_title;
        }

        public void setMusic_title(String music_title) {
            this.music_title = music_title;
        }

        public String getMusic_path() {
            return music_path;
        }

        public void setMusic_path(String music_path) {
            this.music_path = music_path;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
