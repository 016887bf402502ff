/*
 * Shows one announcement: onCreate binds the views, reads the "title", "date" and "detail" string
 * extras from the launching intent, then writes them into the title, time and content text views,
 * so the extras must be read before showDetail.
 */
package com.calrozo.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;

/**
 * 公告详情界面
 */
public class AnnouncementDetailActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.announcement_title)
    TextView announcementTitle;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.announcement_content)
    TextView announcementContext;
    private String title;
    /**
     * Already a formatted string when it arrives; the list screen converts the timestamp before
     * putting it in the intent.
     */
    private String date;
    private String detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_detail);
        ButterKnife.bind(this);
        readIntentExtras();
        showDetail();
    }

    /**
     * 读取intent extras
     */
    private void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        date = getIntent().getStringExtra("date");
        detail = getIntent().getStringExtra("detail");
    }

    /**
     * 显示详情
     */
    private void showDetail() {
        toolbarTitle.setText(R.string.announcement_detail);
        announcementTitle.setText(title);
        time.setText(date);
        announcementContext.setText(detail);
    }

    /**
     * The toolbar back icon does the same as the system back action.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }
}
