/*
 * Shows the comment list for one video, lets a signed-in user post a comment, and reloads the list
 * after a post. init reads the video id from the intent, wires the pull-to-refresh and load-more
 * gestures, and fetches the first batch. getData is the only code that fills mData, and the
 * adapter holds that same list, so each load only needs a notify call. A keyboard listener swaps
 * the write-comment bar for the send bar while the soft keyboard is up.
 */
package com.ralvomex.xiuyin.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gyf.barlibrary.ImmersionBar;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.adapter.DiscussListAdapter;
import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.home.bean.DiscussListBean;
import com.ralvomex.xiuyin.mine.ChooseLoginActivity;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscussActivity extends BaseActivity {

    @Bind(R.id.ll_write_pinglun)
    LinearLayout ll_write_pinglun;//写评论
    @Bind(R.id.ll_send_bottom)
    LinearLayout ll_send_bottom;//发送栏

    @Bind(R.id.tv_send)
    TextView tv_send;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.et_discussion)
    EditText et_discussion;

    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @Bind(R.id.recycler_view_discuss)
    RecyclerView recycler_view_discuss;

    private RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    private DiscussListAdapter mDiscussListAdapter;
    /**
     * Sent as the page argument: 0 for a fresh load, otherwise the number of comments already
     * held, for example 10 after the first batch.
     */
    private int PAGE = 0;
    /**
     * Number of comments asked for in each request.
     */
    private int CURR_MAX_PAGE_SIZE = 10;
    private String video_id;
    /**
     * The same instance is handed to DiscussListAdapter in init and is only cleared and appended
     * in place, so the adapter always sees the current data.
     */
    private List<DiscussListBean.ListBean> mData = new ArrayList<>();
    @Override
    protected int getContentLayOut() {
        return R.layout.activity_discuss;
    }

    @Override
    protected void init() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarView(R.id.top_view)
                .statusBarColor(R.color.main_bg)
                .keyboardEnable(true).init();
        setTitle("评论", 0);

        // getData sends video_id with every request, so it must be read first; it stays null if
        // the intent lacks the extra.
        video_id = getIntent().getStringExtra("video_id");
        initRefreshListener();
        mDiscussListAdapter = new DiscussListAdapter(R.layout.item_discuss_message, mData);
        recycler_view_discuss.setAdapter(mDiscussListAdapter);
        recycler_view_discuss.setLayoutManager(mLayoutManager);

        // Keyboard show and hide events toggle the two bottom bars through MyInputStateListener.
        setOnInPutStateListener(new MyInputStateListener());
        getData(false);// 默认拉取第一页个数的数据
        tv_send.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_write_pinglun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.ll_write_pinglun://写评论
                // The input gets focus before the keyboard is shown, so the keyboard opens for
                // this field.
                et_discussion.requestFocus();
                inputManager.showSoftInput(et_discussion, 0);
                break;
            case R.id.tv_send://发送
                // A logged-out user is sent to the login chooser instead of posting, and the typed
                // text stays in the field.
                if (! MyUtils.isLogin(this)) {
                    toActivity(ChooseLoginActivity.class, null);
                } else {
                    addVideoDiscuss();
                }
                break;
            case R.id.tv_cancel://取消
                inputManager.hideSoftInputFromWindow(et_discussion.getWindowToken(), 0);
                break;
        }
    }

    //发布短视频评论
    private void addVideoDiscuss() {
        // The text is trimmed first, so input made only of spaces counts as empty and is rejected
        // with a toast, without any request.
        String discuss_content = et_discussion.getText().toString().trim();
        if (TextUtils.isEmpty(discuss_content)) {
            SDToast.showShort("请输入内容");
            return;
        }



        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .addVideoDiscuss((String) SPUtils.get(this, "user_id", ""), video_id,discuss_content)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        // The body is not inspected: any HTTP response closes the keyboard and
                        // reloads from offset 0, so the new comment shows up in the refreshed
                        // first batch.
                        inputManager.hideSoftInputFromWindow(et_discussion.getWindowToken(), 0);
                        getData(false);// 默认拉取第一页个数的数据
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        SDToast.showShort("网络异常");
                    }
                });
    }



    /**
     * Loads one batch of comments. When isLoadMore is true it appends the next batch; when false
     * it replaces the list with the first batch. For example, with 10 comments held, a load-more
     * requests offset 10 and size 10 and appends the result.
     */
    private void getData(final boolean isLoadMore) {

        if (isLoadMore) {
            PAGE = mData.size();
        } else {
            PAGE = 0;
        }

        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .queryVideoDiscussList(video_id,PAGE, CURR_MAX_PAGE_SIZE)
                .enqueue(new Callback<DiscussListBean>() {
                    @Override
                    public void onResponse(Call<DiscussListBean> call, Response<DiscussListBean> response) {
                        if (isLoadMore) {
                            // Ends the spinner that matches the gesture which started the call,
                            // after a 2000 ms delay. onFailure does the same, so the spinner stops
                            // on either outcome.
                            refreshLayout.finishLoadMore(2000);
                        } else {
                            refreshLayout.finishRefresh(2000);
                        }

                        if (response.body() != null) {
                            // Only a return code of "0000" changes the list; any other code shows
                            // the server's message and leaves the current comments in place. A
                            // null body only stops the spinner.
                            if ("0000".equals(response.body().getReturnCode())){
                                List<DiscussListBean.ListBean> list = response.body().getList();
                                if (!isLoadMore) {
                                    // The list is cleared only on a fresh load, and only once the
                                    // response has arrived, so the old comments stay visible while
                                    // the request is pending.
                                    mData.clear();
                                }
                                mData.addAll(list);
                                mDiscussListAdapter.notifyDataSetChanged();

                            }else{
                                SDToast.showShort(response.body().getReturnMsg());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<DiscussListBean> call, Throwable t) {
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore(2000);
                        } else {
                            refreshLayout.finishRefresh(2000);
                        }
                    }
                });
    }


    private void initRefreshListener() {
        // Sets the rebound animation to 50 ms.
        refreshLayout.setReboundDuration(50);
        refreshLayout.setEnableScrollContentWhenLoaded(true); //是否在加载释放后滚动内容
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Pulling down restarts from offset 0; pulling up appends from the current list
                // size.
                getData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                getData(true);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mImmersionBar is set in init; the null check skips destroy when it was never created.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key ends the screen the same way as the back icon does.
        finishActivity();
    }

    private void finishActivity() {
        finish();
    }


    /**
     * Keeps only one bottom bar visible: the write-comment bar while the keyboard is hidden, and
     * the send bar with the input while the keyboard is shown.
     */
    private class MyInputStateListener implements OnInPutStateListener {
        @Override
        public void onShow() {
            ll_write_pinglun.setVisibility(View.GONE);
            ll_send_bottom.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHide() {
            ll_write_pinglun.setVisibility(View.VISIBLE);
            ll_send_bottom.setVisibility(View.GONE);
        }
    }
}
