/*
 * Runs a horizontal pager that lays its children side by side and scales the pages next to the
 * current one between sideScale and 1 as the content scrolls. Each move event in onTouchEvent goes
 * to dragBy, which scrolls by the finger delta and rescales the pages. On release, finishDrag
 * picks a target page from the x velocity or the nearest page, and scrollToPage starts the
 * scroller. computeScroll then steps the scroller each frame and rescales using the stored
 * scrollMode; once the scroller finishes, settleRunnable reports the idle state. pageWidth and
 * sideScale are set in onMeasure, so scrolling depends on a completed measure pass.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.calrozo.R;

public class My3DViewPager extends ViewGroup {

    /**
     * Starts at 0.8 and is replaced by setSideScale on every measure. Because the field is static,
     * the value is shared by every instance of this pager.
     */
    private static float sideScale = 0.8f;
    /**
     * These three values are only compared with == against scrollMode, so all that matters is that
     * they differ from one another.
     */
    private final static int TO_LEFT = 17;
    private final static int TO_RIGHT = TO_LEFT * 2;
    private final static int IDLE_MODE = TO_RIGHT + TO_LEFT;
    /**
     * This is the release threshold in pixels per second that finishDrag compares with the x
     * velocity. It is public and static, so a change applies to all pagers.
     */
    public static int flingVelocity = 600;
    private static final String TAG = My3DViewPager.class.getSimpleName();
    /**
     * 短距离快速移动时，最小响应的fling velocity
     */
    private int minFlingVelocity;
    /**
     * 最大的fling velocity，超过的话，按最大处理，用来控制单次滑动的距离
     */
    private int maxFlingVelocity;
    /**
     * 已滚动多少距离来计算是否标记为fling的阈值
     */
    private int minFlingDistance;
    private float lastMotionX = 0;
    private float lastMotionY = 0;
    private int activePointerId = -1;// 初始化为-1，认为无效。默认使用id为0的那根手指
    /**
     * Holds the page index that the scroll math is anchored to; scrollToPage clamps it to between
     * 0 and childCount - 1.
     */
    private int currentPage = 0;
    //滚屏方向
    private int scrollMode = IDLE_MODE;
    /**
     * The horizontal padding on each side of the ViewPager
     */
    private float horizontalPadding = 0;
    /**
     * 边条内缩进距离
     */
    private float sideScaleOffset = 0;
    /**
     * touch gesture 是否move
     */
    private int touchSlop = 0;
    /**
     * 一页主要内容的宽度
     */
    private int pageWidth = 0;
    /**
     * 滚动状态
     */
    private int scrollState = 0;

    /**
     * Whether the current gesture qualifies as a drag.
     */
    private boolean isBeingDragged = false;
    /**
     * Whether an active fling is happening.
     */
    private boolean isFlinging = false;
    /**
     * Helper class for velocity calculations.
     */
    private VelocityTracker velocityTracker;
    private ScrollerCompat scroller;
    private PageChangeListener pageChangeListener = null;

    /**
     * Quintic ease-out, f(t) = (t - 1)^5 + 1. It maps 0 to 0 and 1 to 1, and f(0.5) = 0.96875, so
     * almost all of the motion happens early in the animation.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public My3DViewPager(Context context) {
        this(context, null);
    }

    public My3DViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads styleable index 0 as the float horizontalPadding and index 1 as the pixel-size
     * sideScaleOffset, both defaulting to 0. The array is recycled before init runs.
     */
    public My3DViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleViewPager, 0, 0);
        horizontalPadding = typedArray.getDimension(0, 0f);
        sideScaleOffset = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();

        init(context);
    }

    /**
     * Reports state 1 on every move, then scrolls. A negative deltaX (finger moving right, scrollX
     * falling) records TO_LEFT for updateScales and later for computeScroll; a zero or positive
     * deltaX records TO_RIGHT.
     */
    private void dragBy(int deltaX) {
        if (pageChangeListener != null) {
            pageChangeListener.onScrollStateChanged(1);
        }

        scrollBy(deltaX, 0);

        if (deltaX < 0) {
            updateScales(currentPage, TO_LEFT);
        } else {
            updateScales(currentPage, TO_RIGHT);
        }
    }

    private void setSideScale(int pageWidth, float sideScaleOffset) {
        // Shrinks each side page so that each edge moves in by sideScaleOffset. For example,
        // pageWidth 1000 and offset 100 give (1000 - 200) / 1000 = 0.8. A pageWidth of 0 makes
        // this float division give NaN or -Infinity.
        sideScale = (pageWidth - 2 * sideScaleOffset) / pageWidth;
    }

    /**
     * offsetPixels is the distance from the current page's resting scroll position. Example with
     * pageWidth 1000, page 1, scrollX 1250 and sideScale 0.8: offset 250 gives progress 0.25, so
     * the incoming page gets 0.8 + 0.2 * 0.25 = 0.85 and the current page gets 1 - 0.05 = 0.95.
     * The two scales always add up to 1 + sideScale. An offset of 0 changes nothing.
     */
    private void updateScales(int currentPosition, int scrollMode) {
        int offsetPixels = getScrollX() - (pageWidth * currentPosition);

        View currentView = null;
        float currentScale = 0;
        View anotherView = null;
        float anotherScale = 0;

        // The direction is stored so that computeScroll can keep rescaling in the last drag
        // direction while the scroller animates.
        this.scrollMode = scrollMode;
        if (offsetPixels > 0) {
            float progress = (float) (getScrollX() - (pageWidth * currentPosition))
                    / pageWidth;

            if (scrollMode == TO_LEFT && currentPosition >= 0) {
                /**
                 * _______________ ________________
                 * |  child1      | |  child2      |
                 * ---------------- ----------------
                 *
                 * 向左移动，改变child2的scale由0.8到1 ，改变child1由1到0.8
                 */
                currentView = getChildAt(currentPosition);
                // Past the last child, getChildAt returns null, and the null checks below skip
                // that view.
                anotherView = getChildAt(currentPosition + 1);
                anotherScale = sideScale + (1 - sideScale) * progress;
                currentScale = 1 - (1 - sideScale) * progress;
            } else {
                /**
                 * _______________ ________________
                 * |  child1      | |  child2      |
                 * ---------------- ----------------
                 * 向右移动，防止越界，改变child2的scale由0.8到1 ，改变child1由1到0.8
                 */
                if (currentPosition < getChildCount() - 1 && scrollMode == TO_RIGHT) {
                    // The roles are swapped compared with the TO_LEFT branch, but the formulas
                    // give the same result: the next page grows and the current one shrinks. The
                    // guard keeps the index at or below the last child.
                    currentView = getChildAt(currentPosition + 1);
                    anotherView = getChildAt(currentPosition);
                    currentScale = sideScale + (1 - sideScale) * progress;
                    anotherScale = 1 - (1 - sideScale) * progress;
                }
            }
        } else if (offsetPixels < 0) {
            // A negative offset means the scroll has gone back toward the previous page, so
            // progress is measured as the distance before the current page divided by the page
            // width.
            float progress = (float) ((pageWidth * currentPosition) - getScrollX()) / pageWidth;

            if (scrollMode == TO_LEFT) {
                // On page 0 this index is -1, which gives null, so only the current page shrinks.
                currentView = getChildAt(currentPosition - 1);
                anotherView = getChildAt(currentPosition);
                currentScale = sideScale + (1 - sideScale) * progress;
                anotherScale = 1 - (1 - sideScale) * progress;
            } else if (scrollMode == TO_RIGHT) {
                currentView = getChildAt(currentPosition);
                anotherView = getChildAt(currentPosition - 1);
                anotherScale = sideScale + (1 - sideScale) * progress;
                currentScale = 1 - (1 - sideScale) * progress;
            }
        }

        // Either view may be null when no branch matched or the index fell outside the children.
        if (currentView != null) {
            ViewCompat.setScaleX(currentView, currentScale);
            ViewCompat.setScaleY(currentView, currentScale);
            currentView.invalidate();
        }

        if (anotherView != null) {
            ViewCompat.setScaleX(anotherView, anotherScale);
            ViewCompat.setScaleY(anotherView, anotherScale);
            anotherView.invalidate();
        }
    }

    /**
     * currentPage is clamped to the first and last child. onPageSelected fires only when smoothly is true.
     * The scroll length uses measured width minus both paddings, which is what pageWidth holds
     * after onMeasure.
     */
    private void scrollToPage(int targetPage, boolean smoothly) {
        currentPage = targetPage;
        if (currentPage > getChildCount() - 1) {
            currentPage = getChildCount() - 1;
        }
        if (currentPage < 0) {
            currentPage = 0;
        }
        if (pageChangeListener != null && smoothly) {
            pageChangeListener.onPageSelected(currentPage);
        }

        // dx is the distance from the current scroll to the target page's start. For example,
        // width 1080 and padding 40 give a 1000 px page, so page 2 needs 2000 - scrollX.
        int dx = currentPage * (getMeasuredWidth() - ((int) horizontalPadding) * 2) - getScrollX();
        // The duration is twice the distance in milliseconds, capped at 600. A dx of 200 takes 400
        // ms, a dx of 500 takes 600 ms, and a dx of 0 takes 0 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
        // The redraw leads to computeScroll, which drives the animation frame by frame.
        invalidate();
    }

    private void init(Context context) {
        // Turns off the ViewGroup default that skips this view's own drawing.
        setWillNotDraw(false);
        scroller = ScrollerCompat.create(context, SCROLL_INTERPOLATOR);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        final float density = context.getResources().getDisplayMetrics().density;
        // Converts 400 dp/s to pixels using the screen density.
        minFlingVelocity = (int) (400 * density);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        minFlingDistance = (int) (25 * density); // 最短也要移动25dip的距离
    }

    /**
     * Acts only in state 2, the settling state. The animated path defers the idle report to the
     * next animation frame, and the other path reports it at once. After the report the state is
     * 0, so further calls from computeScroll do nothing.
     */
    private void settleIfNeeded(boolean animated) {
        final boolean needsSettle = (scrollState == 2 /*SCROLL_STATE_SETTLING*/);
        if (needsSettle) {
            if (animated) {
                ViewCompat.postOnAnimation(this, settleRunnable);
            } else {
                settleRunnable.run();
            }
        }
    }

    private void finishDrag() {
        final VelocityTracker tracker = this.velocityTracker;
        // Velocities are in pixels per second (units of 1000 ms) and capped at the platform
        // maximum fling speed.
        tracker.computeCurrentVelocity(1000, maxFlingVelocity);

        int velocity = (int) VelocityTrackerCompat.getXVelocity(tracker, activePointerId);
        // A positive xVel means the finger moved right, which goes to the previous page. For
        // example, 800 px/s on page 2 exceeds 600 and leads to page 1. The page checks stop a
        // fling from leaving the ends.
        float xVel = velocityTracker.getXVelocity();
        if (xVel > flingVelocity && currentPage > 0) {
            scrollToPage(currentPage - 1, true);
        } else if (xVel < -flingVelocity && currentPage < getChildCount() - 1) { //注意currentPage的取值范围
            scrollToPage(currentPage + 1, true);
        } else if (currentPage == 0) {//fling速度过小，且对页面滚动较少，做如下处理
            settleToNearestPage();
        } else if (currentPage == getChildCount() - 1) {
            scrollToPage(currentPage, true);
        } else {
            settleToNearestPage();
        }

        // The state is set after the scroll has started, so the settle check in computeScroll
        // reports idle once the scroller finishes.
        setScrollState(2);
    }

    private void settleToNearestPage() {
        // Rounds to the nearest page with integer division. With pageWidth 1000, scrollX 1600
        // gives (1600 + 500) / 1000 = 2, and scrollX -300 gives 0. A pageWidth of 0 throws
        // ArithmeticException, so measuring must come first.
        int pageIndex = (getScrollX() + pageWidth / 2) / pageWidth;
        // onPageSelected fires only when the nearest page differs from currentPage.
        scrollToPage(pageIndex, currentPage != pageIndex);
    }

    /**
     * Sets the scroll state and informs the OnPageChangeListener of the change.
     *
     * @param newState The new scroll state.
     */
    private void setScrollState(int newState) {
        scrollState = newState;
        if (pageChangeListener != null) {
            pageChangeListener.onScrollStateChanged(newState);
        }
    }

    /**
     * Setting the field to null makes onTouchEvent obtain a new tracker on the next event.
     */
    public void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the scroller, rescales in the stored direction, then scrolls.
        // settleIfNeeded runs only once the scroller has finished.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int dx = currentPage * pageWidth - scroller.getCurrX();


            updateScales(currentPage, scrollMode);
            scrollTo(scroller.getCurrX(), 0);
        }
        if (scroller.isFinished()) {
            settleIfNeeded(true);
        }
    }

    /**
     * Leaves interception to the ViewGroup default, so a child that consumes touches keeps them
     * from this pager.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemCount = getChildCount();

        int childTop;
        int childRight;
        // Children sit edge to edge from the left padding, so child i starts at padding + i *
        // width. Every page other than the current one starts at sideScale, and the tag holds the applied
        // scale as a Float.
        int childLeft = (int) (horizontalPadding);

        for (int i = 0; i < itemCount; i++) {
            View view = getChildAt(i);
            int width = view.getMeasuredWidth();
            // Child i spans from childLeft + i * width to childLeft + (i + 1) * width. With
            // padding 40 and width 1000, child 0 sits at [40, 1040] and child 1 at [1040, 2040].
            // The stride equals pageWidth, so scrollX = i * pageWidth puts child i in the centre
            // with a padding-wide peek at each side.
            childRight = (i + 1) * width + childLeft;
            // Every child is placed at the top; vertical padding is not applied.
            childTop = 0;

            view.layout(childRight - width,
                    childTop,
                    childRight,
                    childTop + view.getMeasuredHeight());


            if (i != currentPage) {
                view.setScaleX(sideScale);
                view.setScaleY(sideScale);
                view.setTag(sideScale);
            } else {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setTag(1.0f);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize takes the spec size for EXACTLY and AT_MOST specs and 0 for UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        int childCount = getChildCount();
        int newWidth = measuredWidth - (int) (horizontalPadding * 2);// 子view的宽度为屏幕宽度减去左右的padding
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        // Every child gets exactly the page width and the full height of this view.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.measure(newWidthMeasureSpec, newHeightMeasureSpec);
        }

        // Scrolling, snapping and scaling all read these values, so they reflect the most recent
        // measure pass.
        pageWidth = newWidth;
        setSideScale(pageWidth, sideScaleOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Always returns true, so this view keeps receiving the rest of the gesture after DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        MotionEventCompat.getActionIndex(ev);

        //TODO 获取另外一根手指
        activePointerId = MotionEventCompat.getPointerId(ev, 0);

        // The tracker is created on demand and released on UP or CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stores raw screen coordinates, so each move delta is measured on screen.
                lastMotionX = ev.getRawX();
                // Stopping a running animation lets the new drag continue from wherever the scroll
                // currently is.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // The finger delta is negated so the content follows the finger. A 30 px move to
                // the right gives scrollBy(-30). The int cast drops fractions, while lastMotionX
                // keeps the full value.
                float deltaX = -(ev.getRawX() - lastMotionX);
                lastMotionX = ev.getRawX();
                dragBy((int) deltaX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // finishDrag reads the tracker, so it has to run before the tracker is recycled.
                finishDrag();
                recycleVelocityTracker();
                break;
        }

        return true;
    }

    private final Runnable settleRunnable = new Runnable() {
        public void run() {
            setScrollState(0); // SCROLL_STATE_IDLE
        }
    };

    /**
     * Holds a single listener; a later call replaces the earlier one, and null turns notifications
     * off.
     */
    public void setOnPageChangListener(PageChangeListener pageChangListener) {
        this.pageChangeListener = pageChangListener;
    }

    /**
     * The states passed here are 0 for idle, 1 for dragging and 2 for settling.
     */
    public interface PageChangeListener {
        public void onPageSelected(int position);

        public void onScrollStateChanged(int state);
    }
}
