/*
 * Wraps a single picture path string, which stays null until set.
 */
package com.ralvomex.xiuyin.recording.bean;

public class ChooseImageBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
