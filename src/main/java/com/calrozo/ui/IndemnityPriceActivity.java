/*
 * Shows the priced items for one piece of equipment in an expandable list and can open a web page
 * of repair compensation terms. onCreate binds the views, reads the equipment id from the "id"
 * extra, builds the adapter over items and then requests the detail. The success callback stores
 * the parsed detail and appends its list to items. openCompensationPage depends on that stored
 * detail, so tapping the compensation text before the response arrives does nothing.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.bean.ItemPriceBean;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.adapter.EquipmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndemnityPriceActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.show_repairment_compensation)
    TextView showRepairmentCompensation;

    private List<ItemPriceBean.DataBean.ListBeanX> items = new ArrayList<>();
    private EquipmentAdapter adapter;
    private String equipmentId;
    /**
     * Null until loadDetail succeeds; openCompensationPage checks it before use.
     */
    private ItemPriceBean.DataBean detailData;

    /**
     * Gson maps the whole response onto ItemPriceBean, and only its data part is kept.
     */
    private ItemPriceBean.DataBean parseDetail(String json){
        ItemPriceBean bean = new Gson().fromJson(json, ItemPriceBean.class);
        return bean.getData();
    }

    private void loadDetail() {
        // The token and equipmentId are concatenated straight into the query string; if the "id"
        // extra is missing, equipmentId is null and Java string concatenation appends the text
        // "null".
        String url = "http://api.service.example/apiService/equipmentDetail?" +
                "token=" + SharedPrefs.getString2(IndemnityPriceActivity.this, "token") +
                "&id=" + equipmentId;
        RequestHelper.getJson(this, url, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                detailData = parseDetail(json);
                // Items are appended rather than replaced; loadDetail runs once per onCreate, so
                // the list starts empty each time.
                items.addAll(detailData.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(IndemnityPriceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews(){
        toolbarTitle.setText(R.string.indemnity_price);
        adapter = new EquipmentAdapter(this, items);
        expandableListView.setAdapter(adapter);
    }

    private void openCompensationPage(){
        // Acts only when a detail has loaded and its url is non-empty; otherwise the click is
        // ignored.
        if (detailData != null && !TextUtils.isEmpty(detailData.getUrl())){
            String url = detailData.getUrl();
            Intent i = new Intent(this, CommonWebActivity.class);
            i.putExtra("url", url);
            i.putExtra("title_text", getString(R.string.repairment_compensation));
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indemnity_price);
        ButterKnife.bind(this);
        this.equipmentId = getIntent().getStringExtra("id");
        // initViews must run before loadDetail because the success callback notifies the adapter
        // created there.
        initViews();
        loadDetail();
    }

    @OnClick({R.id.back, R.id.show_repairment_compensation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.show_repairment_compensation:
                openCompensationPage();
                break;
        }
    }
}
