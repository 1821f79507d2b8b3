/*
 * Shows a vertically scrolling list of MessageListBean.ListBean entries fetched through
 * IAPI.queryMyInformation. Pull-to-refresh reloads from the start, and load-more appends. init
 * wires the refresh listeners, builds the adapter over the shared mData list, attaches it to the
 * RecyclerView and starts the first fetch. Every fetch goes through getData, whose callback stops
 * the matching indicator and then replaces or extends mData. Tapping an entry stores a play key
 * through SPUtils and opens NewMusicDetailActivity with the entry's id and position.
 */
package com.ralvomex.xiuyin.mine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvomex.xiuyin.BaseFragment;
import com.ralvomex.xiuyin.Constant;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.api.IAPI;
import com.ralvomex.xiuyin.home.NewMusicDetailActivity;
import com.ralvomex.xiuyin.mine.adapter.MineDiscussListAdapter;
import com.ralvomex.xiuyin.mine.bean.MessageListBean;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscussFragment extends BaseFragment {
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private RecyclerView.LayoutManager mLayoutManager;
    private MineDiscussListAdapter mAdapter;
    /**
     * The adapter holds this same list, so getData mutates it in place and calls
     * notifyDataSetChanged instead of handing over a new list.
     */
    private List<MessageListBean.ListBean> mData = new ArrayList<>();
    private Call<MessageListBean> queryDataCall;
    /**
     * Sent as the start offset of a query. getData sets it to 0 on refresh, or to the number of
     * entries already loaded on load-more.
     */
    private int page = 0;
    private int rows = 20;


    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        DiscussFragment normalFragment = new DiscussFragment();
        normalFragment.setArguments(bundle);
        return normalFragment;
    }

    @Override
    protected int getContentLayOut() {
        return R.layout.fragment_normal;
    }

    @Override
    protected void init() {
        initRefreshListener();

        mAdapter = new MineDiscussListAdapter(R.layout.item_mine_ping_lun, mData, "0");
        mAdapter.setOnItemClickListener(new MyItemClickListener());
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setAdapter(mAdapter);
        getData(false);

    }

    private void getData(final boolean isLoadMore) {
        if (!isLoadMore) {
            page = 0;
        } else {
            // Paging is by offset, not page number. With rows 20 and two full pages loaded, mData
            // holds 40 entries, so the next request starts at 40. After a short page of 7 the next
            // offset is 27.
            page = mData.size();
        }
        // The user id comes from SPUtils with an empty-string default and is cast to String. The
        // call is kept in queryDataCall, which each fetch replaces.
        queryDataCall = RetrofitManager.getInstance().createReq(IAPI.class)
                .queryMyInformation((String) SPUtils.get(getActivity(), "user_id", "")
                        , "0", page, rows);
        queryDataCall.enqueue(new Callback<MessageListBean>() {
            @Override
            public void onResponse(Call<MessageListBean> call, Response<MessageListBean> response) {
                // The indicator is finished, with a 1000 ms delay, before the body is checked, so
                // it stops even when the body is null or the return code is not success.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(1000);
                } else {
                    refreshLayout.finishRefresh(1000);
                }
                if (response.body() != null) {
                    if (Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())) {
                        List<MessageListBean.ListBean> messageListList = response.body().getList();
                        // Only a refresh clears the old entries, and only after a successful
                        // response, so a failed refresh leaves the previous list on screen.
                        if (!isLoadMore) {
                            mData.clear();
                        }
                        mData.addAll(messageListList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageListBean> call, Throwable t) {
                // On failure, mData and the adapter are untouched. Only the matching indicator is
                // stopped.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(1000);
                } else {
                    refreshLayout.finishRefresh(1000);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    private void initRefreshListener() {
        refreshLayout.setReboundDuration(50);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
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

    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The stored value is the literal prefix DISCUSS_TYPE joined to the entry's video id,
            // the same string that is sent as playType below.
            SPUtils.put(mContext, "CURRENT_MUSIC_ID", "DISCUSS_TYPE" + mData.get(position).getVideo_id());
            MessageListBean.ListBean dataBean = mData.get(position);

            Bundle bundle = new Bundle();
            bundle.putString("songId", dataBean.getVideo_id());
            bundle.putInt("position", position);
            bundle.putString("playType", "DISCUSS_TYPE" + mData.get(position).getVideo_id());
            bundle.putBoolean("isJustPlay",true);
            toActivity(NewMusicDetailActivity.class, bundle);
        }
    }

}
