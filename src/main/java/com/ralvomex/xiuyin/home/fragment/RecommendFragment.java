/*
 * Shows a scrollable strip of labels and swaps a matching child fragment into rl_content. getLabel
 * fetches labels on init and again whenever the network-change listener fires. A successful reply
 * gets a local "推荐" entry with an empty id at slot 0 and fills the parallel name and id lists,
 * then initIndicator rebuilds the strip and shows slot 0. Tapping a label or its mark slides the
 * white chooseView there, and only when the slide ends do currentSelect and currentTextView move
 * and showView run. Slot 0 shows the recommend child, and every other slot shares one music
 * fragment fed that slot's id.
 */
package com.ralvomex.xiuyin.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ralvomex.xiuyin.BaseFragment;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.recording.bean.LabelBean;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.view.menu.ResideMenu;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 推荐音乐界面
 */
public class RecommendFragment extends BaseFragment {

    /**
     * Bound from the layout by the view binder; init also hands it to the activity's left menu as
     * an ignored view.
     */
    @Bind(R.id.hs_indicator)
    HorizontalScrollView hs_indicator;
    private Context mContext;
    /**
     * Parallel to mIdList: index i of both lists belongs to the same slot, and slot 0 is the
     * locally added entry.
     */
    private List<String> mLabelList = new ArrayList<>();
    /**
     * Label ids passed to the music fragment by showView; slot 0's id is the empty string.
     */
    private List<String> mIdList = new ArrayList<>();
    /**
     * Index of the slot the marker rests on; changed only when a slide finishes or the strip is
     * rebuilt.
     */
    private int currentSelect = 0;
    /**
     * Label drawn as selected (white, bold, scaled to 1.1); during a slide it still points to the
     * old label.
     */
    private TextView currentTextView;
    /**
     * White marker whose layout stays on slot 0's big mark; translate animations with fill-after
     * draw it over other slots.
     */
    private View chooseView;
    /**
     * Measured pixel width of slot 0's text, used as the width of every slot when placing marks.
     */
    private int textPaintWidth;
    private int textMargin;
    /**
     * Pixel step between neighbouring slots, textMargin + textPaintWidth; slides move the marker
     * by multiples of it.
     */
    private int indicatorSpace;
    /**
     * A quarter of indicatorSpace: the gap between a big mark and each of the three small ticks
     * after it.
     */
    private int space;
    /**
     * False while a slide runs, so LabelClickListener ignores taps until it ends.
     */
    private boolean animationEnd = true;
    private FragmentTransaction mFragmentTransaction;
    /**
     * Child fragment now visible in rl_content; showView hides it before showing the next one.
     */
    private Fragment currentFragment;
    private HomeMusicFragment homeMusicFragment;
    private ChildRecommendFragment childRecommendFragment;
    private ResideMenu leftMenu;

    /**
     * Stores labelId in the arguments under the key "label_id".
     */
    public static Fragment newInstance(String labelId){
        Bundle bundle = new Bundle();
        RecommendFragment recommendFragment = new RecommendFragment();
        bundle.putString("label_id",labelId);
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

    @Override
    protected void init() {
        // Loads labels now and again each time the listener set below fires, so a failed load gets
        // another try.
        getLabel();
        setOnNetWorkChangeListener(new OnNetWorkChangeListener() {
            @Override
            public void onNetWorkChange() {
                getLabel();
            }
        });
        // getActivity() is null once the fragment is detached; otherwise the cast assumes the host
        // is MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        if(mainActivity != null){
            leftMenu = mainActivity.getLeftMenu();
            leftMenu.addIgnoredView(hs_indicator);
        }

    }

