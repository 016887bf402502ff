package com.calrozo.ui.animation;

/**
 * RectEvaluator builds it as (top, left, right, bottom) and MainActivity as (x, y, width, height),
 * so both getter sets read the same four slots.
 */
public class Rect {

    private int top;
    private int left;
    private int right;
    private int bottom;

    public Rect(int top, int left, int right, int bottom) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getX() {
        return top;
    }

    public int getY() {
        return left;
    }

    public int getWidth() {
        return right;
    }

    public int getHeight() {
        return bottom;
    }
}
