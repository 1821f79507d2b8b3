/*
 * init builds the home screen: a side menu of five entries, a pager over three fragments tied to
 * three tab labels, click handling for the menu and record buttons, a forwarder of player state to
 * the music pages, and a receiver storing push notices as flags through SPUtils. Tab clicks move
 * the pager, and page changes go through selectTab, which recolors the tabs. isOpen mirrors the
 * menu through its listener and can also be cleared by callers. The push receiver registered in
 * init is unregistered in onDestroy.
 */
package com.ralvomex.xiuyin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.ralvomex.xiuyin.adapter.ViewPagerFraAdapter;
import com.ralvomex.xiuyin.home.fragment.ChildRecommendFragment;
import com.ralvomex.xiuyin.home.fragment.HomeMusicFragment;
import com.ralvomex.xiuyin.home.fragment.NewestFragment;
import com.ralvomex.xiuyin.home.fragment.RankingFragment;
import com.ralvomex.xiuyin.home.fragment.RecommendFragment;
import com.ralvomex.xiuyin.mine.AboutMineActivity;
import com.ralvomex.xiuyin.mine.ChooseLoginActivity;
import com.ralvomex.xiuyin.mine.MineCenterActivity;
import com.ralvomex.xiuyin.mine.MineMessageActivity;
import com.ralvomex.xiuyin.mine.MySendAndPraiseActivity;
import com.ralvomex.xiuyin.recording.PrepareRecordingActivity;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.view.CustomViewPager;
import com.ralvomex.xiuyin.view.menu.ResideMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Home shell: the Recommend / Newest / Ranking tabs, the left menu, the entry to recording, and the
 * push broadcasts turned into red-dot flags.
 */
public class MainActivity extends BaseActivity {
    private CustomViewPager view_pager;
    private TextView[] tabs;
    private ResideMenu leftMenu;
    /**
     * Kept in step by the menu listener's open and close callbacks; false until the menu first
     * opens.
     */
    private boolean isOpen;
    private RecommendFragment recommendFragment;
    private NewestFragment newestFragment;
    private BroadcastReceiver pushReceiver;

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        leftMenu = new ResideMenu(this);
        leftMenu.attachToActivity(this);
        leftMenu.setMenuListener(new ResideMenu.OnMenuListener() {
            @Override
            public void openMenu() {
                isOpen = true;
            }

            @Override
            public void closeMenu() {
                isOpen = false;
            }
        });
        // The third argument becomes the "index" extra: the two entries opening
        // MySendAndPraiseActivity pass 0 and 1, and -1 adds no extra.
        addMenuItem("我的主页", MineCenterActivity.class, -1);
        addMenuItem("我的发布", MySendAndPraiseActivity.class, 0);
        addMenuItem("我的点赞", MySendAndPraiseActivity.class, 1);
        addMenuItem("消息", MineMessageActivity.class, -1);
        addMenuItem("关于", AboutMineActivity.class, -1);

