/*
 * Lists the accounts that follow the signed-in user, with pull-to-refresh and load-more paging,
 * and lets each row switch whether the user follows that fan back. init sets up the refresh
 * callbacks, the adapter and the click listeners, starts the first load and stores false under
 * FANS_RED. getData pages mData by row offset: a refresh replaces it and a load-more appends to
 * it. The follow and unfollow calls change only the is_attention value of the captured row, then
 * redraw the list. Tapping a row opens MineCenterActivity for that user.
 */
package com.ralvomex.xiuyin.mine;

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
import com.ralvomex.xiuyin.mine.adapter.FansListAdapter;
import com.ralvomex.xiuyin.mine.bean.FansListBean;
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

public class MineFansActivity extends BaseActivity {


    /**
     * This is a row offset, not a page number: 0 on refresh and mData.size() on load-more.
     */
    private int PAGE = 0;
    /**
     * Batch size; with 10 fans loaded, load-more sends offset 10 and limit 10.
     */
    private int CURR_MAX_PAGE_SIZE = 10;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    private FansListAdapter mAdapter;
    private List<FansListBean.FansList> mData = new ArrayList<>();
    @Override
    protected int getContentLayOut() {
        // Reuses the followed-users layout, which supplies the same recycler_view and
        // refreshLayout ids bound above.
        return R.layout.activity_mine_attention;
    }

    @Override
    protected void init() {
        setTitle("我的粉丝",0);
        initRefreshListener();
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new FansListAdapter(R.layout.item_mine_attention, mData);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new MyChildItemClickListener());
        mAdapter.setOnItemClickListener(new MyItemClickListener());
        getData(false);
        // This is stored each time the screen is set up, whether or not the fan list then loads.
        SPUtils.put(this,"FANS_RED",false);

    }

    /**
     * Fetches one batch of fans for the stored user id; on success a refresh replaces mData and a
     * load-more appends to it.
     */
    private void getData(final boolean isLoadMore) {
        if (isLoadMore) {
            PAGE = mData.size();
        } else {
            PAGE = 0;
        }
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .queryMyFans((String) SPUtils.get(this, "user_id", ""),"1", PAGE, CURR_MAX_PAGE_SIZE)
                .enqueue(new Callback<FansListBean>() {
                    @Override
                    public void onResponse(Call<FansListBean> call, Response<FansListBean> response) {
                        //是否加载更多
                        if (isLoadMore) {
                            // The indicator closes after a 2000 ms delay on both success and
                            // failure, so it never stays open once a request ends.
                            refreshLayout.finishLoadMore(2000);
                        } else {
                            refreshLayout.finishRefresh(2000);
                        }
                        // A null body from a non-2xx response changes nothing; a non-success code
                        // shows the server's message.
                        if (response.body() != null) {
                            if(Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())){
                                List<FansListBean.FansList> fansList = response.body().getFansList();
                                // Clearing waits for a successful response, so a failed refresh
                                // keeps the old rows on screen.
                                if (!isLoadMore){
                                    mData.clear();
                                }
                                mData.addAll(fansList);
                                mAdapter.notifyDataSetChanged();
                            }else{
                                SDToast.showShort(response.body().getReturnMsg());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<FansListBean> call, Throwable t) {
                        // A network failure only stops the indicator and shows no message.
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
        // The row is kept when unfollowing, because the fan still follows; only its state flips.
        // The row is captured now, as a refresh may replace the list before the response.
        final FansListBean.FansList bean = mData.get(position);
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .deleteUserAttention((String) SPUtils.get(this, "user_id", ""),String.valueOf(bean.getUser_id()))
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response!=null&& response.body()!=null&& Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())){
                            // Setting "9" sends the next tap on this row to addUserAttention.
                            bean.setIs_attention("9");
                            mAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        // A failure leaves is_attention unchanged, so the row keeps its previous
                        // state.
                        SDToast.showLong("请求失败");
                    }
                });
    }
    //关注
    private void addUserAttention(final int position) {
        // The row is captured before the request, as in deleteUserAttention, so the result is
        // applied to this object even if positions shift.
        final FansListBean.FansList bean = mData.get(position);
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .addUserAttention((String) SPUtils.get(this, "user_id", ""),String.valueOf(bean.getUser_id()))
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response!=null&& response.body()!=null&& Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())){
                            // Marks the row as followed, so the next tap on it unfollows.
                            bean.setIs_attention("0");
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        SDToast.showLong("请求失败");
                    }
                });

    }
    private void initRefreshListener() {
        // The rebound lasts 50 ms, and rows added by load-more are scrolled into view.
        refreshLayout.setReboundDuration(50);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // A pull-down reloads from offset 0; a pull-up continues from the current row count.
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
     * Switches following for a row at once, without the confirmation step that the followed-users
     * screen uses.
     */
    private class MyChildItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // Null, or any value other than "0", counts as not followed and leads to
            // addUserAttention.
            String is_attention = mData.get(position).getIs_attention();
            //0 关注 9 未关注
            if ("0".equals(is_attention)){
                deleteUserAttention(position);
            }else{
                addUserAttention(position);
            }

        }
    }

    /**
     * Opens MineCenterActivity for the tapped fan, passing its user id as a string under
     * see_user_id.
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
