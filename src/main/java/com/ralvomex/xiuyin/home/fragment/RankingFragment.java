/*
 * Shows a paged ranking list with a header card for the current user and the top three entries.
 * init reads the stored user, builds the list with that header and loads the first page.
 * Pull-to-refresh, load-more and network-change events all go through getData. Its callback splits
 * each successful reply: dealData puts the first three entries into mHeaderData and the rest into
 * mData, initHeadRanking fills the header views, and the adapter redraws. Clicks on the header
 * blocks and on a row's child view open a user page for the chosen id.
 */
package com.ralvomex.xiuyin.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvomex.xiuyin.BaseFragment;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.adapter.RankingListAdapter;
import com.ralvomex.xiuyin.home.bean.RankingListBean;
import com.ralvomex.xiuyin.mine.MineCenterActivity;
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

/**
 * init uses recycler_view and refreshLayout directly, so both must be bound before it runs.
 */
public class RankingFragment extends BaseFragment {
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private RankingListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager ;
    /**
     * Offset sent with each request: 0 for a refresh, otherwise the number of rows already held in
     * mData.
     */
    private int PAGE = 0;
    /**
     * Page size sent with every request; it is never changed.
     */
    private int CURR_MAX_PAGE_SIZE = 20;
    /**
     * Set in onAttach; init and getHeaderView read it, so they need the fragment attached first.
     */
    private Context mContext;
    /**
     * The adapter is built on this same list object, so it is cleared and appended in place and
     * never replaced.
     */
    private List<RankingListBean.ListBean> mData = new ArrayList<>();
    /**
     * Holds at most the first three entries of each accepted page; onClick reads indices 0 to 2
     * after checking the size.
     */
    private List<RankingListBean.ListBean> mHeaderData = new ArrayList<>();
    /**
     * These three values come from SPUtils and default to an empty string when nothing is stored.
     */
    private String user_id;
    private String user_name;
    private String head_img;
    private ImageView iv_mine_head, iv_one_head, iv_two_head, iv_three_head;
    private TextView tv_mine_name,tv_mine_listening,tv_mine_ranking;
    private TextView tv_one_name,tv_one_listening;
    private TextView tv_two_name,tv_two_listening;
    private TextView tv_three_name,tv_three_listening;

