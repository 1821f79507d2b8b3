/*
 * Holds a list reply of discussion entries: a return code and message plus rows of ListBean, each
 * with creation time, head image, user name and content. Every field is a plain value with a
 * getter and setter; nothing is checked or converted, so any field, the list included, can be
 * null.
 */
package com.ralvomex.xiuyin.home.bean;

import java.util.List;

public class DiscussListBean {
    private String returnCode;
    private String returnMsg;
    /**
     * Stays null unless set, so callers must check before iterating.
     */
    private List<ListBean> list;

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so rows can be created without an enclosing reply object.
     */
    public static class ListBean {
        private String create_time;
        private String head_img;
        private String user_name;
        /**
         * Content is kept as received; no length or emptiness check happens here.
         */
        private String discuss_content;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getDiscuss_content() {
            return discuss_content;
        }

        public void setDiscuss_content(String discuss_content) {
            this.discuss_content = discuss_content;
        }
    }
}
