/*
 * Draws a horizontal progress row of seven slots, with dots joined by lines, a box in the last
 * slot and labels underneath. setData stores a clamped count and invalidates. onDraw then calls
 * drawEmpty for a count of 0, or drawDots, which paints reached slots yellow and the rest gray and
 * finishes with drawLabels. Every x position comes from one step of 2*dotRadius plus lineLength,
 * so dot j is centered at labelWidth/2 + dotRadius + step*j. onLayout caches the height that all
 * draw methods use to center the row, and onMeasure sizes the view from the same step and the
 * loaded bitmaps.
 */
package com.calrozo.ui.widget.dot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calrozo.R;
import com.calrozo.util.DensityUtils;

/**
 *
 类名: DotLineView
 描述: 用七个点和线显示进度
 */

public class DotLineView extends View {
    /**
     * Marker drawn over the last reached slot, with its bottom edge at the top of that dot.
     */
    private Bitmap positionIcon;
    /**
     * Drawn in the seventh slot: reachBox only when all seven are reached, unreachBox otherwise;
     * onMeasure also uses reachBox's width.
     */
    private Bitmap unreachBox;
    private Bitmap reachBox;
    /**
     * Set in onLayout; the row is always drawn at y = viewHeight/2.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Yellow for reached dots and lines; grayPaint draws unreached ones, the label text and every
     * bitmap.
     */
    private Paint highlightPaint;
    private Paint grayPaint;
    private int dotRadius;

    /**
     * 线宽
     */
    private int strokeWidth;
    /**
     * 线长
     */
    private int lineLength;
    /**
     * 点和下面文字标记（Day1,2,3.....）的间隔距离
     */
    private int verticalPadding;

    /**
     * label的宽度
     */
    private int labelWidth;

    /**
     * 点的个数
     */
    private int dotCount;

    /**
     * 第一个点下方的标签
     */
    private String label="Day1";

    /**
     * 构造方法
     * @param context 环境
     */
    public DotLineView(Context context) {
        super(context);
        // Both constructors must run init, because onMeasure and the draw methods dereference the
        // bitmaps and paints it creates.
        init(context);
    }

