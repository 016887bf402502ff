/*
 * Shows shops in a ListView whose adapter reads the shops list. initViews attaches the adapter,
 * and initData sends a GET request to the URL passed in the shop_list_url extra. A non-empty reply
 * is logged, while a failed request shows a network error toast.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.Shop;
import com.calrozo.ui.adapter.ShopListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shop_list)
public class ShopListActivity extends BaseActivity {
    @ViewInject(R.id.shopListView)
    private ListView shopListView;
    private ShopListAdapter shopAdapter;
    /**
     * Shared with the adapter and starts empty.
     */
    private List<Shop> shops = new ArrayList<>();

    @Event(R.id.btnBack)
    private void onBackAction(View view) {
        onBackPressed();
    }

    @Override
    protected void initViews() {
        super.initViews();

        shopAdapter = new ShopListAdapter(ShopListActivity.this, shops);
        shopListView.setAdapter(shopAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        String shop_list_url = intent.getStringExtra("shop_list_url");
        intent.getStringExtra("shop_detail_url");
        // If the shop_list_url extra is absent, shop_list_url is null and is passed on as it is.
        RequestParams params = new RequestParams(shop_list_url);
        params.setMethod(HttpMethod.GET);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a non-empty reply is logged; an empty one is ignored without any message.
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Doom-----", result);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error shows the network_error toast, while cancellation shows nothing.
                Toast.makeText(ShopListActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
