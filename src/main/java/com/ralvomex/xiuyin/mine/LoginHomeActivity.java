/*
 * Shows the sign-in choice screen with a transparent status bar and registers the activity as
 * click listener on both text views. The clicks go to the onClick inherited from BaseActivity,
 * since this class does not override it.
 */
package com.ralvomex.xiuyin.mine;

import android.widget.TextView;

import butterknife.Bind;

import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;

public class LoginHomeActivity extends BaseActivity {

    @Bind(R.id.tv_wei_login)
    TextView tv_wei_login;
    @Bind(R.id.tv_phone_login)
    TextView tv_phone_login;

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_login_home;
    }

    @Override
    protected void init() {
        // Resetting first clears earlier bar settings, and fitsSystemWindows(false) lets the
        // layout draw under the transparent status bar.
        mImmersionBar.reset();
        mImmersionBar.fitsSystemWindows(false).
                transparentStatusBar().
                init();
        tv_wei_login.setOnClickListener(this);
        tv_phone_login.setOnClickListener(this);
    }
}
