/*
 * Lists announcements: setupList installs a vertical layout and an adapter over the notices list,
 * then loadNotices fetches the list by GET. The callback first inspects data.list with org.json to
 * switch between the list and the "nothing" placeholder. Only for a non-empty list does it parse
 * the same response again with Gson and append the entries. Tapping an item opens the detail
 * screen with its title, a formatted date and its content as extras.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.bean.AnnouncementListBean;
import com.calrozo.util.DateUtil;
import com.calrozo.ui.adapter.AnnouncementAdapter;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告列表界面
 */
public class AnnouncementListActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.my_recyclerView)
    MyRecyclerView myRecyclerView;
    @BindView(R.id.no_data_text)
    TextView noDataText;
    @BindView(R.id.nothing)
    FrameLayout nothing;

    /**
     * Shared with the adapter; it only grows through addAll, and item clicks index into it by
     * adapter position.
     */
    private List<AnnouncementListBean.DataBean.ListBean> notices = new ArrayList<>();
    /**
     * Created in setupList; the load callback calls notifyDataSetChanged on it.
     */
    private AnnouncementAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_list);
        ButterKnife.bind(this);
        // Must run before loadNotices, since the response callback uses the adapter it creates.
        setupList();

        loadNotices();
    }

    /**
     * 加载公告列表
     */
    private void loadNotices() {
        RequestHelper.getJson(this, "http://api.apartment.example/v2/noticeList", true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                JSONArray array;
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject data = object.getJSONObject("data");
                    array = data.getJSONArray("list");
                    // An empty list shows the "nothing" placeholder and returns before parsing. If
                    // "data" or "list" is missing, the JSONException is printed and the callback
                    // returns without calling parseNotices.
                    if (array == null || array.length() == 0) {
                        myRecyclerView.setVisibility(View.GONE);
                        nothing.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        myRecyclerView.setVisibility(View.VISIBLE);
                        nothing.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // The second, typed parse through Gson yields the beans the adapter shows; the
                // org.json pass above only decided whether to show the list at all.
                notices.addAll(parseNotices(result));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed request only shows the error text; the list and the placeholder keep
                // their current visibility.
                Toast.makeText(AnnouncementListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 解析公告列表
     *
     * @param result
     * @return
     */
    private List<AnnouncementListBean.DataBean.ListBean> parseNotices(String result) {
        // Returns the list inside the data object of the Gson-mapped response.
        Gson parser = new Gson();
        AnnouncementListBean bean = parser.fromJson(result, AnnouncementListBean.class);
        AnnouncementListBean.DataBean data = bean.getData();
        return data.getList();
    }

    /**
     * 设置recycler view
     */
    private void setupList() {
        toolbarTitle.setText(R.string.announcement_list);

        myRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new AnnouncementAdapter(this, notices, new AnnouncementAdapter.AnnouncementClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(AnnouncementListActivity.this, AnnouncementDetailActivity.class);
                // Position indexes the same notices list the adapter displays.
                AnnouncementListBean.DataBean.ListBean bean = notices.get(position);
                intent.putExtra("title",bean.getC_title());
                // The raw c_date value goes through DateUtil.timestampToDate here, so the detail
                // screen shows the string as given.
                intent.putExtra("date", DateUtil.timestampToDate(bean.getC_date()));
                intent.putExtra("detail", bean.getC_content());
                startActivity(intent);

            }
        });

        myRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }
}
