/*
 * Shows one user's profile page: counts, name, avatar, follow state and a list of that user's
 * uploads, which also serve as a playlist for MusicManager. init compares the intent's see_user_id
 * with the stored user_id; the owner gets avatar and name editing, and anyone else gets a follow
 * button. getData fills the header and queryUserVideoList fills mData, the adapter's backing list,
 * over Retrofit. On a row or play-control click, getPlayList turns mData into SongInfo items in
 * the same order, so row positions and player indexes match. An avatar change uploads the picked
 * image first, then updateBasicInfo sends the whole profile with the new value.
 */
package com.ralvomex.xiuyin.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.musiclibrary.aidl.model.AlbumInfo;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.Constant;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.XiuYinApplication;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.api.IAPI;
import com.ralvomex.xiuyin.home.MusicDetailActivity;
import com.ralvomex.xiuyin.home.NewMusicDetailActivity;
import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.home.bean.MyVideoListBean;
import com.ralvomex.xiuyin.makeramen.RoundedImageView;
import com.ralvomex.xiuyin.mine.adapter.UserMusicListAdapter;
import com.ralvomex.xiuyin.mine.bean.UserCenterBean;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.util.TimeUtils;
import com.ralvomex.xiuyin.util.upload.CommonPicAsyncTask;
import com.ralvomex.xiuyin.util.upload.WhenAsyncTaskFinished;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 某个用户的中心页面
 */

