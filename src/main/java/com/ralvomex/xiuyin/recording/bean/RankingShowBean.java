/*
 * Holds a reply with just a string result code and message, both null until set. Any success test
 * must compare these strings.
 */
package com.ralvomex.xiuyin.recording.bean;

public class RankingShowBean {
    private String returnCode;
    private String returnMsg;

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
}
