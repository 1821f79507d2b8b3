/*
 * Holds one response that carries four independent lists of video entries, each typed by its own
 * nested class, plus a returnCode and returnMsg pair kept as Strings. The outer class and the four
 * nested classes only store and hand back values through plain getters and setters: nothing
 * computes, validates or copies. BabyListBean, InterestListBean, FannyListBean and MusicListBean
 * declare the same eighteen fields with the same types, fifteen Strings and three ints. An entry
 * still cannot go into another list without its fields being copied into the other type. Until
 * set, every String and List reads null and every int reads 0.
 */
package com.ralvomex.xiuyin.home.bean;

import java.util.List;

public class NewHomeListBean {
    /**
     * Kept as a String, not a number, so it has to be compared as text; nothing in this class
     * reads it, so a failing code leaves the four lists exactly as they were set.
     */
    private String returnCode;
    /**
     * Free text that goes with returnCode; stays null until setReturnMsg is called.
     */
    private String returnMsg;
    /**
     * The four list fields are independent of each other: any one can be null or empty while the
     * others hold entries, so each needs its own null check before it is iterated.
     */
    private List<BabyListBean> babyList;
    private List<InterestListBean> interestList;
    private List<FannyListBean> fannyList;
    private List<MusicListBean> musicList;

    /**
     * Returns the stored text as is, with no trimming or case change, so equals only matches the
     * exact characters that were set.
     */
    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Returns null if setReturnMsg was never called.
     */
    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * Returns the stored list reference itself rather than a copy, so adding or removing entries
     * through the result changes what this bean holds and what later getBabyList calls return.
     */
    public List<BabyListBean> getBabyList() {
        return babyList;
    }

    /**
     * Stores the given reference without copying: passing null clears the field, and later edits
     * to the caller's own list show through here.
     */
    public void setBabyList(List<BabyListBean> babyList) {
        this.babyList = babyList;
    }

    /**
     * Same reference semantics as getBabyList: the caller receives the live list held by this
     * bean.
     */
    public List<InterestListBean> getInterestList() {
        return interestList;
    }

    /**
     * Keeps the caller's list object itself; two beans given the same list share it.
     */
    public void setInterestList(List<InterestListBean> interestList) {
        this.interestList = interestList;
    }

    /**
     * Hands back the live fannyList reference, or null if none was set.
     */
    public List<FannyListBean> getFannyList() {
        return fannyList;
    }

    /**
     * No copy is made, so the caller and this bean see the same list afterwards.
     */
    public void setFannyList(List<FannyListBean> fannyList) {
        this.fannyList = fannyList;
    }

    /**
     * Returns the stored musicList reference unchanged, possibly null.
     */
    public List<MusicListBean> getMusicList() {
        return musicList;
    }

    /**
     * Replaces the previous reference outright; entries of the old list are not merged in.
     */
    public void setMusicList(List<MusicListBean> musicList) {
        this.musicList = musicList;
    }

    /**
     * One entry of the music list. Its fields and accessors match the other three nested classes
     * one for one, and like them it does nothing beyond get and set.
     */
    public static class MusicListBean {
        /**
         * An int, unlike most fields here, so an unset value reads 0 and cannot be told apart from
         * a real 0.
         */
        private int long_time;
        /**
         * Held as raw text; the class never parses it into a date or time type.
         */
        private String create_time;
        /**
         * The picture fields pair with their width and height fields only by name; nothing in the
         * code ties a path to its dimensions or checks that they are set together.
         */
        private String video_pic_path;
        /**
         * Dimensions are Strings here, so a caller that needs a number must parse them, and
         * Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        private String video_pic_path_height;
        private String video_pic_path_max_height;
        /**
         * Primitive int, defaulting to 0; the setter accepts any int, negatives included.
         */
        private int praise_count;
        private String user_name;
        private String label_name;
        private String video_pic_path_max_width;
        private String video_id;
        /**
         * Stored as a String, not a boolean; the class gives it no meaning.
         */
        private String top;
        private String video_path;
        private String video_pic_path_width;
        private String video_title;
        /**
         * Kept as text rather than a boolean, so whatever values it carries are compared as
         * Strings.
         */
        private String is_show;
        private String label_id;
        private String video_pic_path_max;
        /**
         * Primitive int like praise_count and long_time; never null, 0 when unset.
         */
        private int read_num;

        /**
         * The accessors come in a different order from the fields; that order has no effect on
         * behaviour.
         */
        public String getVideo_pic_path_max_width() {
            return video_pic_path_max_width;
        }

        public void setVideo_pic_path_max_width(String video_pic_path_max_width) {
            this.video_pic_path_max_width = video_pic_path_max_width;
        }

        public String getVideo_pic_path() {
            return video_pic_path;
        }

        public void setVideo_pic_path(String video_pic_path) {
            this.video_pic_path = video_pic_path;
        }

        public String getVideo_pic_path_height() {
            return video_pic_path_height;
        }

