/*
 * Holds a reply that lists entries about videos. It has a string result code and message, plus a
 * list of ListBean rows with a video id and title, a user name, an avatar image, comment text and
 * a creation time. Every field is a plain string, ids and times included, so sorting or comparing
 * them works on text unless a caller parses them first. Nothing sets defaults, so a field absent
 * from the data stays null, and list stays null rather than empty.
 */
package com.ralvomex.xiuyin.mine.bean;

import java.util.List;

public class MessageListBean {
    private String returnCode;
    private String returnMsg;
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
     * One row. When Gson fills it, field names such as video_id and create_time must match the
     * incoming keys exactly, so renaming a field silently leaves it null.
     */
    public static class ListBean {
        private String video_id;
        private String video_title;
        private String user_name;
        private String head_img;
        private String discuss_content;
        private String create_time;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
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

        public String getDiscuss_content() {
            return discuss_content;
        }

        public void setDiscuss_content(String discuss_content) {
            this.discuss_content = discuss_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
