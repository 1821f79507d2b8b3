// Stand-in for the ImmersionBar library (com.gyf.barlibrary): only the members this app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** Applies the chosen bar settings to the activity window on init(). */
public class ImmersionBar {

    private final Activity activity;
    private View statusBarView;
    private int statusBarColor;
    private boolean hasStatusBarColor;
    private boolean transparentStatusBar;
    private boolean keyboardEnable;
    private Boolean fitsSystemWindows;
    private BarHide barHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a fresh instance with default settings, unlike ImmersionBar, which keeps
     * one instance per activity, so settings from an earlier with() chain are not carried over in
     * this stub.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarView(View view) {
        statusBarView = view;
        return this;
    }

    public ImmersionBar statusBarView(int viewId) {
        return statusBarView(activity.findViewById(viewId));
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        hasStatusBarColor = true;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        transparentStatusBar = true;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    public ImmersionBar reset() {
        statusBarView = null;
        hasStatusBarColor = false;
        transparentStatusBar = false;
        keyboardEnable = false;
        fitsSystemWindows = null;
        barHide = BarHide.FLAG_SHOW_BAR;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (barHide == BarHide.FLAG_HIDE_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else if (barHide == BarHide.FLAG_HIDE_NAVIGATION_BAR) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (transparentStatusBar || statusBarView != null) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (transparentStatusBar || statusBarView != null) {
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (hasStatusBarColor) {
            window.setStatusBarColor(statusBarColor);
        }
        if (statusBarView != null) {
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            if (resId > 0 && params != null) {
                params.height = activity.getResources().getDimensionPixelSize(resId);
                statusBarView.setLayoutParams(params);
            }
            if (hasStatusBarColor) {
                statusBarView.setBackgroundColor(statusBarColor);
            }
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (fitsSystemWindows != null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            }
        }
    }

    public void destroy() {
        reset();
    }
}
