/*
 * Slides a caller-supplied panel up from the bottom of an Activity window over a full-screen
 * overlay, and slides it back down. The constructor inflates the overlay against the window's
 * decor view without attaching it. Callers fill the bottom container with addContentView; show
 * attaches the overlay and starts a 500 ms slide-in, and hide runs a 400 ms slide-out, after which
 * the overlay is detached. delete detaches at once. A tap on the outer area goes to hide or to an
 * OnClickOutSideListener, and an OnAnimationListener hears only the end of the slide-in.
 */
package com.ralvomex.xiuyin.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvomex.xiuyin.R;

public class BottomDialog implements View.OnClickListener{
	
	private Context mContext;
	private ViewGroup decorView;
	private ViewGroup rootView; 				//layout_alertview
	private TextView tv_cancel;
	private View outmost_container;
	private FrameLayout.LayoutParams params;
	private ViewGroup contentContainer; 		//content_container
	/**
	 * True from show until hide or delete, not just while the panel is fully visible; hide uses it
	 * to skip a second slide-out.
	 */
	private boolean isShown = false;
	
	private OnClickOutSideListener onClickOutSideListener;
	
	/**
	 * The context must be an Activity, because initView casts it to reach the window's decor view.
	 */
	public BottomDialog(Context context) {
		this.mContext = context;
		
		params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
		
		initView();
	}

	/**
	 * @Title: initView
	 * @Description: 把 BottomDialog 放到一个布局里
	 */
	private void initView() {
		LayoutInflater inflate = LayoutInflater.from(mContext);

 		decorView = (ViewGroup) ((Activity)mContext).getWindow().getDecorView();
		// Passing decorView with attachToRoot false only gives the inflater a parent for layout
		// params; show does the attaching.
		rootView = (ViewGroup) inflate.inflate(R.layout.layout_alertview, decorView, false); 
		
		FrameLayout.LayoutParams layoutParams_rootView = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
		
		rootView.setLayoutParams(layoutParams_rootView);
		
		// The content container fills the width, wraps its content in height and sits at the
		// bottom of the full-screen overlay, which is what keeps the panel at the screen's lower
		// edge.
		contentContainer = rootView.findViewById(R.id.content_container); 
		
		outmost_container = rootView.findViewById(R.id.outmost_container);
		outmost_container.setOnClickListener(this);
		
		// Giving the panel its own click listener makes it consume taps, so taps inside it don't
		// reach outmost_container and close the dialog; onClick ignores its id.
		contentContainer.setOnClickListener(this);
		contentContainer.setLayoutParams(params);
	}
	
	/**
	 * @Title: show
	 * @Description:  而且要有过渡效果
	 * @param
	 */
	public void show() {
		// rootView must not already have a parent here, so after hide call show again only once
		// the slide-out has finished and removed it.
		decorView.addView(rootView);
		inAnimation(contentContainer);
		isShown = true;
	}
	
	/**
	 * @Title: hide
	 * @Description: 带动画地隐藏
	 * @param
	 */
	public void hide() {
		if (!isShown) {//已经消失了
			return;
		} else {//显示着
			// The flag is cleared before the 400 ms slide-out, so a second hide() during the
			// animation returns at once instead of starting another one.
			isShown = false;
			outAnimation(contentContainer);
		}
		
	}
	
	/**
	 * @Title: delete
	 * @Description: 简单粗暴地消失
	 * @param
	 */
	public void delete() {
        decorView.removeView(rootView);
        isShown = false;
    }
	
	/**
	 * @Title: inAnimation
	 * @Description: 底部弹出的动画
	 * @param  
	 */
	private void inAnimation(View view) {
        AnimationSet set = new AnimationSet(true);

		//相对自身高度，Y 从 1（完全在下方）移到 0（原位）
		TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);

        set.addAnimation(trans);
        set.setDuration(500);
        view.startAnimation(set);
        
        // Setting the listener after startAnimation still works, because the animation first runs
        // on the next draw.
        set.setAnimationListener(new MyInAnimationListener()); 
	}
	
	public interface OnAnimationListener {
		void onStart();
		void onEnd();
		void onRepeat();
	}
	
	/**
	 * Only the end of the slide-in is forwarded; the outer listener's onStart and onRepeat are
	 * never called from here.
	 */
	private class MyInAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (onAnimationListener != null) {
				onAnimationListener.onEnd();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}
	
	/**
	 * @Title: outAnimation
	 * @Description: 向底部收回的动画，结束后移除布局
	 * @param  
	 */
	private void outAnimation(View view) {
		AnimationSet set = new AnimationSet(true);
		

        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);

        set.addAnimation(trans);
        set.setDuration(400);
        
        view.startAnimation(set);
        
        set.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation paramAnimation) {
            }

            public void onAnimationEnd(Animation paramAnimation) {
                // The removal is posted to run after the animation callback returns, rather than
                // removing the view from inside it.
                new Handler().post(new Runnable() {
                    public void run() {
                        decorView.removeView(rootView);
                    }
                });
            }

            public void onAnimationRepeat(Animation paramAnimation) {
            }
        });
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case  R.id.outmost_container:
		// Outside taps and cancel share one path. A listener, once set, replaces hide(), so it
		// must close the dialog itself.
		case  R.id.tv_cancel:
			if (onClickOutSideListener == null) {
				hide();
			} else {
				onClickOutSideListener.onClick();
			}
			
			break;
		}
	}
	
	public interface OnClickOutSideListener {
		void onClick();
	}
	
	
	/**
	 * @Title: isShown
	 * @Description: 是否处在显示状态
	 * @param
	 */
	public boolean isShown() {
		return isShown;
	}
	
	/**
	 * @Title: addContentView
	 * @Description: 就是把自己的布局添加到底部列表,相当于一个筒子
	 * @param
	 */
	public void addContentView(View view) {
		contentContainer.addView(view);
	}
	
	/**
	 * @Title: setOnClickOutSideListener
	 * @Description: 设置点击外部区域的监听
	 * @param
	 */
	public void setOnClickOutSideListener(OnClickOutSideListener listener) {
		this.onClickOutSideListener = listener;
	}
	/** 开始方法监听 结束方法监听  以及重复执行*/
	private OnAnimationListener onAnimationListener;
	public void setOnAnimationListener(OnAnimationListener listener) {
		this.onAnimationListener = listener;
	}
	 
}
