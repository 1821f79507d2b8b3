/*
 * Lets each row of a RecyclerView be dragged left to uncover a right-hand menu up to 50 dp wide,
 * then settles the row open or closed when the finger lifts. On DOWN, onTouchEvent takes the row's
 * content view, adapter position and menu from its view holder. MOVE shifts the content with
 * scrollBy, and UP starts a Scroller run whose frames computeScroll applies to the content view.
 * The status field moves through CLOSE, OPENING, OPEN and CLOSING, and computeScroll turns a
 * moving state into its resting state once the Scroller ends. Rows must be BaseViewHolder items
 * holding rl_content and ll_right_menu views.
 */
package com.ralvomex.xiuyin.mine.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.util.MyUtils;

public class DeleteRecyclerView extends RecyclerView {

    /**
     * These values are only ever compared with ==, so OPEN being 3 and OPENING being 2 carries no
     * meaning.
     */
    public static final int CLOSE = 0;//菜单是关闭的
    public static final int CLOSING = 1;//菜单正在关闭，过程
    public static final int OPEN = 3;//菜单达到最大值并占满为打开状态
    public static final int OPENING = 2;//菜单正在打开，过程

    /**
     * In pixels per second, to match computeCurrentVelocity(1000) in ACTION_UP; a horizontal fling
     * at or above this speed picks the side whatever the distance dragged.
     */
    public static final int VELOCITY = 100;//速度
    public static final int DEFAULT_TIME = 200;//显示删除的默认动画时间

    private int status = CLOSE;//菜单的状态，可能是打开动画过程，关闭动画过程，还有关闭和开放状态
    /**
     * Set on a MOVE where horizontal travel is larger, and reset on UP after the tap check;
     * isVerMoving instead follows the RecyclerView's own drag state in onScrollStateChanged.
     */
    private boolean isHorMoving = false;//是否左右移动
    private boolean isVerMoving = false;//是否上下移动
    /**
     * Lets computeScroll settle status only once, on the first call after a Scroller run ends, and
     * not on every later redraw.
     */
    private boolean isStartScroll = false;//是否开始滚动

    private Context mContext;
    private Scroller mScroller;//干活的
    private int mLastX;
    private int mLastY;
    /**
     * 50 dp in pixels: the content view's scrollX when the menu is fully open.
     */
    private int mMaxLength;
    /**
     * These three and mPosition are taken on a DOWN while CLOSE and then reused by the rest of the
     * gesture and by the close-from-OPEN branch.
     */
    private View mContentView;
    private int mPosition;//位置
    private LinearLayout mDeleteView;
    private VelocityTracker mVelocityTracker;//拿到速度用来判断
    private OnItemClickListener mListener;

    public DeleteRecyclerView(Context context) {
        this(context, null);
    }

