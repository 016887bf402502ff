/*
 * A vertical layout of a content TextView and an underlined toggle label below it, which cuts long
 * text to a set number of lines and expands it with an animation. Each setter puts the text in at
 * once but posts its line-count check, because getLineCount reflects the text only after the next
 * layout pass. When the text has more lines than the limit, the height is capped and toggleExpand
 * installs a click listener on the whole layout. That listener animates the content height between
 * the capped and full sizes. The constructor reads the XML attributes and routes them through
 * setStyledText.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;

/**
 *  带有展开更多
 */
public class CollapseTextView extends LinearLayout {

    /**
     * 内容区
     */
    protected TextView contentView;

    /**
     * 展开区
     */
    protected TextView expandButton;

    /**
     * 收起状态下面的lines默认是3行
     */
    protected int collapsedLines;

    /**
     * 字体大小
     */
    protected float contentTextSize;

    /**
     * 内容文字
     */
    protected String contentText;

    /**
     * 展开的文字的颜色
     */
    protected int expandTextColor;

    /***
     * 默认内容颜色
     */
    public int defaultTextColor = 0xff000000;

    /**
     * 默认字体大小
     */
    public int defaultTextSize = 12;

    /**
     * 默认有3行
     */
    public int defaultLines = 3;

    public CollapseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(context, attrs);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 5dp at density 2.75 gives 13.75
     * + 0.5 = 14.25, so 14 px.
     */
    public static int dpToPx(final Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    protected void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.LEFT);
         // 显示内容
        contentView = new TextView(getContext());
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 展开更多的文字
        expandButton = new TextView(getContext());
        expandTextColor = Color.parseColor("#6c88c4");
        expandButton.setTextColor(expandTextColor);
        expandButton.setText(getContext().getString(R.string.open_up));
        // setFlags replaces all paint flags, including antialiasing, which is why antialiasing is
        // turned back on in the next line.
        expandButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        expandButton.getPaint().setAntiAlias(true);//抗锯齿
        expandButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        int padding = dpToPx(getContext(), 5);
        expandButton.setPadding(padding, padding, padding, padding);
        LayoutParams textViewParm = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(expandButton, textViewParm);
    }

    /**
     * 设置装饰过的对象
     *
     * @param contentTextColor 内容颜色
     * @param contentTextSize  内容的大小
     * @param collapsedLines   收起时显示的行数
     * @param contentText      内容文字
     */
    public void setStyledText(int contentTextColor,
                              float contentTextSize,
                              final int collapsedLines,
                              String contentText) {
        this.contentView.setTextColor(contentTextColor);
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        this.contentView.setText(contentText);
        // The height is capped before layout, using the line height of the new size; 3 lines of 40
        // px give 120 px.
        this.contentView.setHeight(this.contentView.getLineHeight() * collapsedLines);
        // Posted so it runs after layout, when getLineCount reflects the text and the view width.
        post(new Runnable() {
            @Override
            public void run() {
                int visibility = GONE;
                // The label shows and the click listener is installed only when the text
                // overflows; otherwise the label is hidden and the height stays at collapsedLines
                // lines. toggleExpand collapses to the collapsedLines field, which this method
                // does not write.
                if (contentView.getLineCount() > collapsedLines) {
                    visibility = VISIBLE;
                    toggleExpand();
                }
                expandButton.setVisibility(visibility);
            }
        });
    }

    /**
     * 设置展开闭合内容
     * @param collapsedLines
     * @param spannableStringBuilder
     */
    public void setSpannedText(final int collapsedLines, SpannableStringBuilder spannableStringBuilder) {
        // Uses the size stored from the XML attributes, so spanned text matches the styled text
        // size.
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        this.contentView.setText(spannableStringBuilder);
        // Stored for toggleExpand, which collapses back to this many lines.
        this.collapsedLines = collapsedLines;
        post(new Runnable() {
            @Override
            public void run() {
                if (contentView.getLineCount() > collapsedLines) {
                    contentView.setHeight(contentView.getLineHeight() * collapsedLines);
                    expandButton.setVisibility(VISIBLE);
                    toggleExpand();
                } else {
                    // Short text gets one line of height more than its line count; 2 lines of 40
                    // px give 120 px.
                    contentView.setHeight(contentView.getLineHeight() * (contentView.getLineCount() + 1));
                    expandButton.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * 可收缩的文字
     * @param collapsedLines
     * @param contentText
     */
    public void setCollapsibleText(final int collapsedLines, String contentText) {
        // Unlike setSpannedText, this leaves the text size as it is.
        this.contentView.setText(contentText);
        this.collapsedLines = collapsedLines;
        post(new Runnable() {
            @Override
            public void run() {
                if (contentView.getLineCount() > collapsedLines) {
                    contentView.setHeight(contentView.getLineHeight() * collapsedLines);
                    toggleExpand();

                } else {
                    // Short text is sized to exactly its own lines.
                    contentView.setHeight(contentView.getLineHeight() * contentView.getLineCount());
                }
                int visibility = GONE;
                if (contentView.getLineCount() > collapsedLines) {
                    visibility = VISIBLE;
                }
                expandButton.setVisibility(visibility);
            }
        });
    }

    /**
     * 处理需要的属性
     *
     * @param context
     * @param attrs
     */
    protected void applyAttributes(final Context context, final AttributeSet attrs) {
        // Indexes into the collapse_textview styleable are 0 for text size in px, 1 for content
        // colour, 2 for collapsed line count and 3 for the text. Missing values fall back to the
        // public defaults, with 12 taken as pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.collapse_textview);
        // 内容颜色
        final int contentTextColor = a.getColor(1, defaultTextColor);
        contentTextSize = a.getDimensionPixelSize(0, defaultTextSize);
        collapsedLines = a.getInt(2, defaultLines);
        contentText = a.getString(3);
        // The fields are filled before this call, so toggleExpand sees the collapsedLines read
        // from XML.
        setStyledText(contentTextColor, contentTextSize, collapsedLines, contentText);
        a.recycle();
    }

    /**
     * 点击展开的效果
     */
    protected void toggleExpand() {
        // setOnClickListener replaces any earlier listener. Each call therefore starts a fresh
        // listener whose expand flag begins false, meaning collapsed.
        setOnClickListener(new OnClickListener() {
            boolean mExpand;

            @Override
            public void onClick(View v) {
                // The flag flips before the heights are computed, so the first click expands.
                mExpand = !mExpand;
                // Any running animation is stopped before the current height is read as the
                // starting point.
                contentView.clearAnimation();
                final int delta = contentView.getHeight();
                int start;
                if (mExpand) {//展开
                    // start holds the height change, not a start height: full height minus current
                    // height. For example, 10 lines of 40 px from 120 px gives 280.
                    start = contentView.getLineHeight() * contentView.getLineCount() - delta;
                    expandButton.setText(getContext().getString(R.string.close_up));
                } else {//收起
                    // Collapsing gives a negative change; going back to 3 lines of 40 px from 400
                    // px gives -280.
                    start = contentView.getLineHeight() * collapsedLines - delta;
                    expandButton.setText(getContext().getString(R.string.open_up));
                }
                final int start1 = start;
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation transform) {
                        // The height moves linearly from delta to delta + start as
                        // interpolatedTime runs from 0 to 1, for example 120, 260 and 400 at 0,
                        // 0.5 and 1.
                        int height = (int) (delta + start1 * interpolatedTime);
                        contentView.setHeight(height);
                    }
                };
                animation.setDuration(350);
                contentView.startAnimation(animation);
            }
        });
    }

    public View getExpandView() {
        return expandButton;
    }

    public TextView getTextView() {
        return contentView;
    }

    /**
     * you can call the method
     * instead of {@link CollapseTextView#getTextView()#setText(CharSequence)}
     * @param text text
     */
    public void setText(CharSequence text) {
        // Sets only the text. Unlike the other setters, it does not recompute the line check, the
        // height cap or the toggle label.
        contentView.setText(text);
    }

}
