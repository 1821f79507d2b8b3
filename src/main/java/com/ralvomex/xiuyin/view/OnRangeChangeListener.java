/*
 * Callback through which a view reports its changed range as left and right double indices.
 */
package com.ralvomex.xiuyin.view;

import android.view.View;

public interface OnRangeChangeListener {
	/**
	 * 设置Range的OnChange监听器
	 */
	public void setRangeChangeListener(View v, double leftIndex, double rightIndex);
}
