/*
 * Holds a list response: a status code and message plus a list of video entries. Each entry is a
 * flat data object with one getter and one setter for each of its fields. Besides the received
 * fields, an entry carries an isSelect flag that starts false and changes only through setSelect.
 * The fields are declared between the accessors instead of at the top.
 */
package com.ralvomex.xiuyin.home.bean;

import java.util.List;

public class MyVideoListBean {

    private String returnCode;
    private String returnMsg;
    /**
     * Stays null until setVideoList is called, so callers must check for null before iterating; an
     * empty list means no entries.
     */
    private List<VideoListBean> videoList;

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

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Static nested, so entries can be created without an instance of the outer class.
     */
    public static class VideoListBean {
        private String create_time;
        private String label_name;
        /**
         * Two picture variants, each with its own width and height stored as strings:
         * video_pic_path with video_pic_path_width and video_pic_path_height, and
         * video_pic_path_max with the max_width and max_height pair.
         */
        private String video_pic_path_max_width;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        private String user_name;


        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        /**
         * long_time, read_num and praise_count are ints and read 0 when unset.
         */
        private int long_time;
        private int read_num;
        private String video_id;
        private String video_pic_path_width;
        private int praise_count;
        private String video_title;

        public String getVideo_pic_path_max_height() {
            return video_pic_path_max_height;
        }

        public void setVideo_pic_path_max_height(String video_pic_path_max_height) {
            this.video_pic_path_max_height = video_pic_path_max_height;
        }

        private String video_pic_path_max_height;
        private String video_pic_path;
        private String video_path;

        public String getVideo_pic_path_max_width() {
            return video_pic_path_max_width;
        }

        public void setVideo_pic_path_max_width(String video_pic_path_max_width) {
            this.video_pic_path_max_width = video_pic_path_max_width;
        }

        public String getVideo_pic_path_max() {
            return video_pic_path_max;
        }

        public void setVideo_pic_path_max(String video_pic_path_max) {
            this.video_pic_path_max = video_pic_path_max;
        }

        private String video_pic_path_max;
        public String getVideo_pic_path() {
            return video_pic_path;
        }

        public void setVideo_pic_path(String video_pic_path) {
            this.video_pic_path = video_pic_path;
        }

        public String getVideo_path() {
            return video_path;
        }

        public void setVideo_path(String video_path) {
            this.video_path = video_path;
        }

        public String getVideo_pic_path_height() {
            return video_pic_path_height;
        }

        public void setVideo_pic_path_height(String video_pic_path_height) {
            this.video_pic_path_height = video_pic_path_height;
        }

        private String video_pic_path_height;
        /**
         * Not one of the underscored response fields: a per-entry selected state that defaults to
         * false, with an accessor pair named setSelect and isSelect rather than after the field.
         */
        private boolean isSelect=false;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getVideo_title() {
            return video_title;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }





        /**
         * The remaining accessors each return or replace a single field with no checks, so null
         * strings and zero counts pass through unchanged.
         */
        public int getLong_time() {
            return long_time;
        }

        public void setLong_time(int long_time) {
            this.long_time = long_time;
        }

        public int getRead_num() {
            return read_num;
        }

        public void setRead_num(int read_num) {
            this.read_num = read_num;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_pic_path_width() {
            return video_pic_path_width;
        }

        public void setVideo_pic_path_width(String video_pic_path_width) {
            this.video_pic_path_width = video_pic_path_width;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }
    }
}
