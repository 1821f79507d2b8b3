/*
 * Shared base for the app's screens: onCreate fixes the window to portrait without a title,
 * inflates the subclass layout and binds whichever header views it contains, then calls init() and
 * registers for music player events. Two loading dialogs are offered, a ProgressDialog and a
 * SampleDialogFragment. The second can be dismissed after a delay by a one-thread scheduler, whose
 * task reaches the UI through a weakly held Handler. A layout listener reports the soft keyboard
 * showing or hiding, and player events are forwarded to an optional listener, with each song
 * switch also refreshing the global like flag.
 */
package com.ralvomex.xiuyin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.hw.photomovie.util.AppResources;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.recording.PrepareRecordingActivity;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.view.SampleDialogFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 所有Activity基类
 */

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /*******
     *  公共头部控件
     *
     */
    public ImageView iv_back, iv_head_pic;
    public TextView tv_top_title, tv_sure, tv_author_attention_num, tv_author_attention_text;
    public LinearLayout ll_attention;
    public View top_view;
    protected abstract int getContentLayOut(); // 布局

    public InputMethodManager inputManager; // 软键盘管理类
    private SampleDialogFragment sampleDialogFragment; // 网络请求时显示的dialog
    private String tipsColor;
    private String bgColor;
    // 与软键盘弹起隐藏有关
    private View decorView;
    private ProgressDialog progressDialog;
    /**
     * Read only once, in onCreate when the status bar is set up, so it must be set before that
     * point; init() runs after it.
     */
    private boolean isKeyBoardEnable = false;
    // 定时隐藏加载框
    private ScheduledExecutorService timeService;
    private MyHandler myHandler;
    public ImmersionBar mImmersionBar;
    private MusicPlayStateListener musicPlayStateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs even before super.onCreate, so these resources are ready ahead of anything the
        // framework does during creation.
        if (this instanceof PrepareRecordingActivity){
            // 录制准备界面需要先初始化PhotoMovie的资源
            AppResources.getInstance().init(getResources());
        }
        super.onCreate(savedInstanceState);
        XiuYinApplication.addThisActivity(this);
        // requestWindowFeature has to come before setContentView, because the window rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getContentLayOut());
        // Binding needs the inflated layout, so it has to follow setContentView.
        ButterKnife.bind(this);
        decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new MyGlobalListener());
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 统计推送
        PushAgent.getInstance(this).onAppStart();
        // Header views are looked up by id and are null when a subclass layout lacks them;
        // setListener and the status bar setup check for that.
        iv_back = findViewById(R.id.iv_back);
        iv_head_pic= findViewById(R.id.iv_head_pic);
        tv_author_attention_text = findViewById(R.id.tv_author_attention_text);
        tv_author_attention_num = findViewById(R.id.tv_author_attention_num);
        top_view = findViewById(R.id.top_view);
        tv_top_title = findViewById(R.id.tv_top_title);
        tv_sure = findViewById(R.id.tv_sure);
        ll_attention = findViewById(R.id.ll_attention);
        mImmersionBar = ImmersionBar.with(this);
        if (top_view!=null){
            // keyboardEnable takes isKeyBoardEnable as it is at this moment; only layouts that
            // contain top_view get the tinted status bar.
            mImmersionBar.statusBarView(top_view).statusBarColor(R.color.main_bg).keyboardEnable(isKeyBoardEnable).init();
        }
        // Listeners are attached before init(), so a subclass that sets its own click listener on
        // one of these views in init() replaces this one.
        setListener();
        // 子类在此进行初始化操作
        init();
        // 注册监听播放的状态
        MusicManager.get().addPlayerEventListener(musicPlayStateListener = new MusicPlayStateListener());
    }

    private void setListener() {
        if (iv_back!=null){
            iv_back.setOnClickListener(this);
        }
        if (tv_sure!=null)  tv_sure.setOnClickListener(this);
        if (iv_head_pic!=null) iv_head_pic.setOnClickListener(this);
        if (tv_top_title!=null) tv_top_title.setOnClickListener(this);
        if (ll_attention!=null) ll_attention.setOnClickListener(this);
    }
    // 各个Activity抽取的点击流程
    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here; clicks on the other header views reach this method
        // but do nothing unless a subclass overrides it.
        switch (v.getId()){
            case R.id.iv_back:
                // The keyboard is hidden through the clicked view's window token before the
                // activity finishes.
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                finish();
        }
    }

    // 在onCreate方法中，顶部一般布局初始化后才init
    protected abstract void init();

    // 是否Activity界面弹出软键盘的时候压缩
    public void setKeyBoardEnable(boolean isBoardEnable) {
        this.isKeyBoardEnable = isBoardEnable;
    }

    // 显示进度圈
    public void showProgress(String str) {
        // Each call builds a new dialog and overwrites the field, so cancelProgress only dismisses
        // the most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        progressDialog.setMessage(str);
        progressDialog.show();
    }

    // 取消进度圈
    public void cancelProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // 设置标题及其颜色
    protected void setTitle(String label, int color) {
        // Requires a layout that contains tv_top_title. color is a color resource id, and 0 keeps
        // the current text color.
        tv_top_title.setText(label);
        if (color != 0) {
            tv_top_title.setTextColor(getResources().getColor(color));
        }
    }

    // 显示SampleDialogFragment的progressDialog
    public void showLoadingDialog(String str) {
        // Colors come from setBgColor and setTipsColor, which must be called before this to take
        // effect. The new fragment replaces the field, so later setDialogMessage and
        // cancelLoadingProgress calls act on it.
        sampleDialogFragment = new SampleDialogFragment.Builder()
                .setBackGroundColor(bgColor)
                .setMessage(str)
                .setTipsColor(tipsColor).build(); // 显示加载框的文字
        sampleDialogFragment.show(getSupportFragmentManager(), "show");
    }

    // 修改显示加载框的文字
    public void setDialogMessage(String msg) {
        if (sampleDialogFragment != null) {
            sampleDialogFragment.setMessage(msg);
        }
    }

    // 显示提示框
    public void showTimingDialog(String str) {
        showLoadingDialog(str);
        // With 2000 ms, the message stays up for two seconds before cancelLoadingProgress runs.
        cancelDialogAtTime(2000);
    }

    // 过多长时间隐藏加载框
    public void cancelDialogAtTime(int time) {
        // 线程池处理定时任务
        // 创建单线程线程池
        // An earlier one is shut down with its pending dismissal, which this one replaces.
        if (timeService != null) {
            timeService.shutdownNow();
        }
        // One worker thread is enough for a single delayed task. The handler is created here, on
        // the calling thread, and the no-argument Handler constructor binds it to that thread's
        // Looper, so this must be called from a thread that has one.
        timeService = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.AbortPolicy());
        myHandler = new MyHandler(new WeakReference<BaseActivity>(this));
        timeService.schedule(new Runnable() {
            public void run() {
                // cancelLoadingProgress then calls the dismiss listener on the main thread.
                myHandler.sendEmptyMessage(0);
            }
        }, time, TimeUnit.MILLISECONDS);
    }

    public void cancelLoadingProgress() {
        // Export and voice-change steps call this from pool threads; the dialog and the dismiss
        // listener touch views, so they run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    cancelLoadingProgress();
                }
            });
            return;
        }
        // The field is never cleared, so every later call after a fragment has been shown notifies
        // onDialogStateListener again.
        if (sampleDialogFragment != null) {
            // The timed dismissal may come after the activity's state was saved, or after it was
            // destroyed, when the fragment has no manager left and its dialog is already gone.
            if (sampleDialogFragment.isAdded()) {
                sampleDialogFragment.dismissAllowingStateLoss();
            }
            // 自定义的消失时回调监听
            if (onDialogStateListener != null) {
                onDialogStateListener.onDismiss();
            }
        }
    }

    // 自定义的dialog提示框消失监听
    public interface OnDialogStateListener {
        public void onDismiss();
    }

    private OnDialogStateListener onDialogStateListener;

    public void setOnDialogStateListener(OnDialogStateListener onDialogStateListener) {
        this.onDialogStateListener = onDialogStateListener;
    }

    public void setTipsColor(String tipsColor) {
        this.tipsColor = tipsColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void toActivity(Class c, Bundle b) {
        Intent intent = new Intent(this, c);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    public void toActivityForResult(Class c, Bundle b, int requestCode) {
        Intent intent = new Intent(this, c);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Compares the hidden strip below the visible frame with a quarter of the root height. For
     * example, a root of 1920 px and a visible bottom of 1080 give 840 > 480, so onShow fires;
     * with a bottom of 1920 the strip is 0, so onHide fires. This runs on every layout pass, so
     * onShow or onHide can repeat with no change in the keyboard.
     */
    private class MyGlobalListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int height = decorView.getRootView().getHeight() - r.bottom;
            int gap = decorView.getRootView().getHeight() / 4;
            if (height > gap) {
                // keyboard is open
                if (onInPutStateListener != null) {
                    onInPutStateListener.onShow();
                }
            } else if (onInPutStateListener != null) {
                onInPutStateListener.onHide();
            }
        }
    }

    // 软件输入框的一些操作自定义的监听
    public interface OnInPutStateListener {
        public void onShow();
        public void onHide();
    }

    private OnInPutStateListener onInPutStateListener;
    public void setOnInPutStateListener(OnInPutStateListener onInPutStateListener) {
        this.onInPutStateListener = onInPutStateListener;
    }

    /**
     * Static, with a weak reference, so a pending message does not hold the activity; the
     * message's contents are ignored, and any message triggers the dismissal.
     */
    static class MyHandler extends Handler {
        private WeakReference<BaseActivity> mWeakReference;

        private MyHandler(WeakReference<BaseActivity> weakReference) {
            mWeakReference = weakReference;
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            mWeakReference.get().cancelLoadingProgress();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // 统计界面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 统计界面
        MobclickAgent.onPause(this);
    }

    // 播放事件
    public interface OnMusicStateListener{
        void onMusicSwitch(SongInfo songInfo);
        void onPlayerStart();
        void onPlayerPause();
        void onPlayCompletion();
        void onPlayerStop();
        void onError(String errorMsg);
        void onAsyncLoading(boolean isAsyncLoad);
    }
    private OnMusicStateListener onMusicStateListener;

    public void setOnMusicStateListener(OnMusicStateListener onMusicStateListener) {
        this.onMusicStateListener = onMusicStateListener;
    }
    // 音频播放
    private class MusicPlayStateListener implements OnPlayerEventListener{

        /**
         * Besides forwarding the event, each song switch queries the like state for the new song
         * id, even when no listener is set.
         */
        public void onMusicSwitch(SongInfo musicInfo) {
            if (onMusicStateListener!=null){
                onMusicStateListener.onMusicSwitch(musicInfo);
            }
            checkIsLike(musicInfo.getSongId());
        }

        public void onPlayerStart() {
            if (onMusicStateListener!=null) onMusicStateListener.onPlayerStart();
        }

        public void onPlayerPause() {
            if (onMusicStateListener!=null) {
                onMusicStateListener.onPlayerPause();
            }
        }

        public void onPlayCompletion() {
            if (onMusicStateListener!=null) {
                onMusicStateListener.onPlayCompletion();
            }
        }

        public void onPlayerStop() {
            if (onMusicStateListener!=null) {
                onMusicStateListener.onPlayerStop();
            }
        }

        public void onError(String errorMsg) {
            if (onMusicStateListener!=null){
                onMusicStateListener.onError(errorMsg);
            }
        }

        public void onAsyncLoading(boolean isAsync) {
            if (onMusicStateListener!=null) onMusicStateListener.onAsyncLoading(isAsync);
        }
    }

    /**
     * Sends the song id with the stored user_id, which is empty when none is saved. Only a
     * non-null body whose return code equals RETURN_SUCCESS changes anything. If is_praise is "0",
     * the global favorite flag and the notification's favorite mark are cleared; any other value,
     * null included, sets both. A failed request leaves the earlier state in place.
     */
    private void checkIsLike(String songId) {
        RetrofitManager.getInstance().createReq(HomeAPI.class).queryUserIsPraise(songId, (String) SPUtils.get(BaseActivity.this, "user_id", ""))
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response.body() == null || !Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())) {
                            return;
                        }
                        BaseBean body = response.body();
                        String is_praise = body.getIs_praise();
                        if ("0".equals(is_praise)) { // 0 表示未点赞
                            XiuYinApplication.isFavorite = false;
                            MusicManager.get().updateNotificationFavorite(false);
                        }else{
                            XiuYinApplication.isFavorite = true;
                            MusicManager.get().updateNotificationFavorite(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                    }
                });
    }
    @Override
    protected void onDestroy() {
        // The scheduler is stopped before the handler is cleared, and the player listener is
        // removed so the shared manager stops calling into this activity.
        super.onDestroy();
        if (timeService != null && !timeService.isShutdown()){
            // shutdownNow also drops a pending dismissal, which would read the nulled handler.
            timeService.shutdownNow();
        }
        myHandler = null;
        if (musicPlayStateListener!=null){
            MusicManager.get().removePlayerEventListener(musicPlayStateListener);
        }
    }
}