    public DeleteRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // A linear interpolator keeps the settle animation at constant speed over its DEFAULT_TIME
        // milliseconds.
        mScroller = new Scroller(mContext, new LinearInterpolator());
        mMaxLength = MyUtils.dip2px(context, 50);
        // One tracker serves every gesture while the view is attached. It is released in
        // onDetachedFromWindow and obtained again in onAttachedToWindow.
        mVelocityTracker = VelocityTracker.obtain();//速度的获取
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every event is added before the switch so that the velocity computed on UP covers all
        // the moves of this gesture.
        mVelocityTracker.addMovement(e);//记录触摸事件
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN://监听DOWN，因为我们要获取用户按下的子项，所以可以直接获取就好
                if (status == CLOSE) {
                    View v = findChildViewUnder(x, y);
                    if (v == null) return false;
                    BaseViewHolder viewHolder = (BaseViewHolder) getChildViewHolder(v);
                    mContentView = viewHolder.getView(R.id.rl_content);
                    mPosition = viewHolder.getAdapterPosition();
                    mDeleteView = viewHolder.getView(R.id.ll_right_menu);
                    // Each DOWN on a closed row replaces the menu's listener; a menu tap snaps the
                    // content back with no animation and sets CLOSE before the callback, so the
                    // adapter can remove the row at once.
                    mDeleteView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContentView.scrollTo(0, 0);//内容复原
                            status = CLOSE;
                            if(mListener != null) mListener.onDeleteClick(mPosition);//删除回调
                        }
                    });
                } else if (status == OPEN) {//已打开，滚动关闭
                    // From a fully open row (scrollX = mMaxLength) this scrolls back to 0. Status
                    // stays CLOSING until computeScroll's completion step sets CLOSE, so a DOWN
                    // during the animation is ignored. Returning false drops the rest of this
                    // gesture.
                    mScroller.startScroll(mContentView.getScrollX(), 0, -mMaxLength, 0, DEFAULT_TIME);
                    isStartScroll = true;
                    invalidate();
                    status = CLOSING;
                    return false;
                } else return false;//正在动画中，不处理
                break;
            case MotionEvent.ACTION_UP://松开时候
                // A tap only counts when there was neither a horizontal drag nor a vertical list
                // drag in this gesture.
                if(!isHorMoving && !isVerMoving && mListener != null) mListener.onItemClick(mContentView,mPosition);

                isHorMoving = false;//判断完了就重置
                mVelocityTracker.computeCurrentVelocity(1000);//计算速度,表示1000毫秒内滑过的像素数
                float xVelocity = mVelocityTracker.getXVelocity();
                float yVelocity = mVelocityTracker.getYVelocity();
                int upScrollX = mContentView.getScrollX();

                int dx = 0;
                // Example: xVelocity -300 and yVelocity 50 is a leftward fling, so the row opens
                // with dx = mMaxLength - upScrollX; +300 would close it with dx = -upScrollX.
                if (Math.abs(xVelocity) > Math.abs(yVelocity) && Math.abs(xVelocity) >= VELOCITY) {//x方向速度快
                    if (xVelocity >= VELOCITY) {//关闭
                        dx = -upScrollX;
                        status = CLOSING;
                        mListener.onDeleteViewState(mPosition,dx,false,true,false);
                    } else if(xVelocity <= -VELOCITY){//打开
                        dx = mMaxLength - upScrollX;
                        status = OPENING;
                        mListener.onDeleteViewState(mPosition,dx,true,false,true);
                    }
                } else {//x方向速度不够，就要计算有没有达到最大值的一半
                    // Example with mMaxLength 100 px: upScrollX 60 is at least 50, so the row
                    // opens with dx 40; upScrollX 30 closes it with dx -30.
                    if (upScrollX >= mMaxLength / 2) {//当前滑动距离超过了最大值的一半，展开
                        dx = mMaxLength - upScrollX;
                        status = OPENING;
                        mListener.onDeleteViewState(mPosition,dx,true,false,true);
                    } else {//关闭
                        dx = -upScrollX;
                        status = CLOSING;
                        mListener.onDeleteViewState(mPosition,dx,false,true,false);
                    }
                }
                // This runs even when dx is 0; isStartScroll still lets computeScroll move status
                // to its resting state.
                mScroller.startScroll(upScrollX, 0, dx, 0, DEFAULT_TIME);//滚动
                isStartScroll = true;
                invalidate();
                // The tracker is shared by all gestures, so clearing it keeps this gesture's
                // samples out of the next one.
                mVelocityTracker.clear();//清除速度
                break;
            case MotionEvent.ACTION_MOVE://滑动
                // Positive when the finger moves left, which raises scrollX and uncovers the menu.
                dx = mLastX - x;
                int dy = mLastY - y;
                upScrollX = mContentView.getScrollX();

                // Moves that are mostly vertical skip this block and reach super, so the list
                // itself scrolls.
                if (Math.abs(dx) > Math.abs(dy)) {//水平滑动分发
                    mListener.onDeleteViewState(mPosition,upScrollX,upScrollX + dx >= mMaxLength,
                            upScrollX + dx <= 0,dx > 0);
                    isHorMoving = true;
                    // scrollX stays within 0..mMaxLength; e.g. upScrollX 90 plus dx 20 gives 110,
                    // so the content is pinned at 100. Returning true keeps super from scrolling
                    // the list too.
                    if (upScrollX + dx >= mMaxLength) {//到头了，最右边
                        mContentView.scrollTo(mMaxLength, 0);
                        mListener.onDeleteViewState(mPosition,upScrollX,true,false,dx > 0);
                        return true;
                    } else if (upScrollX + dx <= 0) {
                        mContentView.scrollTo(0, 0);
                        mListener.onDeleteViewState(mPosition,upScrollX,false,true,dx > 0);
                        return true;
                    }
                    mContentView.scrollBy(dx, 0);
                }
                break;
        }

        mLastX = x;
        mLastY = y;
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        //这个方法父类空实现，自己实现方法逻辑
        if (mScroller.computeScrollOffset()) {
            // Each pass applies the Scroller's position and invalidates, which asks for another
            // computeScroll until the run ends.
            mContentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }else if (isStartScroll) {//如果是正在开始滚动的也就是有动画的滚动
            isStartScroll = false;
            if (status == CLOSING) {
                status = CLOSE;//动画完毕关闭状态
            }
            if (status == OPENING) {
                status = OPEN;//动画完毕打开状态
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
    }

    @Override
    protected void onDetachedFromWindow() {
        mVelocityTracker.recycle();//回收管理
        mVelocityTracker = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Marks a vertical list drag so the following UP is not reported as an item tap.
        if (state == SCROLL_STATE_DRAGGING) {//拖动状态，等于1
            isVerMoving = true;
        } else { //其它状态
            isVerMoving = false;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
