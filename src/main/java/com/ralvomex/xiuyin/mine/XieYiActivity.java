/*
 * Screen that inflates the activity_xie_yi layout and passes its title text and 0 to setTitle.
 */
package com.ralvomex.xiuyin.mine;

import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;

public class XieYiActivity extends BaseActivity {
    @Override
    protected int getContentLayOut() {
        return R.layout.activity_xie_yi;
    }

    @Override
    protected void init() {
        setTitle("逗声协议", 0);

    }
}
