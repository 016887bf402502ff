/*
 * A text button built from an inflated layout whose TextView takes its background, text colour,
 * text, padding and size from the ripper_button XML attributes. The constructor must inflate and
 * inject before reading attributes, since each one is applied to the injected textView. Taps on
 * the view with id cardView reach an optional callback through xUtils, and setTextSize can later
 * override the XML size in sp units.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.util.DensityUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StrokeButton extends LinearLayout {

    @ViewInject(R.id.ripperButton)
    private TextView textView;
    private StrokeButtonCallback callback;
    private int textColor;
    private Context context;

    public StrokeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.stroke_button_layout, this, true);
        x.view().inject(this, view);
        x.view().inject(this, view);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ripper_button, 0, 0);
        int backgroundColor = t.getColor(0, 0);
        // Zero means "not set" here, so a fully transparent background or text colour cannot be
        // requested through XML.
        if (backgroundColor != 0) {
            textView.setBackgroundColor(backgroundColor);
        }

        int textColor = t.getColor(2, 0);
        if (textColor != 0) {
            textView.setTextColor(textColor);
            // Holds the colour from XML; stays 0 when none was given.
            this.textColor = textColor;
        }

        String defaultText = t.getString(1);
        if (!TextUtils.isEmpty(defaultText)) {
            textView.setText(defaultText);
        }

        // Both paddings fall back to 5dp when their attributes, at indices 4 and 3, are absent.
        int paddingVertival = (int) t.getDimension(4, DensityUtils.dpToPx(context, 5f));
        int paddingHorizontal = (int) t.getDimension(3, DensityUtils.dpToPx(context, 5f));
        textView.setPadding(paddingHorizontal, paddingVertival, paddingHorizontal, paddingVertival);

        float textSize = t.getDimension(5, 14);
        // hasValue decides instead of the default 14, so the layout's own text size is kept unless
        // the attribute is present. getDimension returns pixels, hence COMPLEX_UNIT_PX.
        if (t.hasValue(5)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        t.recycle();
    }

    @Event(value = R.id.cardView)
    private void onCardViewAction(View view) {
        if (callback != null)
            callback.onClick();
    }


    public void setCallback(StrokeButtonCallback callback) {
        this.callback = callback;
    }

    public void setTextSize(int size) {
        // Unlike the XML path, this size is read as sp, so a value of 14 scales with the user's
        // font setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public interface StrokeButtonCallback {
        void onClick();
    }
}