    /**
     * Stores the label id in the arguments under the key "label_id".
     */
    public static Fragment newInstance(String labelId) {
        Bundle bundle = new Bundle();
        RankingFragment fragment = new RankingFragment();
        bundle.putString("label_id", labelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayOut() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected void init() {
        // The user values are read before the first getData call because user_id is part of every
        // request.
        user_id = (String) SPUtils.get(mContext, "user_id", "");
        user_name = (String) SPUtils.get(mContext, "user_name", "");
        head_img = (String) SPUtils.get(mContext, "head_img", "");

        // Listeners go on before the first load so that a pull during loading already reaches
        // getData.
        initRefreshListener();
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        mAdapter = new RankingListAdapter(R.layout.item_ranking, mData);
        // getHeaderView also stores the header's text and image views in fields, and
        // initHeadRanking writes into those fields when a page arrives.
        mAdapter.addHeaderView(getHeaderView());
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyItemClickListener());

        /** 加载网络数据 */
        getData(false);
        setOnNetWorkChangeListener(new OnNetWorkChangeListener() {
            @Override
            public void onNetWorkChange() {
                getData(false);
            }
        });
        // The cast can yield null if the fragment has no activity, which is why the scroll
        // listener checks for it.
        final MainActivity activity = (MainActivity)getActivity();

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll of the list turns off the activity's open flag if it is set.
                if (activity != null) {
                    if (activity.getIsOpen()) {
                        activity.setIsOpen(false);
                    }
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's numeric user id is turned into a String by concatenation
                // before opening the profile.
                checkUserInfo(""+mData.get(position).getUser_id());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each header block maps to one index of mHeaderData. The size checks ignore taps on a
        // podium place that the last page did not fill.
        switch (v.getId()){
            case R.id.ll_mine_info:
                checkUserInfo(user_id);
                break;
            case R.id.ll_second:
                if(mHeaderData.size() > 1){
                    checkUserInfo(""+mHeaderData.get(1).getUser_id());
                }
                break;
            case R.id.ll_first:
                if(mHeaderData.size() > 0){
                    checkUserInfo(""+mHeaderData.get(0).getUser_id());
                }
                break;
            case R.id.ll_third:
                if(mHeaderData.size() > 2){
                    checkUserInfo(""+mHeaderData.get(2).getUser_id());
                }
                break;

        }
    }

    /**
     * Inflates the header without a parent and routes the four clickable blocks to this fragment's
     * onClick.
     */
    private View getHeaderView(){
        View view = View.inflate(mContext,R.layout.header_ranking,null);

        LinearLayout ll_mine_info = (LinearLayout)view.findViewById(R.id.ll_mine_info);
        LinearLayout ll_first = (LinearLayout)view.findViewById(R.id.ll_first);
        LinearLayout ll_second = (LinearLayout)view.findViewById(R.id.ll_second);
        LinearLayout ll_third = (LinearLayout)view.findViewById(R.id.ll_third);

        iv_mine_head = (ImageView)view.findViewById(R.id.iv_mine_head);
        tv_mine_name = (TextView)view.findViewById(R.id.tv_mine_name);
        tv_mine_listening = (TextView)view.findViewById(R.id.tv_mine_listening);
        tv_mine_ranking = (TextView)view.findViewById(R.id.tv_mine_ranking);
        iv_one_head = (ImageView)view.findViewById(R.id.iv_one_head);
        tv_one_name = (TextView)view.findViewById(R.id.tv_one_name);
        tv_one_listening = (TextView)view.findViewById(R.id.tv_one_listening);
        iv_two_head = (ImageView)view.findViewById(R.id.iv_two_head);
        tv_two_name = (TextView)view.findViewById(R.id.tv_two_name);
        tv_two_listening = (TextView)view.findViewById(R.id.tv_two_listening);
        iv_three_head = (ImageView)view.findViewById(R.id.iv_three_head);
        tv_three_name = (TextView)view.findViewById(R.id.tv_three_name);
        tv_three_listening = (TextView)view.findViewById(R.id.tv_three_listening);

        ll_mine_info.setOnClickListener(this);
        ll_first.setOnClickListener(this);
        ll_second.setOnClickListener(this);
        ll_third.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    /**
     * The isLoadMore flag decides both the offset and, in the callback, which refresh animation is
     * stopped and whether old rows are cleared.
     */
    private void getData(final boolean isLoadMore) {

        if(isLoadMore){
            // After a first page of 20 entries, mData holds 17 rows, so the next request sends
            // offset 17.
            PAGE = mData.size();
        }else{
            PAGE = 0;
        }
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .queryVideoRankList(user_id, PAGE, CURR_MAX_PAGE_SIZE)
                .enqueue(new Callback<RankingListBean>() {
                    @Override
                    public void onResponse(Call<RankingListBean> call, Response<RankingListBean> response) {


                        // The matching animation is stopped with a 1000 ms delay whether the reply
                        // succeeded or not, and onFailure does the same.
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore(1000);
                        } else {
                            refreshLayout.finishRefresh(1000);
                        }

                        RankingListBean body = response.body();
                        // A reply that comes after the fragment left its activity is dropped.
                        if (body != null && isAdded()) {
                            // Only return code "0000" counts as success; any other code shows the
                            // server's message as a short toast.
                            if ("0000".equals(body.getReturnCode())) {
                                if(!isLoadMore){
                                    // a fresh first page replaces what was shown
                                    mData.clear();
                                    mHeaderData.clear();
                                }
                                List<RankingListBean.ListBean> list = body.getList();
                                dealData(list);

                                // This runs after dealData because it reads the entries that
                                // dealData just put into mHeaderData.
                                initHeadRanking(body);

                                // A full refresh is used because rows may have been both cleared
                                // and appended.
                                mAdapter.notifyDataSetChanged();
                            }else{
                                SDToast.showShort(response.body().getReturnMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RankingListBean> call, Throwable t) {
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore(1000);
                        } else {
                            refreshLayout.finishRefresh(1000);
                        }
                    }
                });

    }

    /**
     * Splits a page by position. For a list of 5 entries, indices 0 to 2 are appended to
     * mHeaderData and indices 3 and 4 to mData. A null list changes nothing.
     */
    private void dealData(List<RankingListBean.ListBean> list){
        if(list != null){
            for(int i = 0;i < list.size();i++){
                if(i == 0){
                    mHeaderData.add(list.get(0));
                }
                else if(i == 1){
                    mHeaderData.add(list.get(1));
                }
                else if(i == 2){
                    mHeaderData.add(list.get(2));
                }else{
                    mData.add(list.get(i));
                }
            }
        }
    }

    /**
     * Fills the user card from the reply's own rank and duration, then fills one top-three block
     * for each of the first three indices of this page's list, reading the entries from
     * mHeaderData. With a 2-entry list only the first and second blocks are updated, and the third
     * keeps its earlier content.
     */
    private void initHeadRanking(RankingListBean body) {
        // 我的听课时长
        String mine_listening = body.getMyDuration();
        int mine_ranking = body.getMyRank();//所在第几名

        tv_mine_name.setText(user_name);
        // The rank is shown as returned by the server, without any range check.
        tv_mine_ranking.setText("排名："+mine_ranking);
        Glide.with(this)
                .load(head_img)
                .dontAnimate().placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into(iv_mine_head);
        // A null or empty duration is shown as "0分" rather than "null分".
        if(TextUtils.isEmpty(mine_listening)) {
            tv_mine_listening.setText("0分");
        }else{
            tv_mine_listening.setText(mine_listening+"分");
        }

        //前三名的听课时长===============================
        List<RankingListBean.ListBean> list = body.getList();
        // A null list is treated as empty, so none of the top-three blocks is touched.
        int size = list == null ? 0 : list.size();
        for(int i = 0;i < size;i++ ){
            if(i == 0){
                RankingListBean.ListBean oneBean = mHeaderData.get(0);
                int one_listening = oneBean.getDuration();
                tv_one_name.setText(oneBean.getUser_name());
                Glide.with(this)
                        .load(oneBean.getHead_img())
                        .dontAnimate().placeholder(R.drawable.null_pic_three)
                        .error(R.drawable.null_pic_three)
                        .into(iv_one_head);

                tv_one_listening.setText(one_listening+"分");

            }
            else if(i == 1){
                RankingListBean.ListBean two = mHeaderData.get(1);
                int two_listening = two.getDuration();
                tv_two_name.setText(two.getUser_name());
                Glide.with(this)
                        .load(two.getHead_img())
                        .dontAnimate().placeholder(R.drawable.null_pic_three)
                        .error(R.drawable.null_pic_three)
                        .into(iv_two_head);

                    tv_two_listening.setText(two_listening+"分");

            }
            else if(i == 2){

                RankingListBean.ListBean three = mHeaderData.get(2);
                int three_listening = three.getDuration();
                tv_three_name.setText(three.getUser_name());
                Glide.with(this)
                        .load(three.getHead_img())
                        .dontAnimate().placeholder(R.drawable.null_pic_three)
                        .error(R.drawable.null_pic_three)
                        .into(iv_three_head);

                tv_three_listening.setText(three_listening+"分");

            }
        }
    }

    private void initRefreshListener(){
        // Sets the rebound animation of the refresh layout to 50 ms.
        refreshLayout.setReboundDuration(50);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容

//刷新、加载监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down reloads from offset 0, and the reply then replaces both lists.
                getData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more appends the next page after the rows already in mData.
                getData(true);
            }
        });
    }


    /**
     * Tapping a row does nothing here. Profile opening is handled by the child-click listener set
     * in init.
     */
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener{
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        }
    }

    /**
     * Opens MineCenterActivity, passing the given id under "see_user_id". The same key is used for
     * the current user and for any other listed user.
     */
    private void checkUserInfo(String this_music_user_id){

        Bundle bundle = new Bundle();
        bundle.putString("see_user_id",this_music_user_id);
        toActivity(MineCenterActivity.class,bundle);
    }

}
