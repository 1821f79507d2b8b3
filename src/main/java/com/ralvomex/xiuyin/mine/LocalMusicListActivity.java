/*
 * Lists music from the device's external audio store for picking a background track. getVideoData
 * reads every entry, keeps music at least 30 seconds long, sorts newest first and refreshes the
 * adapter, which shows only its row count. Load-more raises that count by 10, up to the total.
 * Tapping an item returns its path, duration and title to the caller with RESULT_OK. init must
 * build the refresh listeners and adapter before initData, since getVideoData calls into mAdapter.
 */
package com.ralvomex.xiuyin.mine;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.mine.adapter.MyLocalVideoAdapter;
import com.ralvomex.xiuyin.mine.bean.VideoInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalMusicListActivity extends BaseActivity implements View.OnClickListener {


	@Bind(R.id.recycler_view)
	RecyclerView recycler_view;

	@Bind(R.id.refreshLayout)
	RefreshLayout refreshLayout;

	private LinearLayoutManager mLayoutManager;
	private MyLocalVideoAdapter mAdapter;
	/**
	 * Handed to the adapter at construction and afterwards only cleared and refilled, never
	 * replaced, so click positions index into it directly.
	 */
	private List<VideoInfo> videoInfos = new ArrayList<>();

	BitmapFactory.Options options;


	/**
	 * rows is the count the adapter is told to show; total is the number of kept tracks after the
	 * last scan.
	 */
	private int rows = 20;
	private int total = 0;




	@Override
	protected void init() {
		setTitle("本地音乐",0);
		initRefreshListener();
		initView();
		initData();
	}

	@Override
	protected int getContentLayOut() {
		return R.layout.activity_normal;
	}


	private void initData() {
		options = new BitmapFactory.Options();
		// Decoding with these options gives one-eighth of each image dimension.
		options.inSampleSize = 8;
		getVideoData();
	}


	private void initView() {

		mAdapter = new MyLocalVideoAdapter(R.layout.item_video_list_item,videoInfos);
		mAdapter.setOnItemClickListener(new MyItemClickListener());
		mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
		recycler_view.setLayoutManager(mLayoutManager);
		recycler_view.setAdapter(mAdapter);
	}

	private class MyItemClickListener  implements BaseQuickAdapter.OnItemClickListener {
		@Override
		public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			Intent intent = new Intent();
			intent.putExtra("path",videoInfos.get(position).getVideoPath());
			intent.putExtra("duration",videoInfos.get(position).getVideoDuration());

			if (!TextUtils.isEmpty(videoInfos.get(position).getVideoName())){
				// The title is the name up to the first dot, e.g. "song.mp3" gives "song" and
				// "a.b.mp3" gives "a"; an empty name falls back to 背景音乐.
				intent.putExtra("bg_music_title",videoInfos.get(position).getVideoName().split("\\.")[0]);
			}else {
				intent.putExtra("bg_music_title","背景音乐");
			}
			// The caller receives the result and this picker closes.
			LocalMusicListActivity.this.setResult(RESULT_OK,intent);
			finish();
		}
	}


	/**
	 * 将秒数转换为时分秒
	 * @param time
	 * @return
	 */
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		// Worked examples: 125 gives "02:05"; 3725 gives minute 62, so hour 1, minute 2, second 5
		// and "01:02:05"; zero or negative gives "00:00".
		if (time <= 0)
			return "00:00";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				// From 100 hours on, the output is clamped to 99:59:59.
				if (hour > 99){
					return "99:59:59";
				}
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
			}
		}
		return timeStr;
	}

	public static String unitFormat(int i) {
		String retStr = null;
		// Pads 0 to 9 with a leading zero; negatives and values of 10 or more are printed as they
		// are.
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}


	/**
	 * 获取本地音乐
	 */
	public void getVideoData() {
		videoInfos.clear();
		// Rows are fetched ordered by TITLE_KEY, but the sort below reorders them by date added.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToNext();

			String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));    //音乐标题
			String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));    //艺术家
			String url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));    //音乐路径
			int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));    //音乐时长
			long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));    //音乐大小
			long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));    //创建时间


			int is_music = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));   //是否是音乐  判断是否是音乐


			if (is_music != 0) {    //是音乐

				// DURATION is in milliseconds, so 29999 gives 0 and is skipped, while 30000 gives
				// 1 and is kept.
				int min = duration / 30000;  //至少 30s 的音频才允许

				if (min < 1) {
					continue;
				}

				VideoInfo videoInfo = new VideoInfo(); //创建视频信息Bean
				videoInfo.setVideoName(name); // 设置标题
				videoInfo.setVideoDuration(duration);// 设置时长
				videoInfo.setVideoSize(size);// 设置大小
				videoInfo.setVideoPath(url);// 设置路径
				videoInfo.setVideo_create_time(dateAdded);

				videoInfos.add(videoInfo);  //加入到集合中
			}
		}
		cursor.close();

		total = videoInfos.size();

		// The adapter shows min(rows, total): 12 tracks show 12, while 35 tracks show 20 at first.
		if (rows > total) {
			mAdapter.setRows(total);
		} else {
			mAdapter.setRows(rows);
		}


		// The adapter is only notified after sorting, so the list it redraws is already in date
		// order.
		Collections.sort(videoInfos, new MyComparator());


		mAdapter.notifyDataSetChanged();
	}

	private void initRefreshListener() {

		refreshLayout.setReboundDuration(50);
		refreshLayout.setEnableScrollContentWhenLoaded(true);  //更多内容出现的时候，可以滚动内容区域

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Pull to refresh does not rescan; it just ends the animation after 1000 ms.
				refreshlayout.finishRefresh(1000);
			}
		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				refreshlayout.finishLoadMore(1000);  //下部分

				// With 35 tracks, rows goes 20, 30, then 40 clamped to 35, after which rows equals
				// total and further loads change nothing.
				if (rows != total) {
					rows = rows + 10;
					if (rows > total)
						rows = total;

					mAdapter.setRows(rows);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}




	//以时间的倒序排序
	class MyComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			long time1 = ((VideoInfo) o1).getVideo_create_time();
			long time2 = ((VideoInfo) o2).getVideo_create_time();

			// Larger dateAdded sorts first: 200 against 100 returns -1, putting the newer item
			// ahead.
			if (time1 < time2)
				return 1;
			else if (time1 == time2)
				return 0;
			else
				return - 1;
		}
	}


}
