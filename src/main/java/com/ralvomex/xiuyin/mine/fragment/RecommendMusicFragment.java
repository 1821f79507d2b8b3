/*
 * Shows a pageable list of background music tracks and lets the user pick one, downloading its mp3
 * on first pick and reporting the choice to an OnChooseMusicListener. init wires the refresh
 * layout, registers this fragment with Aria for download events and loads the first page. getData
 * fills mData through Retrofit. The click listeners track the single selected row in
 * currentSelectMusic, which the download callbacks and getMusicInfo read.
 */
package com.ralvomex.xiuyin.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.BaseFragment;
import com.ralvomex.xiuyin.Constant;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.recording.adapter.BgMusicAdapter;
import com.ralvomex.xiuyin.recording.bean.BgMusicBean;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendMusicFragment extends BaseFragment {
	@Bind(R.id.recycler_view)		RecyclerView recycler_view;
	@Bind(R.id.refreshLayout)		RefreshLayout refreshLayout;
	private Context mContext;
	private OnChooseMusicListener onChooseMusicListener;

	private RecyclerView.LayoutManager mMusicLayoutManager;
	private BgMusicAdapter mMusicAdapter;
	/**
	 * Used as a row offset, not a page number: a load-more sets it to mData.size(). For example,
	 * after two loads of 20 rows the next request sends 40.
	 */
	private int PAGE = 0;
	private int CURR_MAX_PAGE_SIZE = 20;

	/**
	 * The value -1 means no row is selected; otherwise it is an index into mData whose entry has
	 * select set to true.
	 */
	private int currentSelectMusic = -1;//当前页面选择的配乐

	private List<BgMusicBean.BackgroundMusicListBean> mData = new ArrayList<>();
	private ExecutorService executorService = Executors.newCachedThreadPool();

	public static Fragment newInstance() {
		Bundle bundle = new Bundle();
		RecommendMusicFragment fragment = new RecommendMusicFragment();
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

		// Limits Aria to two retries for a failed download before this fragment's listener is
		// registered.
		Aria.get(mContext).getDownloadConfig().setReTryNum(2);
		Aria.download(this).register();

		mMusicLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
		recycler_view.setLayoutManager(mMusicLayoutManager);
		mMusicAdapter = new BgMusicAdapter(R.layout.item_bg_music,mData);
		recycler_view.setAdapter(mMusicAdapter);
		mMusicAdapter.setOnItemChildClickListener(new MyChildClickListener());
		mMusicAdapter.setOnItemClickListener(new MyItemClickListener());
		// Passing false makes PAGE 0 and replaces the list contents.
		getData(false);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// init and the dialog calls read mContext, and the download handlers cast it to
		// BaseActivity, so the host must be one.
		this.mContext = context;
	}

	/**
	 * Requests up to CURR_MAX_PAGE_SIZE tracks with an empty label, starting at PAGE. A refresh
	 * replaces mData and a load-more appends to it. Both callbacks end the matching refresh or
	 * load-more animation after 1000 ms, whether or not the body is usable.
	 */
	private void getData(final boolean isLoadMore){
		if (isLoadMore) {
			PAGE = mData.size();
		} else {
			PAGE = 0;
		}

		RetrofitManager.getInstance().createReq(HomeAPI.class).queryBackgroundMusicByLabel("",PAGE,CURR_MAX_PAGE_SIZE)
				.enqueue(new Callback<BgMusicBean>(){
					@Override
					public void onResponse(Call<BgMusicBean> call, Response<BgMusicBean> response) {
						if (isLoadMore) {
							refreshLayout.finishLoadMore(1000);
						} else {
							refreshLayout.finishRefresh(1000);
						}

						// A null body leaves the list untouched, and a non-success return code
						// shows the server's message instead.
						if (response.body() != null){
							if (Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())){
								List<BgMusicBean.BackgroundMusicListBean> backgroundMusicList = response.body().getBackgroundMusicList();
								if (!isLoadMore) {
									mData.clear();
									// The new rows are all unselected, so the old index no longer applies.
									currentSelectMusic = -1;
								}
								mData.addAll(backgroundMusicList);
								// A full redraw is used because the rows may have been cleared and
								// appended in one step.
								mMusicAdapter.notifyDataSetChanged();
							}else{
								SDToast.showShort(response.body().getReturnMsg());
							}
						}
					}

					@Override
					public void onFailure(Call<BgMusicBean> call, Throwable t) {
						if (isLoadMore) {
							refreshLayout.finishLoadMore(1000);
						} else {
							refreshLayout.finishRefresh(1000);
						}
					}
				});
	}

	/**
	 * 初始化刷新控件
	 */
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

	@Override
	public void onClick(View v) {

	}

	@Download.onTaskComplete
	void taskComplete(DownloadTask task) {
		mMusicAdapter.notifyItemChanged(currentSelectMusic);
		((BaseActivity)mContext).cancelLoadingProgress();
		if (onChooseMusicListener != null && currentSelectMusic != -1) {
			onChooseMusicListener.onChoose(mData.get(currentSelectMusic));
		}
	}

	@Download.onTaskRunning
	void taskRunning(DownloadTask task) {
		int percent = task.getPercent();
		((BaseActivity) mContext).setDialogMessage("下载中 " + percent + "%");
	}

	@Download.onTaskFail
	void taskFail(DownloadTask task) {
		((BaseActivity) mContext).setDialogMessage("下载失败...");
		((BaseActivity) mContext).cancelDialogAtTime(2000);
	}

	/**
	 * Moves the single selected flag to position and redraws only the rows that changed. For
	 * example, with row 2 selected, a click on 5 clears 2, sets 5 and redraws both. Clicking the
	 * already selected row changes no flags.
	 */
	private void controlSelectBackground(int position) {
		if (currentSelectMusic != -1 && currentSelectMusic != position) {
			mData.get(currentSelectMusic).setSelect(false);
			mData.get(position).setSelect(true);
			mMusicAdapter.notifyItemChanged(currentSelectMusic);
			mMusicAdapter.notifyItemChanged(position);
		} else if (currentSelectMusic == -1){
			mData.get(position).setSelect(true);
			mMusicAdapter.notifyItemChanged(position);
		}
		currentSelectMusic = position;
	}

	public void clearChooseMusic() {
		// This does nothing when no row is selected.
		if (currentSelectMusic != -1) {
			mData.get(currentSelectMusic).setSelect(false);
			mMusicAdapter.notifyItemChanged(currentSelectMusic);
			currentSelectMusic = -1;
		}
	}

	public BgMusicBean.BackgroundMusicListBean getMusicInfo() {
		// Returns null when nothing is selected.
		return currentSelectMusic == -1 ? null : mData.get(currentSelectMusic);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registered in init; later download events no longer reach this fragment.
		Aria.download(this).unRegister();
	}

	private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
		@Override
		public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			controlSelectBackground(position);

			int music_id = mData.get(position).getMusic_id();
			String fileName = music_id + ".mp3";
			String pathName = MyUtils.getRootPath() + MyUtils.getBgMusic() + fileName;
			boolean isExist = MyUtils.checkMusicIsExist(pathName);
			if (!isExist) {
				((BaseActivity) mContext).showLoadingDialog("下载中...");
				BgMusicBean.BackgroundMusicListBean backgroundMusicListBean = mData.get(position);
				String music_path = backgroundMusicListBean.getMusic_path();
				// An empty music_path cannot be downloaded, so the dialog is closed and a failure
				// toast is shown instead.
				if (!TextUtils.isEmpty(music_path)) {
					Aria.download(this)
							.load(music_path)
							.setFilePath(pathName)
							.create();
				} else {
					((BaseActivity) mContext).cancelLoadingProgress();
					SDToast.showLong("下载失败...");
				}
			} else {
				if (onChooseMusicListener != null) {
					onChooseMusicListener.onChoose(mData.get(position));
				}
			}
		}
	}

	public void setOnChooseMusicListener(OnChooseMusicListener onChooseMusicListener){
		this.onChooseMusicListener = onChooseMusicListener;
	}

	private class MyChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
		@Override
		public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
			mData.get(position).setSelect(false);
			currentSelectMusic = -1;
			mMusicAdapter.notifyItemChanged(position);
			if(onChooseMusicListener != null) {
				onChooseMusicListener.onDelete();
			}
		}
	}

	/**
	 * onChoose is called only after the track's local file was found or its download completed,
	 * and onDelete is called when a child-view click clears the selection.
	 */
	public interface OnChooseMusicListener {
		void onChoose(BgMusicBean.BackgroundMusicListBean musicBean);
		void onDelete();
	}
}
