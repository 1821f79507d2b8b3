/*
 * Holds one response made of a returnCode and returnMsg pair and a list of image entries typed by
 * the nested ListBean. Each entry stores two image strings, image_pic and image_pic_max, and int
 * width and height values for each. Everything only passes through plain getters and setters.
 */
package com.ralvomex.xiuyin.home.bean;

import java.util.List;

public class WelcomeFlashBean {
    private String returnCode;
    private String returnMsg;
    /**
     * Null until setList is called; the getter returns this same reference, not a copy.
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
     * Unlike the video entry beans, the dimensions here are ints, so they can be used in
     * arithmetic without parsing; an unset one reads 0.
     */
    public static class ListBean {
        /**
         * The pairing of height and width with image_pic, and of height_max and width_max with
         * image_pic_max, exists only by name; the code does not link or check them.
         */
        private int height;
        private String image_pic;
        private int height_max;
        private int width;
        private int width_max;
        private String image_id;
        /**
         * The accessors getCerate_time and setCerate_time follow this field's exact spelling, so
         * renaming the field means renaming both of them as well.
         */
        private String cerate_time;
        private String image_pic_max;

        public String getImage_pic_max() {
            return image_pic_max;
        }

        public void setImage_pic_max(String image_pic_max) {
            this.image_pic_max = image_pic_max;
        }

        /**
         * Returns 0 when no height was set, which looks the same as a real zero.
         */
        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getImage_pic() {
            return image_pic;
        }

        public void setImage_pic(String image_pic) {
            this.image_pic = image_pic;
        }

        public int getHeight_max() {
            return height_max;
        }

        public void setHeight_max(int height_max) {
            this.height_max = height_max;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth_max() {
            return width_max;
        }

        public void setWidth_max(int width_max) {
            this.width_max = width_max;
        }

        public String getImage_id() {
            return image_id;
        }

        public void setImage_id(String image_id) {
            this.image_id = image_id;
        }

        public String getCerate_time() {
            return cerate_time;
        }

        public void setCerate_time(String cerate_time) {
            this.cerate_time = cerate_time;
        }
    }
}