    @Override
    protected int getContentLayOut() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * 获取分类标签
     */
    private void getLabel(){
        // Asynchronous call: the strip is built only in onResponse, after a reply arrives.
        RetrofitManager.getInstance().createReq(HomeAPI.class).queryAllLabel("2",0,20).enqueue(new Callback<LabelBean>() {
            @Override
            public void onResponse(Call<LabelBean> call, Response<LabelBean> response) {
                // A reply that comes after the fragment left its activity is dropped.
                if(response.body() != null && isAdded()){
                    // Only return code "0000" counts as success; any other code leaves the lists
                    // and the strip as they were.
                    if("0000".equals(response.body().getReturnCode())){
                        final List<LabelBean.LabelListBean> labelList = response.body().getLabelList();
                        if(labelList != null){
                            // Inserted at index 0 of the received list, so the k-th server label
                            // (counting from 0) ends up in slot k + 1.
                            LabelBean.LabelListBean labelListBean = new LabelBean.LabelListBean();
                            labelListBean.setLabel_id("");
                            labelListBean.setLabel_name("推荐");
                            labelList.add(0,labelListBean);
                            // Cleared before refilling so a second reply replaces the slots
                            // instead of appending to them.
                            mLabelList.clear();
                            mIdList.clear();
                            for(int i = 0 ; i < labelList.size() ; i++){
                                mLabelList.add(labelList.get(i).getLabel_name());
                                mIdList.add(labelList.get(i).getLabel_id());
                            }
                            initIndicator();
                        }
                    }
                }
            }

            // Failures are ignored; the previous strip stays and the next network change calls
            // getLabel again.
            @Override
            public void onFailure(Call<LabelBean> call, Throwable t) {
            }
        });
    }


