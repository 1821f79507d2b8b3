/*
 * Shows the accounts the signed-in user follows in a vertical list with pull-to-refresh and
 * load-more, and sends the user id from shared preferences with each request. init sets up the
 * refresh callbacks, the adapter and the click listeners, then starts the first load. A refresh
 * replaces mData and a load-more appends to it; the adapter is given mData, and each change to it
 * is followed by a notify call. Tapping a row opens MineCenterActivity for that user. Tapping a
 * row's child view asks for confirmation, then unfollows and removes the row once the server
 * reports success.
 */
package com.ralvomex.xiuyin.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.Constant;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.mine.adapter.AttentionListAdapter;
import com.ralvomex.xiuyin.mine.bean.MineAttentionBean;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.view.ConfirmDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineAttentionActivity extends BaseActivity {


    /**
     * Despite its name, PAGE holds a row offset, not a page number: 0 on refresh and the current
     * row count on load-more.
     */
    private int PAGE = 0;
    /**
     * Rows requested per call; with 20 rows loaded, load-more asks for offset 20 and limit 10.
     */
    private int CURR_MAX_PAGE_SIZE = 10;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    private AttentionListAdapter mAdapter;
    private List<MineAttentionBean.AttentionListBean> mData = new ArrayList<>();

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_mine_attention;
    }

    @Override
    protected void init() {
        setTitle("我的关注", 0);
        initRefreshListener();
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new AttentionListAdapter(R.layout.item_mine_attention, mData);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new MyChildItemClickListener());
        mAdapter.setOnItemClickListener(new MyItemClickListener());
        getData(false);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Requests one batch of followed users for the stored user id, which is an empty string when
     * none is saved; Retrofit delivers the result to the callbacks below.
     */
    private void getData(final boolean isLoadMore) {
        if (isLoadMore) {
            // The offset equals the rows already held, so 30 loaded rows give PAGE 30 for the next
            // 10.
            PAGE = mData.size();
        } else {
            PAGE = 0;
        }
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .queryMyAttention((String) SPUtils.get(this, "user_id", ""),"1", PAGE, CURR_MAX_PAGE_SIZE)
                .enqueue(new Callback<MineAttentionBean>() {
                    @Override
                    public void onResponse(Call<MineAttentionBean> call, Response<MineAttentionBean> response) {
                        //是否加载更多
                        if (isLoadMore) {
                            // The matching indicator is stopped after a 2000 ms delay; onFailure
                            // repeats this so the indicator closes on every outcome.
                            refreshLayout.finishLoadMore(2000);
                        } else {
                            refreshLayout.finishRefresh(2000);
                        }
                        // A null body, as Retrofit gives for a non-2xx status, leaves the list
                        // unchanged and shows nothing.
                        if (response.body() != null) {
                            if(Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())){
                                List<MineAttentionBean.AttentionListBean> attentionList = response.body().getAttentionList();
                                // Old rows are dropped only once new ones have arrived, so a
                                // failed refresh keeps the previous list on screen.
                                if (!isLoadMore){
                                    mData.clear();
                                }
                                mData.addAll(attentionList);
                                mAdapter.notifyDataSetChanged();
                            }else{
                                // A non-success code shows the server's message and leaves mData
                                // as it was.
                                SDToast.showShort(response.body().getReturnMsg());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<MineAttentionBean> call, Throwable t) {
                        // A network failure only stops the indicator; there is no retry and no
                        // message.
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore(2000);
                        } else {
                            refreshLayout.finishRefresh(2000);
                        }
                    }
                });
    }

    //取消关注
    private void deleteUserAttention(final int position) {
        // The row is captured when the dialog is confirmed; the response removes that row, wherever
        // it is by then.
        final MineAttentionBean.AttentionListBean bean = mData.get(position);
        // The request uses the captured row's user id, so the server unfollows the same user whose
        // row is later removed.
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .deleteUserAttention((String) SPUtils.get(this, "user_id", ""),String.valueOf(bean.getUser_id()))
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        // Only a success code changes the list; any other code, a null body or a
                        // failure leaves it as it is and shows no message.
                        if (response!=null&& response.body()!=null&& Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())){
                            // This removes by object, not by index, so a shift in positions during
                            // the request cannot remove the wrong row; it changes nothing if the
                            // row is no longer in the list.
                            mData.remove(bean);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                    }
                });
    }
    //关注
    private void addUserAttention(final int position) {
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .addUserAttention((String) SPUtils.get(this, "user_id", ""),String.valueOf(mData.get(position).getUser_id()))
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response!=null&& response.body()!=null&& Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())){
                            mAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                    }
                });

    }
    private void initRefreshListener() {
        // The rebound animation is cut to 50 ms, and after a load-more finishes the content
        // scrolls so the new rows come into view.
        refreshLayout.setReboundDuration(50);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // A pull-down reloads from offset 0; a pull-up appends the next batch after the rows
        // already shown.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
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

    /**
     * Handles taps on a row's child view by asking for confirmation before unfollowing.
     */
    private class MyChildItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            //确认后取消关注
            MyUtils.showConfirmDialog(MineAttentionActivity.this, "", "确认取消关注吗", "", "", null, true, new ConfirmDialog.OnSureListener() {
                @Override
                public void onSure(DialogInterface dialog) {
                    deleteUserAttention(position);
                }

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
    }

    /**
     * Opens MineCenterActivity with the tapped row's user id, as a string, under see_user_id.
     */
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle=new Bundle();
            bundle.putString("see_user_id",String.valueOf(mData.get(position).getUser_id()));
            toActivity(MineCenterActivity.class,bundle);
        }
    }


}
