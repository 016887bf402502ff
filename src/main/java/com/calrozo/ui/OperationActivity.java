/*
 * Shows a list of culture articles passed in by the caller and opens each one in a web screen.
 * onCreate sets the layout, binds the views with ButterKnife, builds the adapter, attaches the
 * refresh listener and then loads the list. The list is read from the "dataBean" intent extra.
 * Pull-to-refresh rereads the same extra, so it never fetches new data.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.CultureBean;
import com.calrozo.ui.adapter.CultureAdapter;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OperationActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.my_recyclerView)
    MyRecyclerView myRecyclerView;
    private CultureAdapter adapter;
    private List<CultureBean.DataBean.ListBean> cultureList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation);
        // Binding must come after setContentView because it looks the views up in the inflated
        // layout. It fills the fields that every later step uses.
        ButterKnife.bind(this);
        initAdapter();
        initEvent();
        loadData();
    }

    private void loadData() {
        // The extra must hold a serializable list of ListBean; the cast to that type is unchecked.
        List<CultureBean.DataBean.ListBean> cultureBean = (List<CultureBean.DataBean.ListBean>) getIntent().getSerializableExtra("dataBean");
        // Stops the refresh indicator when loadData is called from onRefresh.
        myRecyclerView.refreshComplete();
        cultureList.clear();
        // Clearing and refilling keeps the same list object the adapter holds, so
        // notifyDataSetChanged picks up the new items.
        cultureList.addAll(cultureBean);
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        toolbarTitle.setText(R.string.operation_chose);
        adapter = new CultureAdapter(this, cultureList, new CultureAdapter.OnCultureClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(OperationActivity.this, CommonWebActivity.class);
                // The position indexes cultureList directly, which is the same list the adapter
                // displays.
                intent.putExtra("url", cultureList.get(position).getC_url());
                intent.putExtra("title_text", getString(R.string.article_detail));
                startActivity(intent);
            }
        });
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        myRecyclerView.setAdapter(adapter);

    }

    private void initEvent() {
        myRecyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }
}
