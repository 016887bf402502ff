/*
 * Click listener that shows a short toast with fixed text, using its activity field as context.
 */
package com.calrozo.ui;

import android.view.View;
import android.widget.Toast;

class SkipButtonListener implements View.OnClickListener {
    MainActivity activity;

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, "skipButton", Toast.LENGTH_SHORT).show();
    }
}