        // The first two pages are kept as typed fields because MusicStateForwarder calls them
        // directly; the ranking page needs no reference.
        recommendFragment = (RecommendFragment) RecommendFragment.newInstance("");
        newestFragment = (NewestFragment) NewestFragment.newInstance("");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(recommendFragment);
        fragments.add(newestFragment);
        fragments.add(RankingFragment.newInstance(""));
        view_pager = findViewById(R.id.view_pager);
        // With three pages, a limit of 2 keeps every page alive from any position, so forwarded
        // player events reach pages that are off screen.
        view_pager.setOffscreenPageLimit(2);
        view_pager.setAdapter(new ViewPagerFraAdapter(getSupportFragmentManager(), fragments));
        tabs = new TextView[]{findViewById(R.id.tv_tab_recommend), findViewById(R.id.tv_tab_newest), findViewById(R.id.tv_tab_ranking)};
        for (int i = 0; i < tabs.length; i++) {
            // The loop variable is copied into a final local so each anonymous listener keeps its
            // own page number.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view_pager.setCurrentItem(index);
                }
            });
        }
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // No page-change event fires for the starting page, so the first tab is highlighted by
        // hand.
        selectTab(0);
        findViewById(R.id.tv_menu).setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);

        setOnMusicStateListener(new MusicStateForwarder());

        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each action sets only its own flag to true; nothing here clears them, and the
                // filter below lets only these three actions in.
                if (Constant.LzkCode.PUSH_ZAN.equals(intent.getAction())) {
                    SPUtils.put(context, Constant.LzkCode.PRAISE_RED, true);
                } else if (Constant.LzkCode.PUSH_FANS.equals(intent.getAction())) {
                    SPUtils.put(context, Constant.LzkCode.FANS_RED, true);
                } else if (Constant.LzkCode.PUSH_DISCUSS.equals(intent.getAction())) {
                    SPUtils.put(context, Constant.LzkCode.DISCUSS_RED, true);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.LzkCode.PUSH_ZAN);
        filter.addAction(Constant.LzkCode.PUSH_FANS);
        filter.addAction(Constant.LzkCode.PUSH_DISCUSS);
        registerReceiver(pushReceiver, filter);
    }

    /**
     * A menu item opens its screen, or the login chooser while no user is logged in.
     */
    private void addMenuItem(String title, final Class target, final int index) {
        // Every entry uses the same icon; only the title, target and index differ.
        ResideMenu.ResideMenuItem item = new ResideMenu.ResideMenuItem(this, R.drawable.ic_dousheng, title);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before either branch navigates, so it is not left open behind
                // the new screen.
                leftMenu.closeMenu();
                // A missing or empty user_id counts as logged out, and the login chooser opens
                // with no extras.
                String user_id = (String) SPUtils.get(MainActivity.this, "user_id", "");
                if (TextUtils.isEmpty(user_id)) {
                    toActivity(ChooseLoginActivity.class, null);
                    return;
                }
                Bundle bundle = new Bundle();
                // The logged-in user's own id goes in as see_user_id; index is added only when 0
                // or more.
                bundle.putString("see_user_id", user_id);
                if (index >= 0) {
                    bundle.putInt("index", index);
                }
                toActivity(target, bundle);
            }
        });
        leftMenu.addMenuItem(item);
    }

    /**
     * Exactly one tab is selected and colored for positions 0 to 2; any other position leaves all
     * tabs white and unselected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.xiu_yin_text_ffd4 : R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first, then this switch handles the two buttons registered
        // in init.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_menu:
                leftMenu.openMenu();
                break;
            case R.id.tv_record:
                toActivity(PrepareRecordingActivity.class, null);
                break;
        }
    }

    public ResideMenu getLeftMenu() {
        return leftMenu;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    /**
     * Closing through this flag also closes the menu.
     */
    public void setIsOpen(boolean isOpen) {
        // Passing true only sets the flag; it does not open the menu.
        this.isOpen = isOpen;
        if (!isOpen && leftMenu.isOpened()) {
            leftMenu.closeMenu();
        }
    }

    /**
     * Hands the tab pager to the recommend page, whose horizontal lists stop the pager while they
     * are dragged.
     */
    public void setViewPager(ChildRecommendFragment fragment) {
        fragment.setMyViewPager(view_pager);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call at the end of init.
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    /**
     * Forwards only switch, start and pause events; the other four callbacks are left empty. The
     * newest page is always called, while the recommend page's two inner fragments may be null and
     * are skipped then.
     */
    private class MusicStateForwarder implements OnMusicStateListener {
        @Override
        public void onMusicSwitch(SongInfo songInfo) {
            // The inner fragments are fetched on every event rather than cached, so one created
            // after init still receives later events.
            ChildRecommendFragment child = recommendFragment.getChildRecommendFragment();
            HomeMusicFragment homeMusic = recommendFragment.getHomeMusicFragment();
            if (child != null) {
                child.onMusicSwitch(songInfo);
            }
            if (homeMusic != null) {
                homeMusic.onMusicSwitch(songInfo);
            }
            newestFragment.onMusicSwitch(songInfo);
        }

        @Override
        public void onPlayerStart() {
            ChildRecommendFragment child = recommendFragment.getChildRecommendFragment();
            HomeMusicFragment homeMusic = recommendFragment.getHomeMusicFragment();
            if (child != null) {
                child.onPlayerStart();
            }
            if (homeMusic != null) {
                homeMusic.onPlayerStart();
            }
            newestFragment.onPlayerStart();
        }

        @Override
        public void onPlayerPause() {
            ChildRecommendFragment child = recommendFragment.getChildRecommendFragment();
            HomeMusicFragment homeMusic = recommendFragment.getHomeMusicFragment();
            if (child != null) {
                child.onPlayerPause();
            }
            if (homeMusic != null) {
                homeMusic.onPlayerPause();
            }
            newestFragment.onPlayerPause();
        }

        @Override
        public void onPlayCompletion() {
        }

        @Override
        public void onPlayerStop() {
        }

        @Override
        public void onError(String errorMsg) {
        }

        @Override
        public void onAsyncLoading(boolean isAsyncLoad) {
        }
    }
}
