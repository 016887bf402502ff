/*
 * A ViewPager that advances its pages on a timer and negotiates touch handling with any ListView
 * ancestor. While attached, a Runnable posted to the handler every 5000 ms moves to the next page
 * and wraps to the first without animation, but only after setCount has supplied a count above 1.
 * Touch dispatch asks ListView ancestors not to intercept on down and allows interception again on
 * up. During a move it hands the gesture back when the drag from the start point is steeper than
 * 45 degrees.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 自动轮播的ViewPager，用于ListView中。
 */
@Deprecated
public class LoopViewPager extends ViewPager {

    int currentX;

    int currentY;

    /**
     * A start of -1 for both coordinates means no start point is recorded. ACTION_UP resets both
     * to -1.
     */
    int startX = -1;

    int startY = -1;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View parentView = this;
                // The loop walks every ancestor up to the root, so each ListView in the chain gets
                // the request; both branches step to the parent, and only the ListView branch
                // sends a request.
                while (parentView.getParent() != null && parentView.getParent() instanceof ViewGroup) {
                    if (parentView.getParent() instanceof ListView) {
                        parentView.getParent().requestDisallowInterceptTouchEvent(true);
                        parentView = (View) parentView.getParent();
                    } else {
                        parentView = (View) parentView.getParent();
                    }
                }

                // Raw screen coordinates keep the angle independent of where the pager sits or
                // scrolls.
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                parentView = this;
                while (parentView.getParent() != null && parentView.getParent() instanceof ViewGroup) {
                    if (parentView.getParent() instanceof ListView) {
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

                // If a move arrives with no start recorded, it becomes the start point and the
                // ancestors are claimed as on ACTION_DOWN. No angle is computed for that event.
                if (startX == -1 && startY == -1) {
                    startX = currentX;
                    startY = currentY;

                    parentView = this;

                    while (parentView.getParent() != null && parentView.getParent() instanceof ViewGroup) {
                        if (parentView.getParent() instanceof ListView) {
                            parentView.getParent().requestDisallowInterceptTouchEvent(true);
                            parentView = (View) parentView.getParent();
                        } else {
                            parentView = (View) parentView.getParent();
                        }
                    }

                    break;
                }

                // Example: a drag of dx 10, dy 30 gives atan(3) ≈ 1.25 rad, which is above π/4 ≈
                // 0.785, so it counts as vertical. dx 0 with a nonzero dy divides to infinity and
                // gives π/2. No movement at all gives NaN, which fails the comparison.
                double atan = Math.atan((double) (currentY - startY) / (double) (currentX - startX));

                System.out.println("atan: "+atan);

                // 纵向滑动时交还给ListView处理
                if (Math.abs(atan) > Math.PI / 4.0d) {
                    parentView = this;
                    while (parentView.getParent() != null && parentView.getParent() instanceof ViewGroup) {
                        if (parentView.getParent() instanceof ListView) {
                            parentView.getParent().requestDisallowInterceptTouchEvent(false);
                            parentView = (View) parentView.getParent();
                        } else {
                            parentView = (View) parentView.getParent();
                        }
                    }
                }

                break;
        }
        // Every event still reaches ViewPager, so paging works; the requests above affect only
        // ancestors.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        // Removing the Runnable before posting keeps a single pending loop if the view is attached
        // again. The first advance comes 5000 ms after attach.
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, 5000);
        autoLoop = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        autoLoop = false;
        handler.removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each intercept check asks the direct parent not to intercept, on top of the angle-based
        // requests in dispatchTouchEvent.
        getParent().requestDisallowInterceptTouchEvent(true);

        return super.onInterceptTouchEvent(ev);
    }

    private boolean autoLoop = true;

    /**
     * Starts at 0, so the pager does not advance until setCount supplies the number of pages.
     */
    private int count = 0;

    private Runnable loopRunnable = new Runnable() {

        @Override
        public void run() {
            // 如果自动循环。
            if (autoLoop && count != 0 && count != 1) {
                // With count 3, the pager moves 0→1→2 with animation; then index 3 is greater than
                // 2, so it jumps to 0 without animation.
                int index = getCurrentItem() + 1;
                if (index > count - 1) {
                    setCurrentItem(0, false);
                } else {
                    setCurrentItem(index, true);
                }
            }
            // The Runnable reposts after every run, even when the condition fails, so the timer
            // keeps running until onDetachedFromWindow removes it.
            handler.postDelayed(this, 5000);
        }
    };

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * This Handler is used only to post the loop Runnable. The no-argument constructor ties it to
     * the Looper of the thread that creates the view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