        public void setVideo_pic_path_height(String video_pic_path_height) {
            this.video_pic_path_height = video_pic_path_height;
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

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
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

        public String getVideo_path() {
            return video_path;
        }

        public void setVideo_path(String video_path) {
            this.video_path = video_path;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getVideo_pic_path_max_height() {
            return video_pic_path_max_height;
        }

        public void setVideo_pic_path_max_height(String video_pic_path_max_height) {
            this.video_pic_path_max_height = video_pic_path_max_height;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        /**
         * Returns the primitive value, so no null check is needed, unlike the String getters.
         */
        public int getRead_num() {
            return read_num;
        }

        public void setRead_num(int read_num) {
            this.read_num = read_num;
        }

        public int getLong_time() {
            return long_time;
        }

        /**
         * Stores any int unchanged; no range is enforced.
         */
        public void setLong_time(int long_time) {
            this.long_time = long_time;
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

        /**
         * No bounds check, so a negative count is kept exactly as given.
         */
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

    /**
     * Entry type for fannyList, with the same eighteen fields and accessors as MusicListBean. A
     * field added to one of the four nested classes does not appear in the others unless it is
     * added there too.
     */
    public static class FannyListBean {
        private int long_time;
        private String create_time;
        private String video_pic_path;
        private String video_pic_path_height;
        /**
         * Like video_pic_path_height, a String that has to be parsed before any arithmetic.
         */
        private String video_pic_path_max_height;
        private int praise_count;
        private String user_name;
        private String label_name;
        private String video_pic_path_max_width;
        private String video_id;
        private String top;
        private String video_path;
        private String video_pic_path_width;
        private String video_title;
        private String is_show;
        private String label_id;
        private String video_pic_path_max;
        /**
         * Defaults to 0 when never set.
         */
        private int read_num;

        public String getVideo_pic_path_max_width() {
            return video_pic_path_max_width;
        }

        public void setVideo_pic_path_max_width(String video_pic_path_max_width) {
            this.video_pic_path_max_width = video_pic_path_max_width;
        }

        public String getVideo_pic_path() {
            return video_pic_path;
        }

        public void setVideo_pic_path(String video_pic_path) {
            this.video_pic_path = video_pic_path;
        }

        public String getVideo_pic_path_height() {
            return video_pic_path_height;
        }

        public void setVideo_pic_path_height(String video_pic_path_height) {
            this.video_pic_path_height = video_pic_path_height;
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

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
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

        public String getVideo_path() {
            return video_path;
        }

        public void setVideo_path(String video_path) {
            this.video_path = video_path;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getVideo_pic_path_max_height() {
            return video_pic_path_max_height;
        }

        public void setVideo_pic_path_max_height(String video_pic_path_max_height) {
            this.video_pic_path_max_height = video_pic_path_max_height;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        /**
         * Returns a primitive, never null.
         */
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

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }
    }

    /**
     * Entry type for interestList; same shape as the other nested classes, but a distinct type, so
     * a List of InterestListBean cannot be passed where a List of BabyListBean is expected.
     */
    public static class InterestListBean {
        private int long_time;
        private String create_time;
        private String video_pic_path;
        private String video_pic_path_height;
        private String video_pic_path_max_height;
        private int praise_count;
        private String user_name;
        private String label_name;
        private String video_pic_path_max_width;
        private String video_id;
        private String top;
        private String video_path;
        private String video_pic_path_width;
        private String video_title;
        private String is_show;
        private String label_id;
        private String video_pic_path_max;
        /**
         * An int counter, 0 until setRead_num is called.
         */
        private int read_num;

        public String getVideo_pic_path_max_width() {
            return video_pic_path_max_width;
        }

        public void setVideo_pic_path_max_width(String video_pic_path_max_width) {
            this.video_pic_path_max_width = video_pic_path_max_width;
        }

        public String getVideo_pic_path() {
            return video_pic_path;
        }

        public void setVideo_pic_path(String video_pic_path) {
            this.video_pic_path = video_pic_path;
        }

        public String getVideo_pic_path_height() {
            return video_pic_path_height;
        }

        public void setVideo_pic_path_height(String video_pic_path_height) {
            this.video_pic_path_height = video_pic_path_height;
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

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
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

        public String getVideo_path() {
            return video_path;
        }

        public void setVideo_path(String video_path) {
            this.video_path = video_path;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getVideo_pic_path_max_height() {
            return video_pic_path_max_height;
        }

        public void setVideo_pic_path_max_height(String video_pic_path_max_height) {
            this.video_pic_path_max_height = video_pic_path_max_height;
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

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }
    }

    /**
     * Entry type for babyList, matching the other three nested classes field for field and holding
     * no logic.
     */
    public static class BabyListBean {
        /**
         * One of only three int fields in this class; the rest are Strings, null until set.
         */
        private int long_time;
        private String create_time;
        private String video_pic_path;
        private String video_pic_path_height;
        private String video_pic_path_max_height;
        private int praise_count;
        private String user_name;
        private String label_name;
        private String video_pic_path_max_width;
        private String video_id;
        private String top;
        private String video_path;
        private String video_pic_path_width;
        private String video_title;
        private String is_show;
        private String label_id;
        private String video_pic_path_max;
        private int read_num;

        /**
         * Returns the stored String, which may be null.
         */
        public String getVideo_pic_path_max_width() {
            return video_pic_path_max_width;
        }

        public void setVideo_pic_path_max_width(String video_pic_path_max_width) {
            this.video_pic_path_max_width = video_pic_path_max_width;
        }

        public String getVideo_pic_path() {
            return video_pic_path;
        }

        public void setVideo_pic_path(String video_pic_path) {
            this.video_pic_path = video_pic_path;
        }

        public String getVideo_pic_path_height() {
            return video_pic_path_height;
        }

        public void setVideo_pic_path_height(String video_pic_path_height) {
            this.video_pic_path_height = video_pic_path_height;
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

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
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

        public String getVideo_path() {
            return video_path;
        }

        public void setVideo_path(String video_path) {
            this.video_path = video_path;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getVideo_pic_path_max_height() {
            return video_pic_path_max_height;
        }

        public void setVideo_pic_path_max_height(String video_pic_path_max_height) {
            this.video_pic_path_max_height = video_pic_path_max_height;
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

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }
    }
}
