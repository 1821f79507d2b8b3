/*
 * An activity that shows the activity_choose_bgm layout and adds no behavior of its own in init.
 */
package com.ralvomex.xiuyin.recording;

import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;

/**
 * Fm详情
 */
public class FmDeatilActivity extends BaseActivity {

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_choose_bgm;
    }

    @Override
    protected void init() {




    }
}
