/*
 * Holds one music item's details together with a response status pair, as a flat data object with
 * one getter and one setter per field and no other logic. Counts, durations and the user id are
 * ints and read 0 when never set. Every other field, flags and picture dimensions included, is a
 * String that stays null if unset, so callers have to parse and null-check it themselves.
 */
package com.ralvomex.xiuyin.home.bean;

public class MusicDetailBean {
    private int attention_count;
    /**
     * returnCode and returnMsg sit beside the item fields, so one object carries both the call's
     * status and its payload.
     */
    private String returnCode;
    /**
     * The large cover's width and height are strings, not numbers; callers must convert them
     * before using them for sizing.
     */
    private String video_pic_path_max_width;
    private String returnMsg;
    private String video_title;
    private String video_pic_path_max_height;
    private String label_id;
    private int long_time;
    /**
     * is_praise and is_attention are string flags; the class gives them no meaning, so any
     * comparison of their values happens in callers.
     */
    private String is_praise;
    private int read_num;
    private String is_attention;
    private String user_name;
    private int praise_count;
    private String video_pic_path_max;
    /**
     * top is stored as an uninterpreted string.
     */
    private String top;
    private String label_name;
    /**
     * video_id and label_id are strings while user_id is an int, so these ids are compared as
     * different types.
     */
    private String video_id;
    private int discuss_count;
    private String video_path;
    private String head_img;
    private String create_time;
    private int user_id;
    /**
     * The accessors follow the underscored field names but come in a different order from the
     * field declarations.
     */
    public int getAttention_count() {
        return attention_count;
    }

    public void setAttention_count(int attention_count) {
        this.attention_count = attention_count;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getVideo_pic_path_max_width() {
        return video_pic_path_max_width;
    }

    public void setVideo_pic_path_max_width(String video_pic_path_max_width) {
        this.video_pic_path_max_width = video_pic_path_max_width;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getVideo_pic_path_max() {
        return video_pic_path_max;
    }

    public void setVideo_pic_path_max(String video_pic_path_max) {
        this.video_pic_path_max = video_pic_path_max;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public int getDiscuss_count() {
        return discuss_count;
    }

    public void setDiscuss_count(int discuss_count) {
        this.discuss_count = discuss_count;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public int getRead_num() {
        return read_num;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public int getLong_time() {
        return long_time;
    }

    public void setLong_time(int long_time) {
        this.long_time = long_time;
    }

    public String getVideo_pic_path_max_height() {
        return video_pic_path_max_height;
    }

    public void setVideo_pic_path_max_height(String video_pic_path_max_height) {
        this.video_pic_path_max_height = video_pic_path_max_height;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }
}
