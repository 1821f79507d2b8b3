/*
 * Shows a paged list of message entries fetched for the stored user id with type "1", each tied to
 * a video id. Pull-down reloads from offset 0 and pull-up appends the next batch into mData, which
 * the adapter shows. A tap stores that entry's video as the current track and opens the detail
 * screen for it. No player queue is built here.
 */
package com.ralvomex.xiuyin.mine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.musiclibrary.aidl.model.SongInfo;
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

/**
 * 赞我的
 */
public class PraiseFragment extends BaseFragment {
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    private RecyclerView.LayoutManager mLayoutManager;
    private MineDiscussListAdapter mAdapter;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private List<MessageListBean.ListBean> mData = new ArrayList<>();
    private List<SongInfo> songInfoList = new ArrayList<>();
    private Call<MessageListBean> queryDataCall;
    /**
     * page is an item offset, not a page number: 0 on refresh and the number of rows already held
     * on load-more. rows is the batch size.
     */
    private int page = 0, rows = 20;

    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        PraiseFragment fragment = new PraiseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayOut() {
        return R.layout.fragment_normal;
    }

    @Override
    protected void init() {
        initRefreshListener();
        // The adapter is built over mData, which getData then fills and notifies.
        mAdapter = new MineDiscussListAdapter(R.layout.item_mine_ping_lun, mData, "1");
        mAdapter.setOnItemClickListener(new MyItemClickListener());
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setAdapter(mAdapter);
        getData(false);
    }

    @Override
    public void onClick(View v) {

    }

    private void getData(boolean isLoadMore) {
        if (!isLoadMore) {
            page = 0;
        } else {
            // E.g. with 20 rows already shown, the next request starts at offset 20.
            page = mData.size();
        }
        // The call is kept in a field; the user id comes from preferences with an empty default.
        queryDataCall = RetrofitManager.getInstance().createReq(IAPI.class)
                .queryMyInformation((String) SPUtils.get(getActivity(), "user_id", ""), "1", page, rows);
        queryDataCall.enqueue(new Callback<MessageListBean>() {
            @Override
            public void onResponse(Call<MessageListBean> call, Response<MessageListBean> response) {
                if (isLoadMore) {
                    // The indicator closes after 1000 ms on any response, successful or not.
                    refreshLayout.finishLoadMore(1000);
                } else {
                    refreshLayout.finishRefresh(1000);
                }
                // A null body or a non-success code is ignored silently, leaving the current rows
                // and showing no message.
                if (response.body() != null && Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())) {
                    List<MessageListBean.ListBean> list = response.body().getList();
                    // Only a refresh clears the old rows; load-more appends after them.
                    if (!isLoadMore) {
                        mData.clear();
                    }
                    mData.addAll(list);
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<MessageListBean> call, Throwable t) {
                if (isLoadMore) {
                    // A network failure only closes the indicator.
                    refreshLayout.finishLoadMore(1000);
                } else {
                    refreshLayout.finishRefresh(1000);
                }

            }
        });
    }

    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // ZAN_TYPE plus the video id is stored as the current-track key, and the same string
            // is passed as playType.
            SPUtils.put(mContext, "CURRENT_MUSIC_ID", "ZAN_TYPE" + mData.get(position).getVideo_id());
            MessageListBean.ListBean listBean = mData.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("songId", listBean.getVideo_id());
            bundle.putInt("position", position);
            bundle.putString("playType", "ZAN_TYPE" + mData.get(position).getVideo_id());
            // isJustPlay is set to true for this screen; the row position is also passed.
            bundle.putBoolean("isJustPlay", true);
            toActivity(NewMusicDetailActivity.class, bundle);
        }
    }

    private void checkIsExit(String video_id) {

    }

    /**
     * 初始化刷新监听
     */
    private void initRefreshListener() {
        // Short rebound, content scrolling after load-more, pull-down reloading from offset 0 and
        // pull-up appending the next batch.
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
}
