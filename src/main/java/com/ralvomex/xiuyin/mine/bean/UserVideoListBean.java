/*
 * Holds a reply of just a string result code and message. Both stay null until set, so callers
 * must handle a missing code.
 */
package com.ralvomex.xiuyin.mine.bean;

public class UserVideoListBean {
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
