/*
 * Callbacks that DeleteRecyclerView fires for a row tap, a menu tap, and open or close progress.
 */
package com.ralvomex.xiuyin.mine.view;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View content, int position);//条目点击监听
    void onDeleteClick(int position);//条目点击删除
    void onDeleteViewState(int position,int scrollFromX, boolean isOpen, boolean isClosed, boolean isOpening);//点击时候的状态
}
