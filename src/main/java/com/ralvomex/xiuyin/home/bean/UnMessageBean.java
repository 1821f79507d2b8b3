/*
 * Holds three int counters on top of whatever BaseBean supplies. Each starts at 0, and every
 * setter stores any int, negatives included, with no checks.
 */
package com.ralvomex.xiuyin.home.bean;

public class UnMessageBean extends BaseBean {

    private int new_praise_count;
    private int new_discuss_count;
    private int new_fans_count;

    public int getNew_discuss_count() {
        return new_discuss_count;
    }

    public void setNew_discuss_count(int new_discuss_count) {
        this.new_discuss_count = new_discuss_count;
    }

    public int getNew_fans_count() {
        return new_fans_count;
    }

    public void setNew_fans_count(int new_fans_count) {
        this.new_fans_count = new_fans_count;
    }

    public int getNew_praise_count() {
        return new_praise_count;
    }

    public void setNew_praise_count(int new_praise_count) {
        this.new_praise_count = new_praise_count;
    }
}