    /**
     * 初始化标签数据
     */
    private void initIndicator(){
        // Drops the old strip first, since a HorizontalScrollView accepts only one direct child
        // and the rebuild adds a new one.
        hs_indicator.removeAllViews();
        chooseView = new View(mContext);
        chooseView.setBackgroundColor(Color.parseColor("#ffffff"));
        // A 30 dp gap placed left of every label through textParams.
        textMargin = MyUtils.dip2px(mContext,30);
        // One params object shared by all label TextViews.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = textMargin;
        // Vertical stack: the row of labels on top, the mark track below it.
        LinearLayout hsLayout = new LinearLayout(mContext);
        hsLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.topMargin = MyUtils.dip2px(mContext,2);
        // Track whose children are placed only by left margins computed from the slot index.
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(indicatorParams);
        for(int i = 0 ; i < mLabelList.size() ; i++){
            TextView textView = new TextView(mContext);
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#bbbaba"));
            textView.setText(mLabelList.get(i));
            textView.setLayoutParams(textParams);
            textView.setOnClickListener(new LabelClickListener(i,textView));
            linearLayout.addView(textView);
            if(i == 0){
                TextPaint textPaint = textView.getPaint();
                // Only the first label is measured. Example: with textMargin 90 px and a 78 px
                // wide first label, indicatorSpace is 168 and space is 42.
                textPaintWidth = (int) textPaint.measureText(mLabelList.get(i));
                indicatorSpace = textMargin + textPaintWidth;
                space = indicatorSpace / 4;
                currentTextView = textView;
                currentTextView.setTextColor(Color.parseColor("#ffffff"));
                textPaint.setFakeBoldText(true);
                // Enlarges the first label to 1.1 at once, matching the state a tap leaves after
                // its animation.
                toBigAnimationNoTime(currentTextView);
            }
            // Big mark for slot i sits at textMargin + (textPaintWidth + textMargin) * i +
            // textPaintWidth / 2, the centre of label i if every label were textPaintWidth wide;
            // with the numbers above, slot 2 is at 90 + 336 + 39 = 465 px.
            RelativeLayout.LayoutParams bigIndicatorParams = new RelativeLayout.LayoutParams(MyUtils.dip2px(mContext,1),MyUtils.dip2px(mContext,8));
            bigIndicatorParams.leftMargin = textMargin + (textPaintWidth + textMargin) * i + (textPaintWidth / 2);
            if(i == mLabelList.size() - 1){
                // Leaves textMargin of room in the track after the last mark.
                bigIndicatorParams.rightMargin = textMargin;
            }
            // Three 3 dp ticks at space, 2 * space and 3 * space right of the big mark: 507, 549
            // and 591 px for slot 2, leading to slot 3's mark at 633 px (465 + 168).
            RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(MyUtils.dip2px(mContext,1),MyUtils.dip2px(mContext,3));
            firstParams.leftMargin = textMargin + (textPaintWidth + textMargin) * i + (textPaintWidth / 2) + space;
            RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(MyUtils.dip2px(mContext,1),MyUtils.dip2px(mContext,3));
            secondParams.leftMargin = textMargin + (textPaintWidth + textMargin) * i + (textPaintWidth / 2) + space * 2;
            RelativeLayout.LayoutParams thirdParams = new RelativeLayout.LayoutParams(MyUtils.dip2px(mContext,1),MyUtils.dip2px(mContext,3));
            thirdParams.leftMargin = textMargin + (textPaintWidth + textMargin) * i + (textPaintWidth / 2) + space * 3;
            View bigView = new View(mContext);
            bigView.setBackgroundColor(Color.parseColor("#aaaaaa"));
            bigView.setLayoutParams(bigIndicatorParams);
            View firstView = new View(mContext);
            firstView.setBackgroundColor(Color.parseColor("#aaaaaa"));
            firstView.setLayoutParams(firstParams);
            View secondView = new View(mContext);
            secondView.setBackgroundColor(Color.parseColor("#aaaaaa"));
            secondView.setLayoutParams(secondParams);
            View thirdView = new View(mContext);
            thirdView.setBackgroundColor(Color.parseColor("#aaaaaa"));
            thirdView.setLayoutParams(thirdParams);
            // The big mark reacts to taps exactly like its label, with the same slot index.
            bigView.setOnClickListener(new LabelClickListener(i,textView));
            relativeLayout.addView(bigView);
            // Ticks go only between marks, so none follow the last slot.
            if(i != mLabelList.size() - 1){
                relativeLayout.addView(firstView);
                relativeLayout.addView(secondView);
                relativeLayout.addView(thirdView);
            }
            if(i == 0){
                // chooseView reuses slot 0's params, so it lies on slot 0's big mark; added after
                // that mark, it draws over it.
                chooseView.setLayoutParams(bigIndicatorParams);
                relativeLayout.addView(chooseView);
            }
        }
        hsLayout.addView(linearLayout);
        hsLayout.addView(relativeLayout);
        hs_indicator.addView(hsLayout);
        // The new strip starts on slot 0, and so does the selection.
        currentSelect = 0;
        // Shows the recommend child for the rebuilt strip, hiding whatever child was visible.
        showView(0);
    }

    /**
     * One instance per label and per big mark, holding the slot index and that slot's label.
     */
    private class LabelClickListener implements View.OnClickListener{

        private int mIndex;
        private TextView chooseTextView;

        public LabelClickListener(int index,TextView textView) {
            this.mIndex = index;
            this.chooseTextView = textView;
        }

        @Override
        public void onClick(View v) {
            // Ignores taps during a slide and taps on the slot already selected.
            if(animationEnd && currentSelect != mIndex){
                // Start offset of the slide, in pixels relative to chooseView's laid-out position
                // at slot 0: the selected slot's distance from slot 0, as the end offset below.
                final int currentX;
                // Both branches give indicatorSpace * currentSelect, since that product is 0 for
                // slot 0.
                if(currentSelect == 0){
                    currentX = 0;
                }else{
                    currentX = indicatorSpace * currentSelect;
                }
                // The tapped label turns white, bold and starts growing right away; the old label
                // is reset when the slide starts.
                chooseTextView.setTextColor(Color.parseColor("#ffffff"));
                chooseTextView.getPaint().setFakeBoldText(true);
                toBigAnimation(chooseTextView);
                // Fill-after keeps the marker drawn at the end offset while its layout stays at
                // slot 0, which is why both offsets count from slot 0; from slot 1 to slot 3 with
                // indicatorSpace 168 it slides from 168 to 504 px.
                TranslateAnimation translateAnimation = new TranslateAnimation(currentX,indicatorSpace * mIndex,0,0);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animationEnd = false;
                        currentTextView.setTextColor(Color.parseColor("#bbbaba"));
                        currentTextView.getPaint().setFakeBoldText(false);
                        // currentTextView is still the old label here, so this shrinks that label
                        // back to 1.0.
                        toLittleAnimation();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animationEnd = true;
                        // Raises the marker above the marks and ticks added after it.
                        chooseView.bringToFront();
                        // Must come before showView, which reads the label id through
                        // currentSelect rather than its index argument.
                        currentSelect = mIndex;
                        currentTextView = chooseTextView;
                        showView(mIndex);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                chooseView.startAnimation(translateAnimation);
            }
        }
    }