public class MineCenterActivity extends BaseActivity implements WhenAsyncTaskFinished {
	@Bind(R.id.im_back)
	ImageView im_back;
	@Bind(R.id.tv_zan_num)
	TextView tv_zan_num;
	@Bind(R.id.tv_play_num)
	TextView tv_play_num;
	@Bind(R.id.ll_mine_attention)
	LinearLayout ll_mine_attention;
	@Bind(R.id.ll_fans)
	LinearLayout ll_fans;
	@Bind(R.id.recycler_view)
	RecyclerView recycler_view;
	@Bind(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	@Bind(R.id.iv_change_name)
	ImageView iv_change_name;
	@Bind(R.id.tv_send_num)
	TextView tv_send_num;
	@Bind(R.id.tv_attention_num)
	TextView tv_attention_num;
	@Bind(R.id.tv_fans_num)
	TextView tv_fans_num;
	@Bind(R.id.iv_head_pic)
	RoundedImageView iv_head_pic;
	@Bind(R.id.tv_attention)
	TextView tv_attention;
	@Bind(R.id.et_user_name)
	EditText et_user_name;
	/**
	 * Built in init over mData, so changing mData and then notifying this adapter is what redraws
	 * the rows.
	 */
	private UserMusicListAdapter mUserMusicListAdapter;
	/**
	 * SongInfo copies of mData handed to MusicManager, at the same positions as the rows; emptied
	 * on every list reload so the next click rebuilds the player's list.
	 */
	private List<SongInfo> songInfoList = new ArrayList<>();
	/**
	 * Adapter position of the last selected row, or -1 before any selection;
	 * controlSelectBackground redraws from it and backToDetail reads the song from it.
	 */
	private int currentSelectMusic = -1;
	/**
	 * Offset sent to queryVideo, counted in rows rather than pages: 0 for a refresh, mData.size()
	 * for load-more, e.g. 20 loaded rows give 20.
	 */
	private int PAGE = 0;
	private int CURR_MAX_PAGE_SIZE = 20;
	private RecyclerView.LayoutManager mMusicLayoutManager;
	private List<MyVideoListBean.VideoListBean> mData = new ArrayList<>();
	/**
	 * Follow state: 0 shows the follow style and a click follows; any other value shows the
	 * followed style and a click unfollows.
	 */
	private int is_attention = 0;
	private int mCurrentClickPosition;
	/**
	 * Sent to MusicDetailActivity by backToDetail; no code in this class changes it from 0.
	 */
	private int state = 0;
	private String see_user_id;
	/**
	 * True while et_user_name is open for editing; decides whether the next edit-icon click opens
	 * the editor or submits the name.
	 */
	private boolean isChangeName = false;
	private String mine_user_id;
	private boolean isMySelf = false;
	/**
	 * Set by a row click so the following player callbacks here skip their redraw; onPlayerStart
	 * and onPlayerPause clear it again.
	 */
	private boolean isClickItem = false;
	/**
	 * Time of the previous click or switch callback, and the window in ms within which
	 * isDoubleClick treats a new one as a repeat.
	 */
	private long lastClickTime = 0L;
	private final int SPACE_TIME = 300;

	@Override
	protected int getContentLayOut() {
		return R.layout.activity_mine_center;
	}

	@Override
	protected void init() {
		see_user_id = getIntent().getStringExtra("see_user_id");
		mine_user_id = (String) SPUtils.get(this, "user_id", "");
		// Only on the owner's page do the avatar and the edit icon get click handling.
		if (see_user_id.equals(mine_user_id)) {
			tv_attention.setVisibility(View.GONE);
			iv_change_name.setVisibility(View.VISIBLE);
			MyUtils.initPhotoConfig();
			iv_head_pic.setOnClickListener(this);
			iv_change_name.setOnClickListener(this);
			isMySelf = true;
		} else {
			tv_attention.setVisibility(View.VISIBLE);
			iv_change_name.setVisibility(View.GONE);
			isMySelf = false;
		}
		//刷新监听
		initRefreshListener();
		//防止点击闪烁
		recycler_view.getItemAnimator().setChangeDuration(0);
		// canScrollVertically returns false, so the list never scrolls by itself.
		mMusicLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		recycler_view.setLayoutManager(mMusicLayoutManager);
		mUserMusicListAdapter = new UserMusicListAdapter(R.layout.item_home_music, mData);
		recycler_view.setAdapter(mUserMusicListAdapter);
		// Row clicks open the detail page, while child-view clicks toggle playback in place.
		mUserMusicListAdapter.setOnItemClickListener(new MyItemClickListener());
		mUserMusicListAdapter.setOnItemChildClickListener(new MyChildClickListener());

		// The header and first page are requested together; their replies update separate views,
		// so either may arrive first.
		getData();
		queryUserVideoList(false);
		tv_attention.setOnClickListener(this);
		im_back.setOnClickListener(this);
		ll_mine_attention.setOnClickListener(this);
		ll_fans.setOnClickListener(this);
		// Player callbacks keep the highlighted row in step with song changes not made by clicks
		// here.
		setOnMusicStateListener(new MusicPlayStateListener());
	}

	/**
	 * With true, enables et_user_name, focuses it, shows the keyboard and puts the cursor after
	 * the current text. With false, it submits the trimmed name through updateBasicInfo with an
	 * empty head_img, so the stored avatar is reused. An empty name only shows a toast and leaves
	 * the field enabled.
	 */
	private void changeName(boolean isShowInput) {
		if (isShowInput) { //需要显示输入框
			isChangeName = true;
			iv_change_name.setImageResource(R.drawable.wancheng);
			et_user_name.setEnabled(true);
			et_user_name.requestFocus();
			inputManager.showSoftInput(et_user_name, InputMethodManager.SHOW_IMPLICIT);
			String user_name = et_user_name.getText().toString().trim();
			if (!TextUtils.isEmpty(user_name)) {
				// Cursor goes after the last character, e.g. index 5 for a 5-character name.
				et_user_name.setSelection(user_name.length());
			}
		} else { //不需要显示输入框  --> 完成名字修改 上传
			isChangeName = false;
			String user_name = et_user_name.getText().toString().trim();
			if (TextUtils.isEmpty(user_name)) {
				SDToast.showShort("请输入姓名");
			} else {
				iv_change_name.setImageResource(R.drawable.bianji);
				inputManager.hideSoftInputFromWindow(et_user_name.getWindowToken(), 0);
				et_user_name.setEnabled(false);
				updateBasicInfo("", user_name);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_head_pic:
				// Rechecked here, although only the owner's page registers this listener.
				if (mine_user_id.equals(see_user_id)) { //修改头像
					Intent intent = new Intent(MineCenterActivity.this, ImageGridActivity.class);
					startActivityForResult(intent, Constant.LzkCode.IMAGE_PICKER);
				}
				break;
			case R.id.tv_attention: //关注
				// The button state only changes once the server confirms, so a failed request
				// leaves it as it was.
				if (is_attention == 0) {
					addUserAttention();
				} else {
					deleteUserAttention();
				}
				break;
			case R.id.iv_change_name:
				if (isChangeName) {
					changeName(false);
				} else {
					changeName(true);
				}
				break;
			case R.id.im_back:
				finishActivity();
				break;
			case R.id.ll_mine_attention:
				toActivity(MineAttentionActivity.class, null);
				break;
			case R.id.ll_fans:
				toActivity(MineFansActivity.class, null);
				break;
		}
	}

	/**
	 * Unfollows see_user_id for the stored user_id. A success code resets is_attention to 0 and
	 * restores the follow look used in getData; failures and other codes change nothing and show
	 * no message.
	 */
	private void deleteUserAttention() {
		HomeAPI homeAPI = RetrofitManager.getInstance().createReq(HomeAPI.class);
		Call<BaseBean> call = homeAPI.deleteUserAttention((String) SPUtils.get(MineCenterActivity.this, "user_id", ""), see_user_id);
		call.enqueue(new Callback<BaseBean>() {
			@Override
			public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
				if (response.body() != null) {
					if (response.body().getReturnCode().equals(Constant.ReturnCode.RETURN_SUCCESS)) {
						is_attention = 0;
						tv_attention.setBackgroundResource(R.drawable.bg_shixin_yellow_20);
						tv_attention.setText("关注");
						tv_attention.setTextColor(getResources().getColor(R.color.black));
					}
				}
			}

			@Override
			public void onFailure(Call<BaseBean> call, Throwable t) {
			}
		});
	}

	/**
	 * Follows see_user_id for the stored user_id. A success code sets is_attention to 1 and the
	 * followed look; failures and other codes leave the button untouched.
	 */
	private void addUserAttention() {
		HomeAPI homeAPI = RetrofitManager.getInstance().createReq(HomeAPI.class);
		Call<BaseBean> call = homeAPI.addUserAttention((String) SPUtils.get(MineCenterActivity.this, "user_id", ""), see_user_id);

		call.enqueue(new Callback<BaseBean>() {
			@Override
			public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
				if (response != null && response.body() != null) {
					if (response.body().getReturnCode().equals(Constant.ReturnCode.RETURN_SUCCESS)) {
						is_attention = 1;
						tv_attention.setBackgroundResource(R.drawable.bg_kongxin_grey_20);
						tv_attention.setText("已关注");
						tv_attention.setTextColor(getResources().getColor(R.color.white));
					}
				}
			}

			@Override
			public void onFailure(Call<BaseBean> call, Throwable t) {
			}
		});
	}

