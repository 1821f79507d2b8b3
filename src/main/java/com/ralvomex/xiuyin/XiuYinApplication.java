/*
 * Sets up process-wide services and static helpers for the app. The static block installs
 * SmartRefreshLayout defaults and creates the activity lists before any instance exists. onCreate
 * stores the application context, then initializes crash reporting, the async policy holder,
 * HTTPS, the video editor, the music player with its notification buttons, Umeng push routed to
 * MyPushIntentService, and MobSDK. The static lists let callers register activities and later
 * finish a whole group at once.
 */
package com.ralvomex.xiuyin;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.lansosdk.videoeditor.LanSoEditor;
import com.lzx.musiclibrary.manager.MusicLibrary;
import com.lzx.musiclibrary.manager.MusicManager;
import com.lzx.musiclibrary.notification.NotificationCreater;
import com.mob.MobSDK;
import com.ralvomex.xiuyin.home.MyPlayerReceiver;
import com.ralvomex.xiuyin.util.HttpsUtil;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.view.SmartAsyncPolicyHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.LinkedList;
import java.util.List;

public class XiuYinApplication extends Application {
    /**
     * Set in onCreate; getMyApplicationContext returns null before that.
     */
    private static Context applicationContext;
    /**
     * Action strings the player notification's buttons broadcast to MyPlayerReceiver through
     * getPendingIntent.
     */
    public static final String favoriteActionName = "com.lzx.nicemusic.android.Action_FAVORITE";
    public static final String closeActionName = "com.lzx.nicemusic.android.Action_CLOSE";
    public static final String downLoadActionName = "com.lzx.nicemusic.android.Action_DownLoad";
    public static final String startOrPauseActionName = "com.lzx.nicemusic.android.startOrPauseActionName";
    public static boolean isFavorite = false;
    private static List<Activity> activityList;
    private static List<Activity> recordActivityList;
    private static Activity musicDetailActivity;

    static {
        // 全局设置：刷新和加载时禁止操作内容
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setDisableContentWhenRefresh(true);
                layout.setDisableContentWhenLoading(true);
            }
        });
        activityList = new LinkedList<>();
        recordActivityList = new LinkedList<>();
    }

    /**
     * Builds an explicit broadcast to MyPlayerReceiver. All four calls use request code 0, but
     * PendingIntents are matched by their intent's action too, so each action yields a separate
     * PendingIntent.
     */
    private PendingIntent getPendingIntent(String action) {
        Intent intent = new Intent(action);
        intent.setClass(this, MyPlayerReceiver.class);
        return PendingIntent.getBroadcast(this, 0, intent, 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDToast.init(this);
        this.applicationContext = getApplicationContext();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        SmartAsyncPolicyHolder.INSTANCE.init(applicationContext);//初始化策略对象
        HttpsUtil.initHttpsUrlConnection(this);
        //初始化LanSongEditor(蓝松短视频微视频编辑sdk)
        LanSoEditor.initSDK(getApplicationContext());

        // 配置AudioPlayer
        PendingIntent closeIntent = getPendingIntent(closeActionName);
        PendingIntent favoriteIntent = getPendingIntent(favoriteActionName);
        PendingIntent downLoadIntent = getPendingIntent(downLoadActionName);

        PendingIntent startOrPauseIntent = getPendingIntent(startOrPauseActionName);
        // The title and text are read once at startup from the current track, falling back to
        // empty strings when nothing is playing; tapping opens NewMusicDetailActivity by class
        // name.
        NotificationCreater creater = new NotificationCreater.Builder()
                .setTargetClass("com.ralvomex.xiuyin.home.NewMusicDetailActivity")  // 设置点击通知跳转的页面
                .setFavoriteIntent(favoriteIntent)  // 收藏意图
                .setCloseIntent(closeIntent)  // 设置关闭意图
                .setStartOrPauseIntent(startOrPauseIntent)  // 开始和暂停意图
                .setDownloadIntent(downLoadIntent)
                .setContentTitle(MusicManager.get().getCurrPlayingMusic() == null ? "" : MusicManager.get()
                        .getCurrPlayingMusic().getSongName())  // 设置标题
                .setContentText(MusicManager.get().getCurrPlayingMusic() == null ? "" : MusicManager.get()
                        .getCurrPlayingMusic().getArtist())  // 设置内容
                .build();
        MusicLibrary musicLibrary = new MusicLibrary
                .Builder(this)
                .setNotificationCreater(creater)
                .giveUpAudioFocusManager()  // 放弃焦点管理
                .build();
        musicLibrary.init();

        //Umeng
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", ""
                , UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        PushAgent mPushAgent = PushAgent.getInstance(this);
        UMConfigure.setLogEnabled(false);
        // Registration reports asynchronously; on success only the device token is logged, and
        // failures are ignored.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //获取设备的DeviceToken
                Log.e("mPushAgent", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        // Routes every received push message to MyPushIntentService.onMessage.
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);//设置用户自定义处理消息的Service.

        //初始化MobSDK
        MobSDK.init(this);

    }

    public static Context getMyApplicationContext() {
        return applicationContext;
    }

    /**
     * MultiDex.install放在attachBaseContext里面，
     * 相对于oncreate，attachBaseContext的执行要更早。
     *
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Activities stay in the list until finishAllActivity clears it; nothing here removes one that
     * closes on its own.
     */
    public static void addThisActivity(Activity singleActivity) {
        activityList.add(singleActivity);
    }

    public static void finishAllActivity() {
        if (activityList != null && activityList.size() != 0) {
            // finish() does not remove entries here, so the list is cleared afterwards.
            for (Activity activity : activityList) {
                activity.finish();
            }
            activityList.clear();
        }

    }

    public static void addRecordActivity(Activity singleActivity) {
        recordActivityList.add(singleActivity);
    }

    /**
     * Same pattern as finishAllActivity for the separate record group: finish each entry, then
     * empty the list.
     */
    public static void finishRecordActivity() {
        if (recordActivityList != null && recordActivityList.size() != 0) {
            for (Activity activity : recordActivityList) {
                activity.finish();
            }
            recordActivityList.clear();
        }

    }

    /**
     * Holds one detail activity; a later call replaces the earlier reference.
     */
    public static void putDetailActivity(Activity activity) {
        musicDetailActivity = activity;
    }

    /**
     * The reference is not cleared after finish, so repeated calls target the same activity.
     */
    public static void finishDtailActivity() {
        if (musicDetailActivity != null) {
            musicDetailActivity.finish();
        }
    }

}
