/*
 * Draws a horizontal sign-in track of eight dots on one line, with larger dots and LV labels at
 * positions 0, 3 and 7. Sizes are computed once from the screen width in the constructor, and the
 * height is stored in onLayout. onDraw then places the dots left to right from those values. Dots
 * below signNums are drawn yellow and linked by yellow segments, and the rest are gray.
 * setSignNums caps the count and redraws.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.calrozo.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 自定义签到栏
 *
 */
public class DotLineViewCompact extends View {

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 高度
     */
    private int viewHeight;

    /**
     * 宽度
     */
    private int viewWidth;

    /**
     * 大圆点半径
     */
    private int dotRadius;

    /***
     * 屏幕的宽度
     */
    private int screenWidth;

    /**
     * 小圆点半径
     */
    private int smallDotRadius;

    /**
     * 默认点数量
     */
    private int dotCount = 8;

    /**
     * 线的终点
     */
    private int lineEnd;

    /***
     * 点的点隙
     */
    private int dotGap;

    /**
     * 线的宽度
     */
    private int strokeWidth;

    /**
     * 灰色
     */
    private int grayColor = Color.parseColor("#cbcbcb");

    /**
     * 黄色 #f9e275
     */
    private int yellowColor = Color.parseColor("#f9e275");

    /**
     * 点的集合
     */
    private List<Point> points = new ArrayList<>();

    /**
     * 签到的数量
     */
    private int signNums;

    /**
     * 等级1
     */
    private String labelLv1 = "LV1";

    /**
     * 等级2
     */
    private String labelLv2 = "LV2";

    /**
     * 等级3
     */
    private String labelLv3 = "LV3";

    public DotLineViewCompact(Context context) {
        this(context, null);
    }

    public DotLineViewCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes(context);
    }


    private void initSizes(Context context) {
        dotRadius = DensityUtils.dpToPx(context,10);
        smallDotRadius =  DensityUtils.dpToPx(context,5);
        screenWidth =  DensityUtils.getScreenWidth(context);
        // The line thickness is half the small radius; a 14 px radius gives 7 px.
        strokeWidth =  smallDotRadius/2;
        // The line ends four big radii short of the screen width, which is used in place of the
        // view's own width.
        lineEnd = screenWidth - dotRadius * 4;
        // Five small and two big diameters are subtracted, and the rest is split into seven gaps.
        // For example, a 1080 px screen with radii 28 and 14 gives lineEnd 968 and a gap of (968 -
        // 140 - 112) / 7 = 102.
        dotGap = (lineEnd - smallDotRadius * 5 * 2 - dotRadius * 2 * 2) / 7;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(DensityUtils.sp2px(context,14));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int startX = dotRadius;
        // The line's y sits half a stroke above the vertical centre, and the dots use the same y.
        int startY = viewHeight / 2 - strokeWidth/2;
        int stopX = lineEnd;
        int stopY = startY;
        int currentPointX = startX;
        int currentPointY = startY;
        // The base line starts at x = 2 × dotRadius, the first dot's right edge, and runs to
        // lineEnd.
        canvas.drawLine(startX * 2, stopY, stopX, stopY, paint);
        for (int i = 0; i < dotCount; i++) {
            // Dot i is yellow when i < signNums, so signNums 3 colours dots 0, 1 and 2.
            if (i <= signNums - 1) {
                paint.setColor(yellowColor);
            } else {
                paint.setColor(grayColor);
            }
            int radius = 0;
            if (i == 0 || i == 3 || i == 7) {
                radius = dotRadius;
            } else {
                radius = smallDotRadius;
            }
            // 已签到部分的连线
            if(i >= 1 && i <= signNums - 1 ) {
                canvas.drawLine(startX, currentPointY, startX + smallDotRadius * 2 + dotGap, stopY, paint);
            }
            canvas.drawCircle(currentPointX, currentPointY, radius, paint);
            switch (i) {
                case 0:
                    // Labels are centred on the dot by subtracting half their measured width, and
                    // drawn below centre by two big radii plus one small radius.
                    canvas.drawText(labelLv1, currentPointX - paint.measureText(labelLv1) / 2, viewHeight / 2 + dotRadius * 2 + smallDotRadius, paint);
                    break;
                case 3:
                    canvas.drawText(labelLv2, currentPointX - paint.measureText(labelLv2) / 2, viewHeight / 2 + dotRadius * 2 + smallDotRadius, paint);
                    break;
                case 7:
                    canvas.drawText(labelLv3, currentPointX - paint.measureText(labelLv3) / 2, viewHeight / 2 + dotRadius * 2 + smallDotRadius, paint);
                    break;
            }

            // After dots 1, 3, 4 and 7, x advances by a small plus a big radius plus the gap.
            // After the other dots it advances by a small diameter plus the gap: 14 + 28 + 102 =
            // 144 versus 28 + 102 = 130 with the numbers above.
            if(i == 1 || i ==3 || i == 4 || i ==7){
                currentPointX = currentPointX + smallDotRadius + dotRadius + dotGap ;
                startX = startX + smallDotRadius + dotRadius + dotGap;
            }
            else {
                currentPointX = currentPointX + smallDotRadius * 2 + dotGap ;
                // startX does not move after dot 0, which is what keeps it one step behind.
                if(i >= 1){
                    startX = startX + smallDotRadius * 2 + dotGap;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The height is cached for onDraw, which centres the line on it.
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.EXACTLY) {//等于指定的高度
            setMeasuredDimension(getMeasuredWidth(), heightSpecSize);//给出指定的高度
        } else {
            // When no height is given, the height is four big radii, two small radii and vertical
            // padding, capped at the spec size when the parent sets one.
            int height = dotRadius * 4 + getPaddingBottom() + getPaddingTop() + smallDotRadius * 2;
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));//给出高度的最小值!!!
        }
    }


    /**
     * 设置签到数量，最多8个
     */
    public void setSignNums(int signNums){
        // Values above 8 are capped to the dot count; zero or negative values leave every dot
        // gray.
        if(signNums > 8){
            signNums = 8;
        }
        this.signNums = signNums;
        invalidate();
    }

}
