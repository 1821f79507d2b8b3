/*
 * Holds a reply with a string result code and message plus an int result. Because result is
 * primitive, it reads 0 when the reply omits it, which looks the same as a real 0.
 */
package com.ralvomex.xiuyin.mine.bean;

public class RandomCodeBean {
    private String returnCode;
    private String returnMsg;
    private int result;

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

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
