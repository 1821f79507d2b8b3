/*
 * Holds a ranking reply: a return code and message, the current user's duration and rank, and a
 * list of ListBean rows, one per ranked user with id, name, head image and duration. Getters and
 * setters only, with no checks.
 */
package com.ralvomex.xiuyin.home.bean;

import java.util.List;

public class RankingListBean {
    private String returnCode;
    private String returnMsg;
    /**
     * A String here while each row's duration is an int, so comparing the user's duration with a
     * row's needs a conversion.
     */
    private String myDuration;
    /**
     * A primitive int, so an unset rank reads as 0 rather than null.
     */
    private int myRank;
    /**
     * Null until set; callers must check before iterating.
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

    public String getMyDuration() {
        return myDuration;
    }

    public void setMyDuration(String myDuration) {
        this.myDuration = myDuration;
    }

    public int getMyRank() {
        return myRank;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * An int, while other beans hold user_id as a String; matching them needs a conversion.
         */
        private int user_id;
        private String user_name;
        private String head_img;
        private int duration;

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

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
