/*
 * Shows a paged list of sublet posts, with a full-size photo preview overlay and a button to
 * publish a new post. onCreate sets up the adapter and loads the first page with since_id and
 * max_id both "0". Later pages come from the adapter's load-more callback, which passes the id of
 * the last row received as max_id. Each reply is parsed with Gson and appended to the adapter, and
 * the load-more state ends as complete, ended or failed. Tapping a row opens its URL in the web
 * screen, and tapping a child photo view previews the post's first picture.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bm.library.PhotoView;
import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.SubletHomePageBean;
import com.calrozo.util.PhotoPreviewer;
import com.calrozo.ui.adapter.SubletAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class SubletListActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.big_pic)
    PhotoView bigPic;
    @BindView(R.id.parent)
    FrameLayout parent;
    @BindView(R.id.publish_sublet)
    ImageView publishSublet;

    private List<SubletHomePageBean.DataBean.ListsBean> sublets = new ArrayList<>();
    private SubletAdapter adapter;
    /**
     * Sent as count on every request.
     */
    private int pageSize = 10;
    /**
     * c_id of the last row appended, sent as max_id for the next page. It changes only when a page
     * brings rows.
     */
    private String lastMaxId;
    /**
     * Set false on the first load-more. From then on parseSublets drops the first row of every
     * page, so only the initial request keeps all its rows.
     */
    private boolean firstPage = true;

    private void previewPhoto(String picPath, PhotoView smallPic) {
        PhotoPreviewer previewer = new PhotoPreviewer(this, picPath, smallPic, bigPic, parent);
        previewer.show3();
    }

    private void loadSublets(String sinceId, String maxId) {
        RequestParams params = new RequestParams("http://api.rentapp.example/v2/rentNewsLists");
        params.addBodyParameter("since_id", sinceId);
        params.addBodyParameter("max_id", maxId);
        params.addBodyParameter("count", pageSize+"");

        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String data) {
                try {
                    // The raw JSON is checked for an empty lists array before Gson parsing. A
                    // missing data or lists key throws JSONException, which marks load-more as
                    // failed.
                    JSONArray array = new JSONObject(data).getJSONObject("data").getJSONArray("lists");
                    if (array.length() == 0) {
                        Toast.makeText(SubletListActivity.this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
                        adapter.loadMoreEnd(false);
                    } else {
                        List<SubletHomePageBean.DataBean.ListsBean> list = parseSublets(data);
                        // Parsing can still yield zero rows: a later page holding a single item
                        // loses it in parseSublets, and that is treated as the end of the list.
                        if (list.size() == 0) {
                            adapter.loadMoreEnd(false);
                        } else {
                            // Records the cursor before appending the rows and letting the adapter
                            // ask for more.
                            updateMaxId(list);
                            adapter.addData(list);
                            adapter.loadMoreComplete();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(String error) {
                adapter.loadMoreFail();
                Toast.makeText(SubletListActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateMaxId(List<SubletHomePageBean.DataBean.ListsBean> subletList) {
        if (subletList == null || subletList.size() == 0) {
            return;
        }

        // Only the last element's c_id is kept; a page with c_id 31, 32, 33 leaves lastMaxId at
        // 33.
        for (int i=0; i<subletList.size(); i++) {
            SubletHomePageBean.DataBean.ListsBean bean = subletList.get(i);
            String  id = bean.getC_id();
            if (i == subletList.size()-1) {
                lastMaxId = id;
            }
        }

    }

    private List<SubletHomePageBean.DataBean.ListsBean> parseSublets(String data) {
        SubletHomePageBean homePageBean = new Gson().fromJson(data, SubletHomePageBean.class);
        List<SubletHomePageBean.DataBean.ListsBean> subletList = homePageBean.getData().getLists();
        // Skipped on the first page. On later pages the first row is removed before the list is
        // returned, so 10 rows become 9.
        if (subletList != null && subletList.size() != 0 && !firstPage) {
            subletList.remove(0);
        }

        return subletList;
    }

    private void setupViews() {
        toolbarTitle.setText(R.string.sublet_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new SubletAdapter(this, R.layout.item_sublet_list, sublets);
        // With isFirstOnly(false) the load animation replays whenever a row comes back into view,
        // not only on its first appearance.
        adapter.isFirstOnly(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SubletListActivity.this, CommonWebActivity.class);
                intent.putExtra("url", sublets.get(position).getUrl());
                intent.putExtra("title_text", sublets.get(position).getUser_estate());
                intent.putExtra("phone", sublets.get(position).getC_phone());
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped child view is cast to PhotoView and used as the starting point of the
                // zoom preview into bigPic inside parent.
                String pic = firstPicture(sublets.get(position).getC_pics());
                PhotoView photoView = (PhotoView)view;
                previewPhoto(pic, photoView);
            }
        });

        adapter.openLoadAnimation(2);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // firstPage is cleared before the request, so parseSublets trims this reply.
                // since_id stays 0, and max_id is the last c_id seen.
                firstPage = false;
                loadSublets("0", lastMaxId);
            }
        }, recyclerView);

        recyclerView.setAdapter(adapter);
    }

    private void initEvent() {

    }

    public String firstPicture(String pictures) {
        // Splits on commas, so "a.jpg,b.jpg" gives "a.jpg". A string of only commas splits to an
        // empty array and yields null.
        String[] pics = pictures.split(",");
        if (pics.length == 0) {
            return null;
        } else {
            return pics[0];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sublet_list);
        ButterKnife.bind(this);
        setupViews();
        // Both ids at 0 request the first page. firstPage is still true, so no row is dropped.
        loadSublets("0", "0");
        initEvent();
    }

    @OnClick({R.id.back, R.id.publish_sublet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.publish_sublet:
                startActivity(new Intent(this, SubletPublishActivity.class));
                break;
        }
    }
}
