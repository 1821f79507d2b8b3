/*
 * Screen for creating a script: the user picks one label from a horizontal list, enters a title
 * and content, then submits. init wires the adapter and starts the label query. Its callback
 * refills mLabelList, marks the first entry selected, and sets label_id and the description. Item
 * taps move the selection and update label_id. The done button ignores rapid repeats, checks both
 * fields, then sends label_id, title and content through addScript, and the screen finishes with
 * RESULT_OK on success.
 */
package com.ralvomex.xiuyin.recording;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.recording.adapter.MusicTypeAdapter;
import com.ralvomex.xiuyin.recording.bean.LabelBean;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateJuBenActivity extends BaseActivity {

    @Bind(R.id.recycler_view_type)
    RecyclerView recycler_view_type;
    @Bind(R.id.tv_describe)
    TextView tv_describe;//描述

    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.et_content)
    EditText et_content;

    private MusicTypeAdapter mMusicTypeAdapter;
    /**
     * Index into mLabelList of the selected label; it starts at 0 to match the first entry being
     * marked selected after loading.
     */
    private int currentSelectLabel = 0;// 标签:选中的位置
    private List<LabelBean.LabelListBean> mLabelList = new ArrayList<>();
    private LinearLayoutManager mTypeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

    /**
     * Stays null until a load returns at least one label or an item is tapped; addScript sends
     * whatever it holds.
     */
    private String label_id;//标签id
    private String title;
    private String content;


    @Override
    protected int getContentLayOut() {
        return R.layout.activity_create_ju_ben;
    }

    @Override
    protected void init() {
        setTitle("创建剧本",0);
        // tv_sure and inputManager are inherited; here tv_sure becomes the done button.
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setText("完成");
        tv_sure.setTextColor(Color.parseColor("#666666"));
        mMusicTypeAdapter = new MusicTypeAdapter(R.layout.item_music_type, mLabelList);
        recycler_view_type.setLayoutManager(mTypeLayoutManager);
        recycler_view_type.setAdapter(mMusicTypeAdapter);
        // The value 1 selects the label branch in MyItemClickListener.
        mMusicTypeAdapter.setOnItemClickListener(new MyItemClickListener(1));
        // The call is asynchronous, so the list shows empty until the response arrives.
        getLabel();
        // Both clicks go to this activity's onClick, which raises the keyboard for the tapped
        // field.
        et_title.setOnClickListener(this);
        et_content.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_title:
                showSoft(et_title);
                break;
            case R.id.et_content:
                showSoft(et_content);
                break;
            case R.id.tv_sure:
                // Taps within 300 ms of the previous tap are dropped, so a fast double tap sends
                // at most one request.
                if (!isDoubleClick()) {
                    // Values are trimmed, so input made only of whitespace counts as empty and is
                    // rejected below.
                    title = et_title.getText().toString().trim();
                    content = et_content.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        SDToast.showShort("请输入标题");
                        return;
                    }
                    if (TextUtils.isEmpty(content)) {
                        SDToast.showShort("请输入内容");
                        return;
                    }
                    // label_id may still be null here if no label has loaded.
                    addScript();
                }
                break;

        }
    }

    /**
     * 查询标签
     */
    private void getLabel() {
        // Retrofit delivers these callbacks on the Android main thread, so they can update views
        // directly.
        RetrofitManager.getInstance()
                .createReq(HomeAPI.class)
                .queryAllLabel("2", 0, 20)
                .enqueue(new Callback<LabelBean>() {
                    @Override
                    public void onResponse(Call<LabelBean> call, Response<LabelBean> response) {
                        // A null body or a failed call leaves the current list and selection as
                        // they are; a failed call says so.
                        if (response.body() != null) {
                            // "0000" marks success; any other code shows the returned message
                            // instead.
                            if ("0000".equals(response.body().getReturnCode())) {
                                List<LabelBean.LabelListBean> labelList = response.body().getLabelList();
                                // Clearing and refilling keeps the same list instance that the
                                // adapter holds, so notifyDataSetChanged shows the new items.
                                mLabelList.clear();
                                mLabelList.addAll(labelList);
                                // An empty result leaves label_id and the description text
                                // unchanged.
                                if (mLabelList.size() != 0) {
                                    mLabelList.get(0).setSelect(true);
                                    tv_describe.setText("（" + mLabelList.get(0).getDescription() + "）");
                                    label_id = mLabelList.get(0).getLabel_id();
                                }
                                // Prefixes every name once, after the first entry is selected.
                                setSymbol();
                                mMusicTypeAdapter.notifyDataSetChanged();
                            } else {
                                SDToast.showShort(response.body().getReturnMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LabelBean> call, Throwable t) {
                        SDToast.showShort("网络异常");
                    }
                });

    }


    /**
     * 创建剧本
     */
    private void addScript() {
        // Both callbacks close this loading dialog before doing anything else.
        showLoadingDialog("请稍候...");
        RetrofitManager.getInstance()
                .createReq(HomeAPI.class)
                .addScript(label_id,title,content)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        cancelLoadingProgress();
                        if (response.body() != null){
                            if ("0000".equals(response.body().getReturnCode())){
                                SDToast.showShort("创建成功");
                                // Tells the caller that a script was created before the screen
                                // closes.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }else {
                                SDToast.showShort(response.body().getReturnMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        // A network failure only closes the loading dialog and shows no message.
                        cancelLoadingProgress();
                    }
                });

    }


    /**
     * Changes the names in place: "abc" becomes "#abc", and running it twice on the same items
     * would give "##abc".
     */
    private void setSymbol() {
        for (int i = 0; i < mLabelList.size(); i++) {
            String label_name = mLabelList.get(i).getLabel_name();
            mLabelList.get(i).setLabel_name("#" + label_name);
        }
    }

    /**
     * 监听点击事件
     */
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        private int what;

        public MyItemClickListener(int what) {
            this.what = what;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only case 1 is handled; any other value does nothing.
            switch (what) {
                case 1:
                    // Tapping the label that is already selected skips the refresh, but label_id
                    // is still set from it below.
                    if (currentSelectLabel != position) {
                        //如果点击的position和记录的position不相等,表示选中项发生变化
                        //设置原来位置的select属性为false
                        mLabelList.get(currentSelectLabel).setSelect(false);
                        //设置position的select属性为true
                        mLabelList.get(position).setSelect(true);
                        mMusicTypeAdapter.notifyDataSetChanged();
                        tv_describe.setText("（" + mLabelList.get(position).getDescription()+"）");
                    }
                    //记录一下新选中的位置
                    currentSelectLabel = position;
                    label_id = mLabelList.get(position).getLabel_id();
                    break;
            }
        }
    }


    /**
     * Makes the field focusable and focused first, because showSoftInput only opens the keyboard
     * for a focused view.
     */
    private void showSoft(EditText editText) {
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();
        inputManager.showSoftInput(editText, 0);
    }

    private long lastClickTime = 0;
    private final int SPACE_TIME = 300;

    /**
     * Returns true when 300 ms or less has passed since the last call, and records the time on
     * every call. For example, taps at 1000 and 1250 ms differ by 250, which is not over 300, so
     * the second tap counts as a double click.
     */
    private boolean isDoubleClick() {
        boolean flag;
        long currentTime = System.currentTimeMillis();
        flag = !(currentTime - lastClickTime > SPACE_TIME);
        lastClickTime = currentTime;
        return flag;
    }


}
