/*
 * Shows two tabs, published and liked, as fragments in a CustomViewPager under a MagicIndicator
 * tab bar, and opens on the page given by the intent extra "index". It also registers a listener
 * with MusicManager that relays player start, pause and track-switch events to both fragments. A
 * switch event that arrives within 300 ms of the previous one is dropped. The listener is added in
 * init and removed in onDestroy.
 */
package com.ralvomex.xiuyin.mine;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.Bind;

import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.adapter.ViewPagerFraAdapter;
import com.ralvomex.xiuyin.mine.fragment.MinePraiseFragment;
import com.ralvomex.xiuyin.mine.fragment.MineSendFragment;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MySendAndPraiseActivity extends BaseActivity {
    @Bind(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @Bind(R.id.view_pager)
    CustomViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<>();//添加fragment
    private List<String> mLabelList = new ArrayList<>();//标签名称
    private int indicatorWith;//indicator的总宽度
    private MineSendFragment mineSendFragment;
    private MinePraiseFragment minePraiseFragment;
    private MusicPlayStateListener mMusicStateListener;
    /**
     * The starting page read from the intent; the default of 0 opens the published tab.
     */
    private int index;
    private ViewPagerFraAdapter viewPagerFraAdapter;
    private long lastClickTime = 0;//点击事件
    /**
     * The window in milliseconds that isDoubleClick compares against.
     */
    private final int SPACE_TIME = 300;

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_mine_send_and_praise;
    }

    @Override
    protected void init() {
        mLabelList.add("发布");
        mLabelList.add("点赞");
        // The assignments keep direct references to both fragments so the player listener can
        // reach them.
        fragments.add(mineSendFragment = (MineSendFragment) MineSendFragment.newInstance());
        fragments.add(minePraiseFragment = (MinePraiseFragment) MinePraiseFragment.newInstance());
        // Applied later by setCurrentItem in initIndicator; a missing extra gives 0.
        index = getIntent().getIntExtra("index", 0);
        viewPagerFraAdapter = new ViewPagerFraAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(viewPagerFraAdapter);

        initIndicator();//初始化indicator
        // Stored in mMusicStateListener so that onDestroy can remove this same instance.
        MusicManager.get().addPlayerEventListener(mMusicStateListener = new MusicPlayStateListener());
    }

    private void initIndicator() {
        //获取屏幕的度宽
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        indicatorWith = screenW / 3;

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new MyIndicatorAdapter());
        commonNavigator.setAdjustMode(true);//自适应

        magic_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magic_indicator, view_pager);

        // Set after binding so the indicator starts on the same page; ViewPager clamps values
        // outside 0 to 1 into that range.
        view_pager.setCurrentItem(index);
    }

    /**
     * Exposes the bound pager to other code.
     */
    public CustomViewPager getView_pager() {
        return view_pager;
    }

    /**
     * Returns true when this call comes no more than 300 ms after the previous one, and it records
     * the current time on every call. Example: calls at 1000 and 1200 ms give true for the second,
     * and a third call at 1600 ms gives false. The first call compares against 0, so it returns
     * false.
     */
    private boolean isDoubleClick() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > SPACE_TIME) {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }


    private class MyIndicatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return mLabelList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setText(mLabelList.get(index));
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setNormalColor(Color.parseColor("#cccccc"));
            simplePagerTitleView.setSelectedColor(Color.parseColor("#fbcf00"));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view_pager.setCurrentItem(index);
                }
            });

            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            // Same width rule as the other tab screen: a third of the screen minus the value
            // MyUtils.dip2px gives for 80.
            indicator.setLineWidth(indicatorWith - MyUtils.dip2px(MySendAndPraiseActivity.this, 80));
            indicator.setColors(Color.parseColor("#fbcf00"));
            return indicator;
        }
    }

    private class MusicPlayStateListener implements OnPlayerEventListener {

        /**
         * A track switch that follows the previous one within SPACE_TIME is ignored; otherwise
         * both fragments are told.
         */
        @Override
        public void onMusicSwitch(SongInfo songInfo) {
            if (isDoubleClick()) {
                return;
            }
            // The null checks guard the fragment references, which are only set in init.
            if (mineSendFragment != null) {
                mineSendFragment.onMusicSwitch(songInfo);
            }
            if (minePraiseFragment != null) {
                minePraiseFragment.onMusicSwitch(songInfo);
            }
        }

        @Override
        public void onPlayerStart() {
            if (mineSendFragment != null) {
                mineSendFragment.onPlayerStart();
            }
            if (minePraiseFragment != null) {
                minePraiseFragment.onPlayerStart();
            }
        }

        @Override
        public void onPlayerPause() {
            if (mineSendFragment != null) {
                mineSendFragment.onPlayerPause();
            }
            if (minePraiseFragment != null) {
                minePraiseFragment.onPlayerPause();
            }
        }

        /**
         * Completion, stop, error and loading events are not passed on to the fragments.
         */
        @Override
        public void onPlayCompletion() {
        }

        @Override
        public void onPlayerStop() {

        }

        @Override
        public void onError(String msg) {

        }

        @Override
        public void onAsyncLoading(boolean isAsyncLoading) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null only if init never registered a listener.
        if (mMusicStateListener != null) {
            MusicManager.get().removePlayerEventListener(mMusicStateListener);
        }
    }


}
