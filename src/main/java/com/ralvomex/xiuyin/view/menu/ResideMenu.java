/*
 * Hosts the activity's content together with a left menu panel and moves both sideways as one. The
 * panel's translation runs from minus the menu width (closed) to 0 (open), and the content is
 * always shifted by that value plus the menu width. Opening and closing, whether by call or by
 * gesture, animate that single translation through animateTo. dispatchTouchEvent runs a small
 * none/pressed/dragging state machine to decide when a gesture belongs to the menu and when it
 * goes to the children. OnMenuListener is told as each open or close starts.
 */
package com.ralvomex.xiuyin.view.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Left side menu. attachToActivity moves the activity's content into this layout, which then sits
 * in the decor view; the menu panel slides in over it and the content moves right. A swipe to the
 * right that starts at the left edge opens it, unless it starts inside an ignored view; a tap
 * beside the open panel closes it.
 */
public class ResideMenu extends FrameLayout {

    /**
     * The menu width is this share of the display width, not of this view: 0.7 of a 1080 px screen
     * gives 756 px.
     */
    private static final float MENU_WIDTH_RATIO = 0.7f;
    /**
     * Width in dp of the left strip where a touch may start an opening drag.
     */
    private static final int EDGE_DP = 30;

    /**
     * NONE ignores the gesture, PRESSED is a down in the edge strip that is not yet known to be a
     * drag, and DRAGGING means the menu owns the gesture.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_PRESSED = 1;
    private static final int TOUCH_DRAGGING = 2;

    private ScrollView scrollViewLeftMenu;
    private LinearLayout layoutLeftMenu;
    /**
     * The activity's content view, moved in by attachToActivity; it is null until then, and
     * setOffset allows for that.
     */
    private View viewActivity;
    private boolean isOpened;
    private OnMenuListener menuListener;
    private List<View> ignoredViews = new ArrayList<>();
    private ValueAnimator animator;
    private int touchState = TOUCH_NONE;
    private float downX, downY;
    private int touchSlop;
    /**
     * Reused by isInIgnoredView so that no rect is allocated on each down event.
     */
    private Rect rect = new Rect();

    public ResideMenu(Context context) {
        super(context);
        initViews(context);
    }

    public ResideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ResideMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollViewLeftMenu = new ScrollView(context);
        scrollViewLeftMenu.setBackgroundColor(Color.parseColor("#2b2b2b"));
        layoutLeftMenu = new LinearLayout(context);
        layoutLeftMenu.setOrientation(LinearLayout.VERTICAL);
        layoutLeftMenu.setPadding(0, dp(60), 0, dp(20));
        scrollViewLeftMenu.addView(layoutLeftMenu, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int width = getMenuWidth();
        // Added before the content, which attachToActivity later inserts at index 0, so the panel
        // draws on top of it.
        addView(scrollViewLeftMenu, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
        // The panel starts fully off-screen to the left and GONE, which is the closed state that
        // animateTo and the touch code expect.
        scrollViewLeftMenu.setTranslationX(-width);
        scrollViewLeftMenu.setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int getMenuWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * MENU_WIDTH_RATIO);
    }

