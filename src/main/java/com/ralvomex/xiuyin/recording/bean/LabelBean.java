/*
 * Holds a reply that lists labels: a string result code and message plus a list of LabelListBean
 * entries, each with a string id, a name and a description. labelList stays null when the reply
 * lacks it.
 */
package com.ralvomex.xiuyin.recording.bean;

import java.util.List;

public class LabelBean {
    private String returnCode;
    private String returnMsg;
    private List<LabelListBean> labelList;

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

    public List<LabelListBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelListBean> labelList) {
        this.labelList = labelList;
    }

    /**
     * Each label has an isSelect flag, false on creation, which a screen can flip to mark a
     * choice. The reply need not include it, and the marks are lost whenever a freshly parsed list
     * replaces this one.
     */
    public static class LabelListBean {
        private String label_id;
        private String label_name;
        private String description;
        private boolean isSelect = false;

        public String getLabel_id() {
            return label_id;
        }

        public void setLabel_id(String label_id) {
            this.label_id = label_id;
        }

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
