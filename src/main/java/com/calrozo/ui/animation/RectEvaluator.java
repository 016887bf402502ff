/*
 * Interpolates each edge of a Rect linearly between a start and an end Rect, so a property
 * animator can animate rectangles.
 */
package com.calrozo.ui.animation;

import android.animation.TypeEvaluator;

/**
 * 扩展属性动画动画过渡规则的类
 */
public class RectEvaluator implements TypeEvaluator {

    public Rect interpolate(float fraction, Rect startRect, Rect endRect) {
        // Each edge is start + (end - start) * fraction, truncated toward zero by the int cast.
        // For example, left 0 to 100 at fraction 0.25 gives 25. The right and bottom lines are the
        // same formula rearranged.
        int left = startRect.getLeft() + (int)((endRect.getLeft() - startRect.getLeft()) * fraction);
        int top = startRect.getTop() + (int)((endRect.getTop() - startRect.getTop()) * fraction);
        int right = startRect.getRight() - (int)((startRect.getRight() - endRect.getRight()) * fraction);
        int bottom = startRect.getBottom() - (int)((startRect.getBottom() - endRect.getBottom()) * fraction);
        return new Rect(top, left, right, bottom);
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Rect) startValue, (Rect) endValue);
    }
}
