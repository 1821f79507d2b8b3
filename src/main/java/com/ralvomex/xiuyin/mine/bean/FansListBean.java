/*
 * Holds a fans list reply: a return code and message plus rows of FansList, each with user id,
 * name, head image and an attention marker. Getters and setters only, with no checks, so any
 * field, the list included, can be null.
 */
package com.ralvomex.xiuyin.mine.bean;

import java.util.List;

public class FansListBean {
    private String returnCode;
    private String returnMsg;
    /**
     * Null until set; callers must check before iterating.
     */
    private List<FansList> fansList;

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

    public List<FansList> getFansList() {
        return fansList;
    }

    public void setFansList(List<FansList> fansList) {
        this.fansList = fansList;
    }

    public static class FansList {
        /**
         * An int here, while BindThirdBean holds user_id as a String.
         */
        private int user_id;
        private String user_name;
        private String head_img;
        /**
         * Kept as a raw string; nothing here turns it into a boolean.
         */
        private String is_attention;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(String is_attention) {
            this.is_attention = is_attention;
        }
    }
}