    /**
     * 放大动画
     */
    private void toBigAnimation(TextView chooseTextView){
        // Scales from 1 to 1.1 around the view's centre over 500 ms; fill-after keeps it enlarged
        // until toLittleAnimation reverses it.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f,1.1f,1f,1.1f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        chooseTextView.startAnimation(scaleAnimation);
    }

    /**
     * Same scale with zero duration, so the initial selection appears already enlarged.
     */
    private void toBigAnimationNoTime(TextView chooseTextView){
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f,1.1f,1f,1.1f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(0);
        scaleAnimation.setFillAfter(true);
        chooseTextView.startAnimation(scaleAnimation);
    }

    /**
     * 缩小动画
     */
    private void toLittleAnimation(){
        // Reverses toBigAnimation on currentTextView, from 1.1 back to 1 over 500 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f,1f,1.1f,1f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        currentTextView.startAnimation(scaleAnimation);
    }

    /**
     * Hides the visible child and shows the one for index in one transaction. Each child is
     * created and added once: slot 0 gets the recommend child, and all other slots share one
     * HomeMusicFragment, created with the selected id and later given new ids through refreshData.
     */
    private void showView(int index){
        mFragmentTransaction = getFragmentManager().beginTransaction();
        if (currentFragment != null) {
            mFragmentTransaction.hide(currentFragment);
        }
        switch (index){
            case 0:
                if(childRecommendFragment == null){
                    childRecommendFragment = (ChildRecommendFragment) ChildRecommendFragment.newInstance("");
                    mFragmentTransaction.add(R.id.rl_content,childRecommendFragment);
                }
                currentFragment = childRecommendFragment;
                break;
            default:
                if(homeMusicFragment == null){
                    homeMusicFragment = (HomeMusicFragment) HomeMusicFragment.newInstance(mIdList.get(currentSelect));
                    mFragmentTransaction.add(R.id.rl_content,homeMusicFragment);
                }else{
                    homeMusicFragment.refreshData(mIdList.get(currentSelect));
                }
                currentFragment = homeMusicFragment;
                break;
        }
        // Shown after the add and hide above, so the switch appears as one step when the
        // transaction runs.
        mFragmentTransaction.show(currentFragment);
        // commitAllowingStateLoss does not throw if the activity has already saved its state; the
        // change may then be lost on restore.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Null until a slot other than 0 has been shown.
     */
    public HomeMusicFragment getHomeMusicFragment() {
        return homeMusicFragment;
    }

    /**
     * Null until the strip has been built once.
     */
    public ChildRecommendFragment getChildRecommendFragment() {
        return childRecommendFragment;
    }

    /**
     * Grows view's touch area by the given pixel amounts through a TouchDelegate on its parent:
     * top and left move outward by subtracting, bottom and right by adding.
     */
    public static void expandViewTouchDelegate(final View view, final int top,
                                               final int bottom, final int left, final int right) {

        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // Runs later, from the parent's message queue, so getHitRect gives the laid-out
                // bounds in the parent's coordinates.
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                // A parent holds a single touch delegate, so a later call for another child of the
                // same parent replaces this one.
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }


}