    /**
     * Call after setContentView.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the whole content; it must leave the decor before
        // addView below, since a view can have only one parent.
        viewActivity = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        addView(viewActivity, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 puts this layout where the content was, so it now holds both the content and the
        // menu.
        viewDecor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Items are stacked vertically in the left menu.
     */
    public void addMenuItem(View item) {
        layoutLeftMenu.addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void openMenu() {
        // The flag is set before animating so that the end of the animation leaves the panel
        // visible.
        isOpened = true;
        scrollViewLeftMenu.setVisibility(VISIBLE);
        animateTo(0);
        if (menuListener != null) {
            menuListener.openMenu();
        }
    }

    public void closeMenu() {
        isOpened = false;
        // The panel is set GONE only if this animation finishes without being cancelled and
        // isOpened is still false.
        animateTo(-getMenuWidth());
        if (menuListener != null) {
            menuListener.closeMenu();
        }
    }

    private void setOffset(float tx) {
        scrollViewLeftMenu.setTranslationX(tx);
        if (viewActivity != null) {
            // The content follows the panel's right edge: a panel at -756 puts the content at 0,
            // and a panel at 0 puts it at 756.
            viewActivity.setTranslationX(tx + getMenuWidth());
        }
    }

    private void animateTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current translation lets an animation take over smoothly from a drag
        // or from an interrupted animation.
        animator = ValueAnimator.ofFloat(scrollViewLeftMenu.getTranslationX(), target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Cancelling a ValueAnimator also delivers onAnimationEnd, so this flag stops a
            // cancelled animation from snapping to its old target or hiding the panel.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    setOffset(target);
                    if (!isOpened) {
                        scrollViewLeftMenu.setVisibility(GONE);
                    }
                }
            }
        });
        animator.start();
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        for (View v : ignoredViews) {
            // Raw screen coordinates are matched against each view's global visible rect; views
            // that are not shown are skipped.
            if (v.isShown() && v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_NONE;
                if (isOpened) {
                    // A tap to the right of the open panel closes it and is consumed, so the
                    // content under it never gets the down.
                    if (downX > getMenuWidth()) {
                        closeMenu();
                        return true;
                    }
                } else if (downX < dp(EDGE_DP) && !isInIgnoredView(ev)) {
                    touchState = TOUCH_PRESSED;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (touchState == TOUCH_PRESSED) {
                    // The move must pass the touch slop to the right and be more horizontal than
                    // vertical. The children then get a cancel copy so they drop their pressed
                    // state, and later moves are consumed here.
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        touchState = TOUCH_DRAGGING;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        scrollViewLeftMenu.setVisibility(VISIBLE);
                    } else if (Math.abs(ev.getY() - downY) > touchSlop) {
                        touchState = TOUCH_NONE;
                    }
                }
                if (touchState == TOUCH_DRAGGING) {
                    // min(0, …) stops the panel at fully open: with a 756 px menu, a 300 px drag
                    // gives -456 and an 800 px drag gives 0.
                    setOffset(Math.min(0, dx - getMenuWidth()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_DRAGGING) {
                    touchState = TOUCH_NONE;
                    // The menu opens when the drag covers more than a third of the menu width, 252
                    // px for a 756 px menu; otherwise it springs back closed.
                    if (ev.getX() - downX > getMenuWidth() / 3f) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                // Resets the state after each gesture that did not become a drag.
                touchState = TOUCH_NONE;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called as an open or close starts, before its animation runs.
     */
    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    /**
     * A menu row: icon and title side by side.
     */
    public static class ResideMenuItem extends LinearLayout {

        public ResideMenuItem(Context context) {
            super(context);
            initViews(context, 0, null);
        }

        public ResideMenuItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            initViews(context, 0, null);
        }

        public ResideMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews(context, 0, null);
        }

        /**
         * The only constructor that sets an icon and a title; the others leave the icon empty and
         * the title null.
         */
        public ResideMenuItem(Context context, int icon, String title) {
            super(context);
            initViews(context, icon, title);
        }

        private void initViews(Context context, int icon, String title) {
            float density = getResources().getDisplayMetrics().density;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            // Padding and sizes are dp values scaled by the display density.
            setPadding((int) (24 * density), (int) (14 * density), (int) (16 * density), (int) (14 * density));
            ImageView iv_icon = new ImageView(context);
            // An icon of 0 leaves the image view empty, but it still takes its 24 dp slot, which
            // keeps the titles aligned.
            if (icon != 0) {
                iv_icon.setImageResource(icon);
            }
            int size = (int) (24 * density);
            addView(iv_icon, new LayoutParams(size, size));
            TextView tv_title = new TextView(context);
            tv_title.setTextColor(Color.WHITE);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_title.setText(title);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (14 * density);
            addView(tv_title, params);
        }
    }
}
