/*
 * Immutable holder for a rectangle given as int x, y, width and height, set once in the
 * constructor and exposed through getters only.
 */
package com.calrozo.bean;

/**
 * Position and size of the view a GuideDialog points at.
 */
public class Entry {

    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * No values are checked, so negative sizes pass through.
     */
    public Entry(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
