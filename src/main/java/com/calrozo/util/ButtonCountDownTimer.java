package com.calrozo.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.calrozo.R;

/**
 * Counts down on the code button: disabled and showing the seconds left while running, then
 * enabled again with its label restored.
 */
public class ButtonCountDownTimer extends CountDownTimer {
    private final TextView button;

    public ButtonCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(String.format(button.getContext().getString(R.string.get_check_code_seconds), millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        button.setText(R.string.get_check_code);
        button.setEnabled(true);
    }
}
