package com.calrozo.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.NewsMode;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.widget.ListItemLayoutCompact;

import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息分类
 */
@ContentView(R.layout.activity_message_session)
public class MessageSessionActivity extends BaseActivity {


    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.systemMessageLayout)
    private ListItemLayoutCompact systemMessageLayout;
    @ViewInject(R.id.announcementLayout)
    private ListItemLayoutCompact announcementLayout;

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        initItems();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * 初始化Items
     */
    private void initItems() {

        systemMessageLayout.setPaddingDp(10, 15, 10, 15);
        systemMessageLayout.setLeftMargin(10);
        systemMessageLayout.setTitleTextSize(16);

        systemMessageLayout.setCallback(new ListItemLayoutCompact.ClickCallback() {
            @Override
            public void onClick() {

                Intent intent = new Intent(MessageSessionActivity.this, SystemMessageActivity.class);
                intent.putExtra("type_key", "system");
                startActivity(intent);

            }
        });

        announcementLayout.setItemPadding(10, 15, 10, 15);
        announcementLayout.setLeftMargin(10);
        announcementLayout.setTitleTextSize(16);

        announcementLayout.setCallback(new ListItemLayoutCompact.ClickCallback() {
            @Override
            public void onClick() {

                Intent intent = new Intent(MessageSessionActivity.this, AnnouncementListActivity.class);
                startActivity(intent);

            }
        });
    }

    @Event(R.id.icon_back)
    private void onBackAction(View view) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshNewsCount();
    }

    private void refreshNewsCount() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {

            RequestParams params = new RequestParams("http://api.housing.example/news/index_new");
            params.setMethod(HttpMethod.POST);
            params.addParameter("token", SharedPrefs.getString(this, "token"));
            org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onSuccess(String result) {

                    Log.d("++++", "result=" + result);
                    if (!TextUtils.isEmpty(result)) {

                        Log.i("-----Doom-----", result);

                        NewsMode newsMode = ResponseParser.parseNews(result);

                        if (newsMode.isSucc()) {

                            if (newsMode.getNewsMap() != null && newsMode.getNewsMap().size() > 0) {

                                Map<String, Integer> newsMap = newsMode.getNewsMap();

                                Log.d("++++", "value= " + newsMap.get("system"));

                                Integer systemValue = Integer.valueOf(newsMap.get("system"));

                                if (systemValue > 0) {

                                    systemMessageLayout.setRightBadgeStyle();
                                    systemMessageLayout.setRightText(String.valueOf(newsMap.get("system")));

                                } else {
                                    systemMessageLayout.hideRightTitle();
                                }

                                Integer announcementValue = Integer.valueOf(newsMap.get("notice"));

                                if (announcementValue > 0) {

                                    announcementLayout.setRightBadgeStyle();
                                    announcementLayout.setRightText(String.valueOf(newsMap.get("notice")));
                                } else {
                                    announcementLayout.hideRightTitle();
                                }


                            }

                        }

                    }
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
