package com.ralvomex.xiuyin.util.swipeback;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that could be closed by a swipe from the left edge; here a plain activity.
 */
public class SwipeBackActivity extends FragmentActivity {
}
