/*
 * Holds a server reply as plain fields: a return code and message plus praise state and video id
 * strings, each with a getter and setter and no logic. MyPlayerReceiver treats a returnCode of
 * "0000" as success.
 */
package com.ralvomex.xiuyin.home.bean;

public class BaseBean {
    private String returnCode;
    private String returnMsg;
    private String is_praise;
    private String video_id;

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

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
