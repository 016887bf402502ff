/*
 * Shows a feedback form with a toolbar, a text field, an OK button and a back button. Pressing OK
 * does nothing for empty text; otherwise it shows a network error toast when offline and a success
 * toast when online, and the text itself is only checked for emptiness. Opening the screen also
 * warns when no network is available.
 */
package com.calrozo.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.ui.widget.MyButton;
import com.calrozo.util.NetworkUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.okButton)
    private MyButton okButton;
    @ViewInject(R.id.contentEditText)
    private EditText contentEditText;
    @ViewInject(R.id.back)
    private ImageView backButton;

    private void submitFeedback() {
        // No trim is applied, so text made only of spaces still counts as content.
        if (!TextUtils.isEmpty(contentEditText.getText().toString())) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(toolbar);
        // The toolbar becomes the action bar with its title hidden, so only the layout's own views
        // show in it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        okButton.clearRadius();
        // The button's own callback, not a click listener, triggers submitFeedback.
        okButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                submitFeedback();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Warns on opening when offline, before the user types anything.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