	/**
	 * A refresh asks from offset 0 and replaces mData, and load-more asks from mData.size() and
	 * appends. In both cases the pull indicator is closed on success and on failure.
	 */
	private void queryUserVideoList(final boolean isLoadMore) {
		if (isLoadMore) {
			PAGE = mData.size();
		} else {
			PAGE = 0;
		}
		HomeAPI homeAPI = RetrofitManager.getInstance().createReq(HomeAPI.class);
		// see_user_id selects whose uploads are listed, with up to CURR_MAX_PAGE_SIZE rows
		// starting at PAGE.
		Call<MyVideoListBean> call = homeAPI.queryVideo("", PAGE, CURR_MAX_PAGE_SIZE, see_user_id, "9");
		call.enqueue(new Callback<MyVideoListBean>() {
			@Override
			public void onResponse(Call<MyVideoListBean> call, Response<MyVideoListBean> response) {
				if (isLoadMore) {
					// The indicator is closed before the body is checked, so an error reply closes
					// it too.
					refreshLayout.finishLoadMore(2000);
				} else {
					refreshLayout.finishRefresh(2000);
				}
				if (response.body() != null) {
					if (Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())) {
						List<MyVideoListBean.VideoListBean> videoList = response.body().getVideoList();
						// Clearing only on refresh keeps earlier rows for load-more, e.g. 20 rows
						// plus a second page of 20 give 40.
						if (!isLoadMore) mData.clear();
						mData.addAll(videoList);
						// songInfoList no longer matches mData, so emptying it makes getPlayList's
						// equality check fail and rebuild on the next click.
						songInfoList.clear();
						mUserMusicListAdapter.notifyDataSetChanged();
					} else {
						SDToast.showShort(response.body().getReturnMsg());
					}
				}
			}

			@Override
			public void onFailure(Call<MyVideoListBean> call, Throwable t) {
				if (isLoadMore) {
					refreshLayout.finishLoadMore(2000);
				} else {
					refreshLayout.finishRefresh(2000);
				}
			}
		});
	}

	/**
	 * Sorts mData newest first by create_time through MyComparator; the adapter is not notified
	 * here.
	 */
	private void dealData() {
		Collections.sort(mData, new MyComparator());
	}

	/**
	 * Fills the header from queryUserCenter for see_user_id as seen by the stored user: counts,
	 * name, follow style, avatar, and like and play totals with suffix text. A non-success code
	 * shows the server message, and a network failure is ignored.
	 */
	private void getData() {
		HomeAPI homeAPI = RetrofitManager.getInstance().createReq(HomeAPI.class);
		Call<UserCenterBean> call = homeAPI.queryUserCenter(see_user_id, (String) SPUtils.get(this, "user_id", ""));
		call.enqueue(new Callback<UserCenterBean>() {
			@Override
			public void onResponse(Call<UserCenterBean> call, Response<UserCenterBean> response) {
				if (response.body() != null) {
					if (Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())) {
						UserCenterBean body = response.body();
						tv_send_num.setText(body.getReleaseCount() + "");
						tv_attention_num.setText(body.getAttentionCount() + "");
						tv_fans_num.setText(body.getFanCount() + "");
						String user_name = body.getUser_name();
						if (!TextUtils.isEmpty(user_name)) {
							// A 15-character name shows its first 11 characters; 11 or fewer are
							// shown whole.
							if (user_name.length() > 11) {
								String substring = user_name.substring(0, 11);
								et_user_name.setText(substring);
							} else {
								et_user_name.setText(user_name);
							}
						} else {
							et_user_name.setText("");
						}
						is_attention = body.getIs_attention();
						if (is_attention == 0) {
							tv_attention.setBackgroundResource(R.drawable.bg_shixin_yellow_20);
							tv_attention.setText("关注");
							tv_attention.setTextColor(getResources().getColor(R.color.black));
						} else {
							tv_attention.setBackgroundResource(R.drawable.bg_kongxin_grey_20);
							tv_attention.setText("已关注");
							tv_attention.setTextColor(getResources().getColor(R.color.white));
						}
						// Same isFinishing guard as in updateBasicInfo, for a reply that arrives
						// while the page is closing.
						if (!isFinishing()) {
							Glide.with(MineCenterActivity.this).load(body.getHead_img()).dontAnimate().placeholder(R.drawable.null_pic_three).error(R.drawable.null_pic_three).into(iv_head_pic);
						}
						tv_zan_num.setText(body.getPraiseCount() + "个赞");
						tv_play_num.setText(body.getReadCount() + "次播放");
					} else {
						SDToast.showShort(response.body().getReturnMsg());
					}
				}
			}

			@Override
			public void onFailure(Call<UserCenterBean> call, Throwable t) {
			}
		});
	}

	/**
	 * Rebuilds the player's list from mData unless it is already the one built here from the
	 * current rows (songInfoList is emptied whenever mData is reloaded).
	 */
	private void getPlayList() {
		// With no rows, the player's current list is left as it is.
		if (mData.size() == 0) return;
		List<SongInfo> playList = MusicManager.get().getPlayList();
		if (playList != null && playList.size() != 0) {
			// Compared by SongInfo equality with the list built here last; a list set elsewhere,
			// or songInfoList emptied by a reload, forces a rebuild.
			if (playList.equals(songInfoList)) { //列表没有切换
				return;
			}
		}
		SPUtils.put(MineCenterActivity.this, "CHANGE_PLAY_LIST", true);
		songInfoList.clear();
		for (int k = 0; k < mData.size(); k++) {
			SongInfo songInfo = new SongInfo();
			MyVideoListBean.VideoListBean videoListBean = mData.get(k);
			String video_id = videoListBean.getVideo_id();
			String video_path = videoListBean.getVideo_path();
			String video_pic_path = videoListBean.getVideo_pic_path();
			songInfo.setSongId(video_id);
			songInfo.setSongUrl(video_path);
			songInfo.setSongCover(video_pic_path);
			// This type joined with the song id forms the CURRENT_MUSIC_ID value that the click
			// handlers compare.
			songInfo.setType("MINE_CENTER_TYPE");
			// long_time is multiplied by 1000, e.g. 180 becomes 180000.
			songInfo.setDuration(mData.get(k).getLong_time() * 1000);
			songInfo.setArtist(videoListBean.getUser_name());
			AlbumInfo albumInfo = new AlbumInfo();
			albumInfo.setAlbumName(videoListBean.getLabel_name());
			songInfo.setAlbumInfo(albumInfo);
			songInfoList.add(songInfo);
		}
		MusicManager mMusicManager = MusicManager.get();
		mMusicManager.setPlayList(songInfoList);
		// A one-item list gets play mode 1, and a longer list mode 3.
		if (MusicManager.get().getPlayList() != null) {
			if (MusicManager.get().getPlayList().size() == 1) {
				MusicManager.get().setPlayMode(1);
			} else {
				MusicManager.get().setPlayMode(3);
			}
		}
	}

	/**
	 * Closes the loading dialog for any finished task. For the image upload, pic_path from the
	 * reply goes to updateBasicInfo as head_img with an empty name, so the stored name is kept. An
	 * empty pic_path makes updateBasicInfo fall back to the stored avatar without updating the
	 * image.
	 */
	@Override
	public void whenAsyncTaskFinished(Map resMap, String servletName) {
		cancelLoadingProgress();
		if (servletName.equals("https://www.musicapp.example/HotMusic/uploadimage.do")) {
			String pic_path = MyUtils.nullToEmpty(resMap.get("pic_path"));
			updateBasicInfo(pic_path, "");
		}
	}

	/**
	 * Passes the clicked song id, its row position and the CURRENT_MUSIC_ID value read before
	 * controlSelectBackground overwrote it.
	 */
	private void toDetailActivity(String songId, String currentPlayMusic) {
		Bundle bundle = new Bundle();
		bundle.putString("songId", songId);
		bundle.putInt("position", mCurrentClickPosition);
		bundle.putString("playType", currentPlayMusic);
		toActivity(NewMusicDetailActivity.class, bundle);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Stores row i as CURRENT_MUSIC_ID and redraws only rows whose highlight can change: old and
	 * new rows when they differ, row i on the first selection, and row i again for a child click
	 * on the same row. A row click on the already selected row redraws nothing. Example: moving
	 * from 2 to 5 redraws 2 and 5; a child click on 5 then redraws 5.
	 */
	private void controlSelectBackground(int i, boolean isChildClick) {
		SPUtils.put(MineCenterActivity.this, "CURRENT_MUSIC_ID", "MINE_CENTER_TYPE" + mData.get(i).getVideo_id());
		if (currentSelectMusic != -1 && currentSelectMusic != i) { //点击的不是上次选中的
			mUserMusicListAdapter.notifyItemChanged(currentSelectMusic);
			mUserMusicListAdapter.notifyItemChanged(i);
		} else if (currentSelectMusic == -1) { //第一次点击
			mUserMusicListAdapter.notifyItemChanged(i);
		}
		if (isChildClick) {
			if (currentSelectMusic == i) { //点击相同条目
				mUserMusicListAdapter.notifyItemChanged(i);
			}
		}
		currentSelectMusic = i;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the image picker result is handled, and only its first picked path is uploaded.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			if (data != null && requestCode == Constant.LzkCode.IMAGE_PICKER) {
				final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
				if (images != null && images.size() != 0) {
					// Posting to a Handler on this thread runs the upload after onActivityResult
					// returns.
					Handler handler = new Handler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							uploadImage(images.get(0).path);
						}
					});
				}
			} else {
				// Shown when the picker returned items but data is null or the request code
				// differs.
				Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows a loading dialog, then sends the file at head_img with pic_type set to "1". The task
	 * reports back through whenAsyncTaskFinished, which closes the dialog.
	 */
	private void uploadImage(String head_img) {
		showLoadingDialog("上传图片...");
		Map requestMap = new HashMap<>();
		requestMap.put("pic_type", "1");
		CommonPicAsyncTask picAsyncTask = new CommonPicAsyncTask(this, head_img, this, "https://www.musicapp.example/HotMusic/uploadimage.do");
		picAsyncTask.prepareDataStr(requestMap);
		picAsyncTask.execute();
	}

	/**
	 * Sends the whole profile each time. An empty head_img or user_name is replaced from stored
	 * preferences, and the flags record which value was actually given. Only a success code
	 * updates the avatar view, the name field and the stored values. Example: changeName passes an
	 * empty head_img and a name, so only isUpdateName is true.
	 */
	private void updateBasicInfo(String head_img, String user_name) {
		showLoadingDialog("修改中...");
		boolean isUpdateImg = false;
		boolean isUpdateName = false;
		if (TextUtils.isEmpty(head_img)) {
			head_img = (String) SPUtils.get(this, "head_img", "");
		} else {
			isUpdateImg = true;
		}
		if (TextUtils.isEmpty(user_name)) {
			user_name = (String) SPUtils.get(this, "user_name", "");
		} else {
			isUpdateName = true;
		}
		// An empty or missing sex becomes "1"; 1 maps to the first label, any other number to the
		// second.
		String sex = (String) SPUtils.get(this, "sex", "1");
		if (TextUtils.isEmpty(sex)) {
			sex = "1";
		}
		String sex_name = "";
		if (Integer.parseInt(sex) == 1) {
			sex_name = "男";
		} else {
			sex_name = "女";
		}
		String birth_date = (String) SPUtils.get(this, "birth_date", "");
		String user_introduce = (String) SPUtils.get(this, "user_introduce", "");
		IAPI iapi = RetrofitManager.getInstance().createReq(IAPI.class);
		Call<BaseBean> call = iapi.updateBasicInfo(mine_user_id, user_name, head_img, sex_name, birth_date, user_introduce);
		// Final copies let the callback read the values chosen above.
		final String finalHead_img = head_img;
		final boolean finalIsUpdateImg = isUpdateImg;
		final boolean finalIsUpdateName = isUpdateName;
		final String finalUser_name = user_name;
		call.enqueue(new Callback<BaseBean>() {
			@Override
			public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
				cancelLoadingProgress();
				if (response.body() != null) {
					if (Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())) {
						if (finalIsUpdateImg) {
							// The reply can arrive after the page was left, so the Glide load is
							// skipped then.
							if (!isFinishing()) {
								Glide.with(MineCenterActivity.this).load(finalHead_img).dontAnimate().placeholder(R.drawable.null_pic_three).error(R.drawable.null_pic_three).into(iv_head_pic);
							}
							SPUtils.put(MineCenterActivity.this, "head_img", finalHead_img);
						}
						if (finalIsUpdateName) {
							if (!TextUtils.isEmpty(finalUser_name)) {
								// Same 11-character cut as in getData.
								if (finalUser_name.length() > 11) {
									String substring = finalUser_name.substring(0, 11);
									et_user_name.setText(substring);
								} else {
									et_user_name.setText(finalUser_name);
								}
							} else {
								et_user_name.setText("");
							}
							SPUtils.put(MineCenterActivity.this, "user_name", finalUser_name);
						}
						// Set after any successful update, whether of the image or the name.
						SPUtils.put(MineCenterActivity.this, "UPDATA_DATA", true);
					}
				}
			}

			@Override
			public void onFailure(Call<BaseBean> call, Throwable t) {
				// Failure only closes the dialog; views and stored values stay unchanged.
				cancelLoadingProgress();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Both gestures also re-request the header, so the counts refresh either way; mData is reset
	 * only on refresh.
	 */
	private void initRefreshListener() {
		refreshLayout.setReboundDuration(50);
		refreshLayout.setEnableScrollContentWhenLoaded(true);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				getData();
				queryUserVideoList(false);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				getData();
				queryUserVideoList(true);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back and im_back both go through finishActivity.
		finishActivity();
	}

	/**
	 * Finishes plainly when no row was selected or the page is the viewer's own. Otherwise it
	 * calls XiuYinApplication.finishDtailActivity, opens MusicDetailActivity for the selected
	 * row's song with state, then finishes.
	 */
	private void backToDetail() {
		if (currentSelectMusic == -1 || isMySelf) {
			finish();
		} else {
			XiuYinApplication.finishDtailActivity();
			Bundle bundle = new Bundle();
			bundle.putInt("state", state);
			bundle.putString("songId", mData.get(currentSelectMusic).getVideo_id());
			toActivity(MusicDetailActivity.class, bundle);
			finish();
		}
	}

	/**
	 * Returns true when at most SPACE_TIME ms passed since the previous call, and always records
	 * this call's time. Example: calls at 1000 and 1250 ms give 250 ≤ 300, a repeat; a third at
	 * 1600 is 350 after 1250 and passes.
	 */
	private boolean isDoubleClick() {
		boolean isDoubleClick;
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > SPACE_TIME) {
			isDoubleClick = false;
		} else {
			isDoubleClick = true;
		}
		lastClickTime = currentTime;
		return isDoubleClick;
	}

	private void finishActivity() {
		finish();
	}

	/**
	 * Orders newest first: times are parsed with TimeUtils.string2Millis, and a later time returns
	 * -1 so it sorts ahead.
	 */
	class MyComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			String time1 = ((MyVideoListBean.VideoListBean) o1).getCreate_time();
			String time2 = ((MyVideoListBean.VideoListBean) o2).getCreate_time();
			long l1 = TimeUtils.string2Millis(time1);
			long l2 = TimeUtils.string2Millis(time2);
			return l1 < l2 ? 1 : -1;
		}
	}

	/**
	 * Builds the playlist first so position is a valid player index. Then, unless the tap repeats
	 * within SPACE_TIME, it toggles pause and resume for the current song, or plays from position
	 * for any other row.
	 */
	private class MyChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
		@Override
		public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
			getPlayList();
			if (!isDoubleClick()) {
				String currentPlayMusic = (String) SPUtils.get(MineCenterActivity.this, "CURRENT_MUSIC_ID", "");
				String music_info = "MINE_CENTER_TYPE" + mData.get(position).getVideo_id();
				if (!TextUtils.isEmpty(currentPlayMusic)) {
					if (currentPlayMusic.equals(music_info)) {
						// The SongInfo at the row's own position is checked, since getPlayList
						// builds songInfoList in mData order.
						boolean currMusicIsPaused = MusicManager.isCurrMusicIsPaused(songInfoList.get(position));
						if (currMusicIsPaused) {
							MusicManager.get().resumeMusic();
						} else {
							MusicManager.get().pauseMusic();
						}
					} else {
						MusicManager.get().playMusicByIndex(position, true);
					}
				} else {
					MusicManager.get().playMusicByIndex(position, true);
				}
				controlSelectBackground(position, true);
			}
		}
	}

	/**
	 * Sets isClickItem, selects the row and opens the detail page; playback itself is not started
	 * here.
	 */
	private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
		@Override
		public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			getPlayList();
			if (!isDoubleClick()) {
				isClickItem = true;
				mCurrentClickPosition = position;
				String currentPlayMusic = (String) SPUtils.get(MineCenterActivity.this, "CURRENT_MUSIC_ID", "");
				String music_info = "MINE_CENTER_TYPE" + mData.get(position).getVideo_id();
				controlSelectBackground(position, false);
				toDetailActivity(mData.get(position).getVideo_id(), currentPlayMusic);
			}
		}
	}

	private class MusicPlayStateListener implements OnMusicStateListener {
		@Override
		public void onMusicSwitch(SongInfo songInfo) {
			// Skipped after a row click or within SPACE_TIME of a click, since isDoubleClick
			// shares lastClickTime. Otherwise the player's index becomes the selected row and its
			// type-plus-id key is stored.
			if (!isDoubleClick() && !isClickItem) {
				currentSelectMusic = MusicManager.get().getCurrPlayingIndex();
				SPUtils.put(MineCenterActivity.this, "CURRENT_MUSIC_ID", songInfo.getType() + songInfo.getSongId());
				if (mUserMusicListAdapter != null) {
					mUserMusicListAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onPlayerStart() {
			// Start redraws all rows, while pause redraws only the playing row. Both then clear
			// isClickItem, so a row click suppresses just one such redraw.
			if (!isClickItem) {
				int mCurrPlayingIndex = MusicManager.get().getCurrPlayingIndex();
				if (mUserMusicListAdapter != null) {
					mUserMusicListAdapter.notifyDataSetChanged();
				}
			}
			isClickItem = false;
		}

		@Override
		public void onPlayerPause() {
			if (!isClickItem) {
				int mCurrPlayingIndex = MusicManager.get().getCurrPlayingIndex();
				if (mUserMusicListAdapter != null) {
					mUserMusicListAdapter.notifyItemChanged(mCurrPlayingIndex);
				}
			}
			isClickItem = false;
		}

		@Override
		public void onPlayerStop() {
		}

		@Override
		public void onError(String error) {
		}

		@Override
		public void onAsyncLoading(boolean isAsyncLoadingMusic) {
		}

		@Override
		public void onPlayCompletion() {
		}
	}
}
