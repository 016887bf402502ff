// Stand-in for maning0303's SwitcherView (JitPack only, not served): a TextSwitcher cycling the given strings.
package com.maning.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class SwitcherView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final int INTERVAL = 3000;
    private final ArrayList<String> texts = new ArrayList<>();
    private int currentIndex;
    private final Runnable switchNext = new Runnable() {
        @Override
        public void run() {
            if (texts.size() > 1) {
                currentIndex = (currentIndex + 1) % texts.size();
                setText(texts.get(currentIndex));
            }
            postDelayed(this, INTERVAL);
        }
    };

    public SwitcherView(Context context) {
        this(context, null);
    }

    public SwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(300);
        return a;
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    public void setResource(ArrayList<String> resource) {
        texts.clear();
        texts.addAll(resource);
        currentIndex = 0;
        setCurrentText(texts.isEmpty() ? "" : texts.get(0));
    }

    public void startSwitching() {
        removeCallbacks(switchNext);
        postDelayed(switchNext, INTERVAL);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
