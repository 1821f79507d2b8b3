/*
 * Holds a reply that lists scripts: a string result code and message and a list of ListBean
 * entries, each with a string id, a title and the full content. With no default, list is null
 * rather than empty when it is absent.
 */
package com.ralvomex.xiuyin.recording.bean;

import java.util.List;

public class JuBenBean {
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
     * isSelect begins false on every newly created entry. A list screen can set it to mark the
     * chosen script, but the mark lives on this object, so any freshly parsed list starts unmarked
     * again.
     */
    public static class ListBean {
        private String script_id;
        private String script_title;
        private String script_content;
        private boolean isSelect = false;

        public String getScript_id() {
            return script_id;
        }

        public void setScript_id(String script_id) {
            this.script_id = script_id;
        }

        public String getScript_title() {
            return script_title;
        }

        public void setScript_title(String script_title) {
            this.script_title = script_title;
        }

        public String getScript_content() {
            return script_content;
        }

        public void setScript_content(String script_content) {
            this.script_content = script_content;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
