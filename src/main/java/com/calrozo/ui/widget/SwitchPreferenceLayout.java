/*
 * A settings row that pairs a title with a SwitchCompat, where a tap on the row flips the switch
 * and reports the new state. The two-argument constructor inflates the layout, injects the title
 * and switch, and sets the title from the list_item_icon attributes. The one-argument constructor
 * does none of this.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SwitchPreferenceLayout extends LinearLayout {
    @ViewInject(R.id.switchButton)
    private SwitchCompat switchButton;
    @ViewInject(R.id.leftTitle)
    private TextView titleText;

    private Context context;
    private SwitchCallback callback;

    public SwitchPreferenceLayout(Context context) {
        super(context);
    }

    public SwitchPreferenceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.switch_preference_layout, this, true);
        x.view().inject(this, view);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.list_item_icon, 0, 0);
        String str = t.getString(4);
        titleText.setText(str);
        t.recycle();
    }

    @Event(value = R.id.cardView)
    private void onCardViewAction(View view) {
        // The switch flips only while a callback is set; without one, taps leave it unchanged. The
        // state passed on is read after the toggle, so a switch that was unchecked reports true.
        if (callback != null) {
            switchButton.setChecked(!switchButton.isChecked());
            callback.onClick(switchButton.isChecked());
        }

    }

    public void setCallback(SwitchCallback callback) {
        this.callback = callback;
    }

    public interface SwitchCallback {
        void onClick(boolean checked);
    }
}
