/*
 * Draws a month calendar as a grid of seven square columns and six rows. `month` holds the first
 * day of the shown month; the constructor sets it to the current month, and showPreviousMonth or
 * showNextMonth move it. onDraw places each day by its weekday and marks the days in daysHasThing
 * with a filled circle and white text. Changing the month clears the marks, so callers supply a
 * new list for each month, usually after reading getmSelMonth.
 */
package com.calrozo.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calrozo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Day grid of one month (weeks start on Sunday), starting at the current month. Days in the list
 * given to setDaysHasThingList are drawn on a filled circle.
 */
public class MonthView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** First day of the shown month. */
    private final Calendar month = Calendar.getInstance();
    /**
     * Day-of-month numbers (1 to 31) to mark, checked with contains.
     */
    private List<Integer> daysHasThing = new ArrayList<>();

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pinned to day 1 so that DAY_OF_WEEK gives the grid offset and adding months never spills
        // over from a long month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDaysHasThingList(List<Integer> days) {
        daysHasThing = days;
        invalidate();
    }

    /** Zero-based month shown, as Calendar.MONTH. */
    public int getmSelMonth() {
        return month.get(Calendar.MONTH);
    }

    public void showPreviousMonth() {
        showMonth(-1);
    }

    public void showNextMonth() {
        showMonth(1);
    }

    private void showMonth(int offset) {
        month.add(Calendar.MONTH, offset);
        // Clears the old marks so the previous month's days don't appear in the new month before a
        // fresh list arrives.
        daysHasThing = new ArrayList<>();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Six square rows: a month starting on Saturday (offset 6) with 31 days reaches index 36,
        // which is row 5.
        setMeasuredDimension(width, width * 6 / 7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 7f;
        // Column of day 1, with Sunday as 0. Calendar.SUNDAY is 1, so a month starting on
        // Wednesday (4) gives 3.
        int first = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int index = first + day - 1;
            float cx = cell * (index % 7 + 0.5f);
            // Cell centres. Continuing the Wednesday example, day 1 is at index 3 (column 3, row
            // 0), and day 31 is at index 33 (column 5, row 4).
            float cy = cell * (index / 7 + 0.5f);
            boolean marked = daysHasThing.contains(day);
            if (marked) {
                paint.setColor(getResources().getColor(R.color.main_blue));
                canvas.drawCircle(cx, cy, cell * 0.4f, paint);
            }
            paint.setColor(marked ? Color.WHITE : Color.DKGRAY);
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // and centres the digits vertically on cy.
            canvas.drawText(String.valueOf(day), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
