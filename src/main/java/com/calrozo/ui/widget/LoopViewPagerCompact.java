/*
 * A ViewPager that advances its pages on a timer and shares touch handling with any RecyclerView
 * ancestor. onAttachedToWindow or startAutoLoop posts a Runnable that moves to the next page every
 * 5000 ms, wrapping to the first, when setCount gave more than one page; the Runnable reposts
 * itself only while autoLoop is true. Touch dispatch asks RecyclerView ancestors not to intercept
 * on down, lets them intercept again on up, and releases the gesture on moves steeper than 45
 * degrees from the start point.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动轮播的ViewPager，用于RecyclerView中。
 */
public class LoopViewPagerCompact extends ViewPager {

    public LoopViewPagerCompact(Context context) {
        super(context);
    }

    public LoopViewPagerCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoLoop() {
        // Removing before posting keeps a single pending loop. startAutoLoop does not set
        // autoLoop, so after a detach the posted run neither advances nor reposts.
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, 5000);
    }

    /**
     * 根据滑动方向决定是否允许父级RecyclerView拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View parentView = this;
                // Walks every ancestor up to the root and sends the request to each RecyclerView
                // found along the way.
                while (parentView.getParent() != null && parentView.getParent() instanceof ViewGroup) {
                    if (parentView.getParent() instanceof RecyclerView) {
                        parentView.getParent().requestDisallowInterceptTouchEvent(true);
                        parentView = (View) parentView.getParent();
                    } else {
                        parentView = (View) parentView.getParent();
                    }
                }

                // Raw screen coordinates; ACTION_UP resets them to -1, which means no start point.
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                parentView = this;
                while (parentView.getParent() != null && parentView.getParent() instanceof ViewGroup) {
                    if (parentView.getParent() instanceof RecyclerView) {
                        parentView.getParent().requestDisallowInterceptTouchEvent(false);
                        parentView = (View) parentView.getParent();
                    } else {
                        parentView = (View) parentView.getParent();
                    }
                }

                startX = -1;
                startY = -1;

                break;
            case MotionEvent.ACTION_MOVE:

                currentX = (int) ev.getRawX();
                currentY = (int) ev.getRawY();

                // A move without a recorded down becomes the start point and claims the ancestors;
                // the angle check waits for the next move.
                if (startX == -1 && startY == -1) {
                    startX = currentX;
                    startY = currentY;

                    parentView = this;

                    while (parentView.getParent() != null && parentView.getParent() instanceof ViewGroup) {
                        if (parentView.getParent() instanceof RecyclerView) {
                            parentView.getParent().requestDisallowInterceptTouchEvent(true);
                            parentView = (View) parentView.getParent();
                        } else {
                            parentView = (View) parentView.getParent();
                        }
                    }

                    break;
                }

                // The drag angle from the start point. dx 20, dy 20 gives exactly π/4, which is
                // not greater, so the RecyclerView stays blocked. dx 0 with nonzero dy gives π/2
                // and releases it. 0/0 gives NaN and changes nothing.
                double atan = Math.atan((double) (currentY - startY) / (double) (currentX - startX));

                if (Math.abs(atan) > Math.PI / 4.0d) {
                    parentView = this;
                    while (parentView.getParent() != null && parentView.getParent() instanceof ViewGroup) {
                        if (parentView.getParent() instanceof RecyclerView) {
                            parentView.getParent().requestDisallowInterceptTouchEvent(false);
                            parentView = (View) parentView.getParent();
                        } else {
                            parentView = (View) parentView.getParent();
                        }
                    }
                }

                break;
        }
        // The event always goes on to ViewPager, which keeps its own paging behavior.
        return super.dispatchTouchEvent(ev);
    }

    int currentX;
    int currentY;
    /**
     * -1 for both coordinates means no drag has a start point yet.
     */
    int startX = -1;
    int startY = -1;

    @Override
    protected void onAttachedToWindow() {
        // Re-arms the loop and sets autoLoop, so a pager that was detached and attached again
        // resumes advancing.
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, 5000);
        autoLoop = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // With autoLoop false, a run that is already executing does not repost, and
        // removeCallbacks drops the pending one.
        autoLoop = false;
        handler.removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This only delegates; all touch decisions happen in dispatchTouchEvent.
        return super.onTouchEvent(ev);
    }

    // 控制自动轮播的布尔值
    private boolean autoLoop = true;

    /**
     * Stays 0 until setCount is called, so the pager does not advance; it should match the number
     * of pages.
     */
    private int count = 0;

    private Runnable loopRunnable = new Runnable() {

        @Override
        public void run() {
            // 如果自动循环。
            if (autoLoop && count != 0 && count != 1) {
                // With count 2, the pager goes from page 0 to page 1 with animation; on the next
                // run index 2 is greater than 1, so it jumps back to 0 without animation.
                int index = getCurrentItem() + 1;
                if (index > count - 1) {
                    setCurrentItem(0, false);
                } else {
                    setCurrentItem(index, true);
                }
            }
            // Reposting only while autoLoop is true ends the chain after a detach, until
            // onAttachedToWindow runs again.
            if (autoLoop) {
                handler.postDelayed(this, 5000);
            }
        }
    };

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Used only for posting the loop Runnable on the Looper of the thread that created the view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
