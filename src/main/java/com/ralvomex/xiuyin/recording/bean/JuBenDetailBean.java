/*
 * Holds one script in detail: a string result code and message, the script title, and a list of
 * ListBean lines, each with a begin time, an end time and text. The times are strings, so timing a
 * line against playback means parsing them first, and their unit is not fixed here.
 */
package com.ralvomex.xiuyin.recording.bean;

import java.util.List;

public class JuBenDetailBean {
    private String returnCode;
    private String returnMsg;
    private String script_title;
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

    public String getScript_title() {
        return script_title;
    }

    public void setScript_title(String script_title) {
        this.script_title = script_title;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One timed line. begin_time and end_time are stored as given, and nothing checks that begin
     * comes before end.
     */
    public static class ListBean {
        private String begin_time;
        private String end_time;
        private String text;

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
