/*
 * Holds one response record: a returnCode and returnMsg pair, name, image and sex strings, and a
 * set of int counters. Each field is reached through a getter and setter that store and return
 * values unchanged. Unlike ThirdLoginBean this class is not Serializable. Unset Strings stay null
 * while unset ints read 0.
 */
package com.ralvomex.xiuyin.mine.bean;

public class UserCenterBean {

    private String returnCode;
    private String returnMsg;
    private int user_id;
    private String user_name;
    private String head_img;
    private String user_sex ;
    /**
     * An int rather than a boolean, so callers compare it against a number. Its setter accepts any
     * value.
     */
    private int is_attention ;
    /**
     * The five count fields default to 0 and accept any int, negatives included, because the
     * setters do no checks.
     */
    private int fanCount;
    private int attentionCount;
    private int readCount;





    private int praiseCount;
    private int releaseCount;

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public int getReleaseCount() {
        return releaseCount;
    }

    public void setReleaseCount(int releaseCount) {
        this.releaseCount = releaseCount;
    }
}