    /**
     * 构造方法
     * @param context 环境
     * @param attrs 属性
     */
    public DotLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 加载图片
     */
    private void loadBitmaps(){
        positionIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_position_of_time);
        unreachBox=BitmapFactory.decodeResource(getResources(),R.mipmap.icon_box_unreach);
        reachBox=BitmapFactory.decodeResource(getResources(), R.mipmap.icon_box_reach);
    }

    private void init(Context context) {
        loadBitmaps();
        // dp and sp values become pixels here, so all geometry scales with screen density.
        verticalPadding=DensityUtils.dpToPx(context,5);
        dotRadius=DensityUtils.dpToPx(context,10);
        strokeWidth=DensityUtils.dpToPx(context,5);
        // A line as long as a dot is wide gives step = 4*dotRadius; for example, dotRadius 30 px
        // gives a 120 px step.
        lineLength=dotRadius*2;
        //创建画笔，定义点的颜色样式
        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setColor(Color.parseColor("#CBCBCB"));
        grayPaint.setStrokeWidth(strokeWidth);
        grayPaint.setTextSize(DensityUtils.sp2px(context,14));
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.parseColor("#FFC72E"));
        highlightPaint.setStrokeWidth(strokeWidth);
        // Measured after setTextSize so it matches the drawn label. Half of it shifts every slot
        // right, so the centered Day1 label starts at x = dotRadius instead of left of 0.
        labelWidth=(int)grayPaint.measureText(label);
    }

    /**
     * 绘制点和线（有参数时）
     * @param canvas 画布
     */
    private void drawDots(Canvas canvas){
        int cy=viewHeight/2;
        int lineTop=(viewHeight-strokeWidth)/2;
        int current=dotCount;
        // A count of 7 means every slot is reached: six yellow dots, then the reached box with the
        // marker above slot 6.
        if(7==current) {
            // 7个点
            for (int j = 0; j < current; j++) {
                int cx,lineLeft,lineRight;
                if (j == 0) {
                    cx = dotRadius + labelWidth/2;
                    canvas.drawCircle(cx, cy, dotRadius, highlightPaint);// 画圆
                }else if(j== current -1){
                    cx=(dotRadius*2+lineLength)*6+ labelWidth/2;
                    // The line for slot j runs from the right edge of dot j-1 to the left edge of
                    // dot j. With offset 40, dotRadius 30 and j=6, lineLeft = 40+600+60 = 700 and
                    // lineRight = 760.
                    lineLeft= labelWidth/2+(dotRadius*2+lineLength)*(j-1) + dotRadius*2;
                    lineRight=lineLeft+lineLength;
                    canvas.drawLine(lineLeft, cy, lineRight, cy, highlightPaint);
                    // 7个点已满，画已达到的盒子
                    canvas.drawBitmap(reachBox, cx, cy-reachBox.getHeight()/2,grayPaint);
                    // The marker is centered on where a dot in slot 6 would be, lineRight +
                    // dotRadius.
                    cx=lineRight+dotRadius-positionIcon.getWidth()/2;
                    canvas.drawBitmap(positionIcon, cx, cy- dotRadius -positionIcon.getHeight(),grayPaint);
                }else {
                    lineLeft= labelWidth/2+(dotRadius*2+lineLength)*(j-1) + dotRadius*2;
                    lineRight=lineLeft+lineLength;
                    canvas.drawLine(lineLeft, cy, lineRight, cy, highlightPaint);
                    // Gives offset + dotRadius + step*j; for j=2 in the same example, 40+30+240 =
                    // 310.
                    cx = lineRight+dotRadius;
                    canvas.drawCircle(cx, cy, dotRadius, highlightPaint);// 画圆
                }
            }
        }else {
            // 7个以内，画点，线和logo
            for (int j = 0; j < current; j++) {
                int cx,lineLeft,lineRight;
                if (j == 0) {
                    cx = dotRadius + labelWidth/2;
                    canvas.drawCircle(cx, cy, dotRadius, highlightPaint);// 画圆
                    // With a count of 1 the marker sits over dot 0, centered on its cx.
                    if (j == current - 1) {
                        canvas.drawBitmap(positionIcon, cx-positionIcon.getWidth()/2, cy- dotRadius -positionIcon.getHeight(),grayPaint);
                    }
                } else {
                    lineLeft= labelWidth/2+(dotRadius*2+lineLength)*(j-1) + dotRadius*2;
                    lineRight=lineLeft+lineLength;
                    canvas.drawLine(lineLeft, cy, lineRight, cy, highlightPaint);
                    cx = lineRight + dotRadius;
                    canvas.drawCircle(cx, cy, dotRadius, highlightPaint);// 画圆
                    // The marker goes over slot current-1; for example, a count of 3 puts it over
                    // slot 2.
                    if (j == current - 1) {
                        // 画位置logo
                        cx=lineLeft+lineLength+ dotRadius -positionIcon.getWidth()/2;
                        canvas.drawBitmap(positionIcon, cx, cy- dotRadius -positionIcon.getHeight(),grayPaint);
                    }
                }
            }
            // 7个点以内，剩余没有画的点和线用灰色画
            for (int j = current; j < 7; j++) {
                int cx,lineLeft,lineRight;
                // Slots current through 6 are gray. Slot 6 always gets the unreached box here,
                // because this branch only runs for counts below 7.
                if(j==6){
                    cx=(dotRadius*2+lineLength)*6+ labelWidth/2;
                    lineLeft= labelWidth/2+(dotRadius*2+lineLength)*(j-1) + dotRadius*2;
                    lineRight=lineLeft+lineLength;
                    canvas.drawLine(lineLeft, cy, lineRight, cy, grayPaint);
                    canvas.drawBitmap(unreachBox, cx, cy-unreachBox.getHeight()/2,grayPaint);
                }else {
                    lineLeft= labelWidth/2+(dotRadius*2+lineLength)*(j-1) + dotRadius*2;
                    lineRight=lineLeft+lineLength;
                    canvas.drawLine(lineLeft, cy, lineRight, cy, grayPaint);
                    cx = lineRight +dotRadius;
                    canvas.drawCircle(cx, cy, dotRadius, grayPaint);// 画圆
                }
            }
        }
        // Labels are drawn last, over the row, in both branches; drawEmpty draws none.
        drawLabels(canvas);
    }

    /**
     * 画点下方的标签文字
     * @param canvas 画布
     */
    private void drawLabels(Canvas canvas){
        String labelStr;
        Paint.FontMetrics metrics = grayPaint.getFontMetrics();
        int cy=viewHeight/2;
        // ascent is negative, so subtracting it lowers the baseline by the text's ascent. This
        // puts the glyph tops verticalPadding below the bottom of the dots.
        int labelTop=cy+dotRadius+verticalPadding-(int)metrics.ascent;
        for(int i=0;i<7;i++){
            if(i==0){
                // Left edge = label center minus half its width. The center, dotRadius +
                // labelWidth/2, is dot 0's center, so Day1 sits under the first dot.
                canvas.drawText(label, dotRadius -grayPaint.measureText(label)/2+labelWidth/2, labelTop,grayPaint);
            }
            else{
                // Slots after the first are labelled only with their number, 2 to 7.
                labelStr=String.valueOf(i+1);
                // The int cast truncates before the halving; a 17.6 px width gives 8.
                int measuredWidth=(int)grayPaint.measureText(labelStr)/2;
                // Left edge = offset + step*i + half the text width; with offset 40, step 120, i=3
                // and a half width of 8, x = 408.
                canvas.drawText(labelStr,(dotRadius*2+lineLength)*i+ measuredWidth+labelWidth/2, labelTop,grayPaint);

            }
        }
    }

    /**
     * 画空的点和线
     * @param canvas 画布
     */
    private void drawEmpty(Canvas canvas){
        int cx;
        int cy=viewHeight/2;
        int lineLeft;
        int lineRight;
        int lineTop=(viewHeight-strokeWidth)/2;
        for(int i=0;i<7;i++){
            if(i==0){
                // Unlike drawDots, no labelWidth/2 offset is added, so dot i is centered at
                // dotRadius + step*i and the box starts at step*6; no marker or labels are drawn.
                cx = dotRadius;
                canvas.drawCircle(cx, cy, dotRadius, grayPaint);// 画圆
            }else {
                if(i==6){
                    cx=(dotRadius*2+lineLength)*6;
                    lineLeft=(dotRadius*2+lineLength)*(i-1) + dotRadius*2;
                    lineRight=lineLeft+lineLength;
                    canvas.drawLine(lineLeft, cy, lineRight, cy, grayPaint);
                    canvas.drawBitmap(unreachBox, cx, cy-unreachBox.getHeight()/2,grayPaint);
                }else{
                    lineLeft=(dotRadius*2+lineLength)*(i-1) + dotRadius*2;
                    lineRight=lineLeft+lineLength;
                    canvas.drawLine(lineLeft, cy, lineRight, cy, grayPaint);
                    cx = lineRight + dotRadius;
                    canvas.drawCircle(cx, cy, dotRadius, grayPaint);// 画圆
                }

            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // dotCount stays 0 until setData receives a nonzero value, and setData ignores 0, so this
        // empty layout appears only before that first call.
        if(0== dotCount){
            // 点个数为0 ，画空的视图
            drawEmpty(canvas);
        }else {
            drawDots(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached because every draw method centers the row on viewHeight/2.
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both values here come from widthMeasureSpec. If it is not EXACTLY, width is six steps
        // plus the box width, the half label offset and padding, capped at the spec size if any.
        int heightSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int measureWidth=heightSpecSize;
        if (heightSpecMode != View.MeasureSpec.EXACTLY) {
          // resolveSize returns the desired width for UNSPECIFIED and the smaller of it and the
          // spec size for AT_MOST. With step 120, a 60 px box, offset 40 and no padding, that is
          // 720+60+40 = 820 px.
          measureWidth=resolveSize((dotRadius * 2 + lineLength) * 6 +reachBox.getWidth() + labelWidth/2 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        }
        heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int measureHeight=heightSpecSize;
        // Half the desired height, dotRadius + iconHeight + verticalPadding/2, falls on each side
        // of the centered row. The upper half holds the marker, which rises iconHeight above a
        // dot's top.
        if (heightSpecMode !=  View.MeasureSpec.EXACTLY) {
            measureHeight=resolveSize(
                    dotRadius * 2 + positionIcon.getHeight()*2 + verticalPadding+getPaddingBottom() + getPaddingTop(), heightMeasureSpec);
        }
        setMeasuredDimension(measureWidth,measureHeight);
    }

    /**
     * 刷新视图
     * @param dotNum 点数
     */
    public void setData(int dotNum){
        // Zero is ignored and larger counts are clamped, so 9 becomes 7.
        if(dotNum==0)
            return;
        this.dotCount = dotNum > 7 ? 7 : dotNum;
        // Only a redraw is requested; the measured size does not depend on dotCount.
        invalidate();
    }

}
