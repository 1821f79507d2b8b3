/*
 * Holds a response made of a return code, a message and a list of PraiseListBean entries, each
 * entry a plain set of values reached only through getters and setters. No method checks or
 * converts anything. Each setter stores the given value or reference as is, and each getter hands
 * it back, so a list passed to setPraiseList is shared with the caller rather than copied. Unset
 * String and List fields stay null, and unset int fields stay 0.
 */
package com.ralvomex.xiuyin.mine.bean;

import java.util.List;

public class MyPraiseBean {
    private String returnCode;
    private String returnMsg;
    /**
     * Null until setPraiseList is called. getPraiseList returns this same reference, so changes
     * made through the returned list change the bean.
     */
    private List<PraiseListBean> praiseList;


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

    public List<PraiseListBean> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<PraiseListBean> praiseList) {
        this.praiseList = praiseList;
    }

    /**
     * One entry of praiseList. Every field is filled only through its setter, with no validation,
     * and the entry carries no logic of its own.
     */
    public static class PraiseListBean {

        private String video_pic_path;
        private String video_path;
        /**
         * Kept as a String, like video_pic_path_width, so a caller that needs a number must parse
         * it and deal with null or non-numeric text itself.
         */
        private String video_pic_path_height;
        private String create_time;
        private String video_title;
        /**
         * The three int fields default to 0, so an entry whose setter was never called reads the
         * same as one explicitly set to 0.
         */
        private int long_time;
        private int read_num;
        private String video_id;
        private String praise_type;
        private String video_pic_path_width;
        private String label_name;
        private String user_name;
        private int praise_count;
        /**
         * Starts false for every new entry and is read and written only through isSelect and
         * setSelect. No other member of the class touches it.
         */
        private boolean isSelect = false;

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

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

        public String getPraise_type() {
            return praise_type;
        }

        public void setPraise_type(String praise_type) {
            this.praise_type = praise_type;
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
