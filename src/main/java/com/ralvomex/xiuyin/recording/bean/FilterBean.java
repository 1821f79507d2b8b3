/*
 * Holds one filter option's display name, the drawable resource ids for its selected and normal
 * icons, and a selection flag that starts false. FilterAdapter reads all four when binding a row.
 */
package com.ralvomex.xiuyin.recording.bean;

public class FilterBean {
    private String filterName;
    private int path_choose;
    private int path_normal;
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getPath_choose() {
        return path_choose;
    }

    public void setPath_choose(int path_choose) {
        this.path_choose = path_choose;
    }

    public int getPath_normal() {
        return path_normal;
    }

    public void setPath_normal(int path_normal) {
        this.path_normal = path_normal;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

}
