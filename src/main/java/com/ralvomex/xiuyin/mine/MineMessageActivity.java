/*
 * Shows a two-tab message screen, comments then likes, with a MagicIndicator tab bar bound to a
 * ViewPager of two fragments. init fills the label and fragment lists in the same order, so a list
 * position equals a tab position, and then initIndicator builds the bar. Each tab title is wrapped
 * in a red-dot badge driven by a flag read through SPUtils. The comments dot is removed by the
 * handler about a second after its title is built, and that flag is cleared there. The likes flag
 * is cleared when page 1 is selected.
 */
package com.ralvomex.xiuyin.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.adapter.ViewPagerFraAdapter;
import com.ralvomex.xiuyin.mine.fragment.DiscussFragment;
import com.ralvomex.xiuyin.mine.fragment.PraiseFragment;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class MineMessageActivity extends BaseActivity {
    @Bind(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();//添加fragment
    private List<String> mLabelList = new ArrayList<>();//标签名称
    /**
     * Runs the one-second wait before the comments dot is cleared, which keeps Thread.sleep off
     * the main thread.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    private int indicatorWith;//indicator的总宽度
    /**
     * Created while the activity is being constructed, so it uses the main looper; the pool thread
     * posts here so the badge view is changed on the UI thread. msg.obj must be a
     * BadgePagerTitleView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BadgePagerTitleView badgeTitleView = (BadgePagerTitleView) msg.obj;
            // Passing null removes the red dot from the title.
            badgeTitleView.setBadgeView(null);
            //并且将未读改成已读
            SPUtils.put(MineMessageActivity.this, "DISCUSS_RED", false);
        }
    };

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_mine_message;
    }

    @Override
    protected void init() {
        // Labels and fragments go in the same order; getTitleView treats index 0 as comments and
        // any other index as likes.
        mLabelList.add("评论");
        mLabelList.add("赞");
        fragments.add(DiscussFragment.newInstance());
        fragments.add(PraiseFragment.newInstance());
        ViewPagerFraAdapter viewPagerFraAdapter = new ViewPagerFraAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerFraAdapter);

        // Runs after the label list is filled, because the navigator adapter reads its size and
        // entries.
        initIndicator();
    }

    private void initIndicator() {
        //获取屏幕的度宽
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Example: a 1080-pixel-wide screen gives 360, and getIndicator subtracts the value
        // MyUtils.dip2px gives for 80 from it to get the line width.
        indicatorWith = screenW / 3;

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new MyIndicatorAdapter());
        // Adjust mode spreads the titles evenly across the bar instead of letting it scroll.
        commonNavigator.setAdjustMode(true);//自适应

        magic_indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the line and the
        // title colours follow swipes.
        ViewPagerHelper.bind(magic_indicator, viewPager);
        //监听viewpager的状态
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 1, the likes tab, clears the likes flag.
                if (position == 1) {
                    // The key is spelled PARISE_RED here and in getTitleView; the two must stay
                    // identical or the dot never clears.
                    SPUtils.put(MineMessageActivity.this, "PARISE_RED", false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Gives the navigator one badge-wrapped title per label and a single underline indicator.
     */
    private class MyIndicatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {//几个标签
            return mLabelList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Both badge wrappers are built on every call, but only the one matching index is
            // filled and returned.
            BadgePagerTitleView badgeDiscussTitleView = new BadgePagerTitleView(context);
            BadgePagerTitleView badgePraiseTitleView = new BadgePagerTitleView(context);
            SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setText(mLabelList.get(index));
            simplePagerTitleView.setTextSize(16);
            // The title colour moves from grey to yellow as its page becomes selected.
            simplePagerTitleView.setNormalColor(Color.parseColor("#cccccc"));
            simplePagerTitleView.setSelectedColor(Color.parseColor("#fbcf00"));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is final so this listener can capture it; a tap moves the pager to
                    // that tab.
                    viewPager.setCurrentItem(index);
                }
            });

            //设置小红点
            if (index == 0) {
                badgeDiscussTitleView.setInnerPagerTitleView(simplePagerTitleView);
                ImageView badgeImageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.simple_red_dot_badge_layout, null);
                badgeDiscussTitleView.setBadgeView(badgeImageView);
                // Places the dot 1 dp to the right of the title text and 5 dp above its top edge.
                badgeDiscussTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, 1)));
                badgeDiscussTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 5)));
                // Auto-cancel is off, so selecting the tab does not drop the dot; only the handler
                // removes it.
                badgeDiscussTitleView.setAutoCancelBadge(false);
                // A missing key defaults to false, which hides the dot.
                final boolean DISCUSS_RED = (boolean) SPUtils.get(MineMessageActivity.this, "DISCUSS_RED", false);

                if (DISCUSS_RED) {//有新消息
                    final BadgePagerTitleView view = badgeDiscussTitleView;
                    // Sleeps one second on a pool thread, then hands the badge view to the
                    // handler; if the sleep is interrupted, no message is sent and both the dot
                    // and the flag stay.
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                Message msg = handler.obtainMessage();
                                msg.obj = view;
                                handler.sendMessage(msg);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // No unread comments, so the dot is removed straight away.
                    badgeDiscussTitleView.setBadgeView(null);
                }
            } else {
                // Any index other than 0 takes this branch and gives the likes title.
                badgePraiseTitleView.setInnerPagerTitleView(simplePagerTitleView);
                ImageView badgeImageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.simple_red_dot_badge_layout, null);
                badgePraiseTitleView.setBadgeView(badgeImageView);
                badgePraiseTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, 1)));
                badgePraiseTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 5)));

                // Reads the key "PARISE_RED"; onPageSelected clears it.
                final boolean PRAISE_RED = (boolean) SPUtils.get(MineMessageActivity.this, "PARISE_RED", false);
                if (PRAISE_RED) {
                    // With the flag set the dot stays, and auto-cancel lets the library remove it
                    // once the tab is selected.
                    badgePraiseTitleView.setAutoCancelBadge(true);
                } else {
                    badgePraiseTitleView.setBadgeView(null);
                }

            }

            // Example: index 0 returns the comments wrapper and index 1 returns the likes wrapper.
            return index == 0 ? badgeDiscussTitleView : badgePraiseTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            // The line has a fixed width of a third of the screen minus the value MyUtils.dip2px
            // gives for 80.
            indicator.setLineWidth(indicatorWith - MyUtils.dip2px(MineMessageActivity.this, 80));
            indicator.setColors(Color.parseColor("#fbcf00"));
            return indicator;
        }
    }

}
