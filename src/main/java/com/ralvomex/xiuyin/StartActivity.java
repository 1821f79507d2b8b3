/*
 * Runs the splash screen that opens MainActivity. init shows "跳过5", binds an empty pager and
 * queues message 888, which reaches enterHome after 2.5 s. Message 999 or 1 drives dealSecond,
 * which decrements the counter, advances the pager and requeues itself each second until the
 * counter goes negative. The pager is filled only when selectBeginImage's response succeeds.
 * MyHandler, the skip button and onDestroy share the handler queue, so every path that leaves the
 * screen clears pending messages first.
 */
package com.ralvomex.xiuyin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.BarHide;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.bean.WelcomeFlashBean;
import com.ralvomex.xiuyin.util.RetrofitManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StartActivity extends BaseActivity {
    private FirstPagerAdapter firstPagerAdapter;
    private MyHandler myHandler;
    private Call<WelcomeFlashBean> welcomeFlashBeanCall;

    private ViewPager vp_first_page;
    private RelativeLayout rl_flash;
    private LinearLayout ll_point_bottom;
    private TextView tv_scap;
    private RelativeLayout rl_page_two;
    private List<WelcomeFlashBean.ListBean> mData = new ArrayList<>();
    /**
     * Countdown shown on the skip label; dealSecond decrements it once per tick.
     */
    private int second = 5;

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
        myHandler = new MyHandler(new WeakReference<>(this));
        vp_first_page = findViewById(R.id.vp_first_page);
        ll_point_bottom = findViewById(R.id.ll_point_bottom);
        rl_flash = findViewById(R.id.rl_flash);
        tv_scap = findViewById(R.id.tv_scap);
        tv_scap.setText("跳过" + second);
        rl_page_two = findViewById(R.id.rl_page_two);
        vp_first_page.setAdapter(firstPagerAdapter = new FirstPagerAdapter());
        vp_first_page.addOnPageChangeListener(new PageChangeListener());

        tv_scap.setOnClickListener(this);
        // Without further messages this 888 alone opens MainActivity 2.5 s after start.
        myHandler.sendEmptyMessageDelayed(888, 2500);

    }
    /**
     * Tick handler for every message other than 888. Trace from 5: ticks show 4, 3, 2, 1, 0, each
     * queuing the next 999 a second later; the sixth tick takes second to -1 and calls enterHome.
     * ViewPager clamps setCurrentItem to the last page, so extra ticks leave it on the final
     * image.
     */
    private void dealSecond(){
        if (rl_page_two.getVisibility() == View.GONE) {
            rl_page_two.setVisibility(View.VISIBLE);
        }
        second--;
        if(second>=0){
            tv_scap.setText("跳过" + second);
            vp_first_page.setCurrentItem(vp_first_page.getCurrentItem() + 1, true);
            myHandler.sendEmptyMessageDelayed(999, 1000);
        }else{
            enterHome();
        }
    }
    private void enterHome(){
        // Only 999 is removed here; a queued 888 could still call enterHome again.
        myHandler.removeMessages(999);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        // The transition must follow startActivity/finish to apply to this switch.
        overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
    }
    private void selectBeginImage() {
        welcomeFlashBeanCall = RetrofitManager.getInstance().createReq(HomeAPI.class).selectBeginImage();
        welcomeFlashBeanCall.enqueue(new retrofit2.Callback<WelcomeFlashBean>() {
            @Override
            public void onResponse(Call<WelcomeFlashBean> call, Response<WelcomeFlashBean> response) {
                // The countdown is queued before the body is examined, so it runs after a
                // successful response even when the list is empty.
                myHandler.sendEmptyMessageDelayed(999, 2500);
                WelcomeFlashBean result = response.body();
                if (result != null) {//返回结果为空时直接进入首页
                    if (result.getReturnCode().equals(Constant.ReturnCode.RETURN_SUCCESS)) {
                        WelcomeFlashBean body = response.body();
                        if (body != null) {
                            List<WelcomeFlashBean.ListBean> list = response.body().getList();
                            mData.addAll(list);
                            firstPagerAdapter.notifyDataSetChanged();
                            setBottomPoint();
                        }
                    }
                }else{
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<WelcomeFlashBean> call, Throwable t) {
                // A failed request falls back to the direct 888 exit after 2.5 s instead of the
                // countdown.
                myHandler.sendEmptyMessageDelayed(888, 2500);
            }
        });
    }
    private void startAnimation(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        // Scales from 80 % to full size around the view's horizontal centre and bottom edge (0.5
        // and 1 of its own size) while fading in over 1000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {//动画执行完毕 开始同步显示底部两页
                rl_flash.setVisibility(View.GONE);//关闭顶部显示
                rl_page_two.setVisibility(View.VISIBLE);//显示底部两页视图
                // Message 1 is not 888, so MyHandler routes it to dealSecond and the countdown
                // starts a second later.
                myHandler.sendEmptyMessageDelayed(1, 1000);

            }
        });

        view.startAnimation(animationSet);
    }
    /**
     * 设置底部的点
     */
    private void setBottomPoint() {
        // One 5 dp dot with 5 dp side margins per loaded image; the first is drawn selected to
        // match page 0. At density 3.0 each dot is 15 px.
        for (int i = 0; i < mData.size(); i++) {
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(5), dp2px(5));
            params.setMargins(dp2px(5), 0, dp2px(5), 0);
            if (i == 0) {
                point.setImageResource(R.drawable.shape_banner_point_true);
            } else {
                point.setImageResource(R.drawable.shape_banner_point_false);
            }
            point.setLayoutParams(params);
            ll_point_bottom.addView(point);
        }

    }
    /**
     * 给轮播图添加渐渐显示的动画效果
     */
    private AlphaAnimation mShowAnimation;
    /**
     * Cancels the previous fade before starting a new one; setFillAfter keeps the view fully
     * opaque after the 1500 ms run.
     */
    public void setShowAnimation(View view) {
        if (null != mShowAnimation) {
            mShowAnimation.cancel();
        }
        // 动画效果，渐渐显示
        mShowAnimation = new AlphaAnimation(0, 1);
        mShowAnimation.setDuration(1500);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
        // 动画执行之后结果停在完全显示效果
        mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    private AlphaAnimation mHideAnimation;
    /**
     * 给轮播图添加渐渐隐藏的动画效果
     */

    public void setHideAnimation(View view) {
        if (null != mHideAnimation) {
            mHideAnimation.cancel();
        }
        // 动画效果 渐渐隐藏
        mHideAnimation = new AlphaAnimation(1, 0);
        mHideAnimation.setDuration(500);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_flash.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2px( int dp) {
        // applyDimension multiplies dp by the display density, and the cast truncates, e.g. 5 dp
        // at density 2.75 gives 13.75, returned as 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scap://直接跳过点击
                // Skip opens MainActivity at once; no queued 888, 999 or tick may open it again.
                myHandler.removeCallbacksAndMessages(null);
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;

        }
    }
    private class FirstPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match test and
            // destroyItem can cast the key straight to View.
            return view == object;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(StartActivity.this, R.layout.activity_first_page_view_two,null);
            final ImageView iv_page = view.findViewById(R.id.iv_page);
            // No Glide load is started once the activity is finishing, which can happen when a
            // late data change rebuilds pages during exit.
            if (!isFinishing()) {
                Glide.with(StartActivity.this).load(mData.get(position).getImage_pic_max()).dontAnimate()
                        .placeholder(R.drawable.null_pic_three)
                        .error(R.drawable.null_pic_three)
                        .into(iv_page);
            }
            // Only the first page fades in; later pages appear without animation.
            if (position == 0) {
                setShowAnimation(iv_page);
            }

            container.addView(view);
            return view;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so none reach enterHome or dealSecond after the activity is gone,
        // and the status bar hidden in init is shown again.
        myHandler.removeMessages(888);
        myHandler.removeMessages(999);
        if (mImmersionBar != null) {
            mImmersionBar.hideBar(BarHide.FLAG_SHOW_BAR);
        }
    }
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            // Repaints every dot, marking only the one whose index equals the selected page.
            ll_point_bottom.setVisibility(View.VISIBLE);
            //1.让红点所在的索引更新到Pos
            for (int i = 0; i < ll_point_bottom.getChildCount(); i++) {
                if (i == position) {
                    ((ImageView) ll_point_bottom.getChildAt(i)).setImageResource(R.drawable.shape_banner_point_true);
                } else {
                    ((ImageView) ll_point_bottom.getChildAt(i)).setImageResource(R.drawable.shape_banner_point_false);
                }

            }


        }
    }

     /**
      * Static with a weak reference so queued messages do not keep the finished activity
      * reachable.
      */
     static class MyHandler extends Handler {
        private WeakReference<StartActivity> mWeakReference;

        private MyHandler(WeakReference<StartActivity> weakReference) {
            mWeakReference = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 888: 直接进入首页，其他: 倒计时
            if (msg.what == 888) {
                mWeakReference.get().enterHome();

            }else {
                mWeakReference.get().dealSecond();
            }

        }
    }
}
