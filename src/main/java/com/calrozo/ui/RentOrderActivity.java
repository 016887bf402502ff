/*
 * Shows a rent order page in a WebView, with a native pay bar whose amount and state come from the
 * order service. initData picks the page address from a deep-link query parameter or an intent
 * extra and appends the stored token. initViews keeps navigation inside the WebView and wires up
 * the pay button. Every onResume calls loadOrder. Its success path caches coupons on a worker
 * thread and passes the parsed order to showOrder, which fills the fields that the pay button
 * later copies into the PayRentActivity intent.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.Json;
import com.calrozo.bean.Order;
import com.calrozo.bean.OrderMode;
import com.calrozo.db.DatabaseHelper;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.MyButton;
import com.calrozo.util.SharedPrefs;

import java.text.DecimalFormat;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_rent_order)
public class RentOrderActivity extends BaseActivity {

    @ViewInject(R.id.orderWebView)
    private WebView webView;

    @ViewInject(R.id.myProgressBar)
    private ProgressBar progressBar;

    @ViewInject(R.id.payLayout)
    private View payLayout;

    @ViewInject(R.id.payMoneyTextView)
    private TextView payMoneyTextView;

    @ViewInject(R.id.payButton)
    private MyButton payButton;

    /**
     * These order fields are written only by showOrder and read by the pay button callback. Until
     * an order loads, orderAmount stays 0 and the button does nothing.
     */
    private int orderId;
    private double orderAmount;
    private boolean allowAlipay;
    private boolean allowPenghua;
    private String moneyPenghua;
    private String shouldPay;
    private String orderDate;

    /**
     * Upserts the coupon JSON as a single row keyed by json_name "coupon_json" and page_index 1.
     * An existing row gets its content replaced; otherwise a new row is saved. It runs on a new
     * thread so the database work stays off the UI thread, and any exception is printed and
     * dropped.
     */
    private void saveCoupons(final String coupons) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DbManager dbManager = DatabaseHelper.getDbManager(RentOrderActivity.this);
                    Json couponJson = dbManager.selector(Json.class).where("json_name", "=", "coupon_json")
                                               .and("page_index", "=", 1).findFirst();
                    if (couponJson != null) {
                        dbManager.update(Json.class, WhereBuilder.b("id", "=", couponJson.getId()),
                                         new KeyValue("content", coupons));
                    } else {
                        Json json = new Json();
                        json.setJsonName("coupon_json");
                        json.setContent(coupons);
                        json.setPageIndex(1);
                        dbManager.save(json);
                    }
                    dbManager.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        final Uri uri = intent.getData();
        String url;
        // A deep-link launch carries the page address in the pay_url query parameter; otherwise
        // the starting intent supplies it as the url extra. In both cases the stored token is
        // appended as a query string.
        if (uri != null) {
            url = uri.getQueryParameter("pay_url") + "?token=" + SharedPrefs.readString(this, "token");
        } else {
            url = intent.getStringExtra("url") + "?token=" + SharedPrefs.readString(this, "token");
        }
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; below that it shows the reported percentage.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the pay state whenever the activity returns to the
        // foreground, such as after the payment screen opened by the pay button.
        loadOrder();
    }

    private void loadOrder() {
        String url = ApiUrls.buildUrlWithToken("/service/order", SharedPrefs.readString(RentOrderActivity.this, "token"));
        RequestParams requestParams = new RequestParams(url);
        requestParams.setMethod(HttpMethod.GET);
        // Only a non-empty body whose parsed mode reports success changes anything. The error,
        // cancel and finish callbacks are empty, so a failed request leaves the current pay bar as
        // it was.
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Doom-----", result);
                    OrderMode orderMode = ResponseParser.parseOrderMode(result);
                    if (orderMode.isSucc()) {
                        String coupons = orderMode.getCoupons();
                        if (!TextUtils.isEmpty(coupons)) {
                            saveCoupons(coupons);
                        }
                        showOrder(orderMode);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Does nothing when the response has no order. Money values are divided by 100 and formatted
     * with two decimals; for example, getNum 12345 gives orderAmount 123.45 and shouldPay
     * "123.45".
     */
    private void showOrder(OrderMode orderMode) {
        if (orderMode.getOrder() != null) {
            showPayLayout();
            Order order = orderMode.getOrder();
            orderId = order.getC_id();
            allowAlipay = order.getAllow_alipay();
            allowPenghua = order.getAllow_penghua();
            DecimalFormat df = new DecimalFormat("0.00");
            // A zero penghua amount is stored as the plain "0" rather than formatted, while 500
            // would give "5.00".
            if (order.getMoney_penghua() == 0) {
                moneyPenghua = "0";
            } else {
                moneyPenghua = df.format(order.getMoney_penghua() * 1.0 / 100);
            }
            // Multiplying by 1.0 keeps the fraction when the source value is a whole number.
            orderAmount = orderMode.getNum() * 1.0 / 100;
            shouldPay = df.format(orderMode.getNum() * 1.0 / 100);
            orderDate = order.getC_date();
            // The "0.00" pattern shows zero as "0.00".
            payMoneyTextView.setText(String.format(getString(R.string.sum_num_format), shouldPay));
            // Status 1 shows the paid label and disables the button. Otherwise a non-positive
            // amount disables it with its label unchanged. Neither branch re-enables the button.
            if (orderMode.getOrder().getC_status() == 1) {
                payButton.setText(R.string.pay_done);
                payButton.disable();
            } else if (orderAmount <= 0) {
                payButton.disable();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view keeps navigation inside the WebView.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        payButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                // A zero amount, including the default before any order has loaded, makes the tap
                // do nothing. The extras carry the values that showOrder last stored.
                if (orderAmount != 0) {
                    Intent intent = new Intent(RentOrderActivity.this, PayRentActivity.class);
                    intent.putExtra("should_pay", shouldPay);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("allow_alipay", allowAlipay);
                    intent.putExtra("order_date", orderDate);
                    intent.putExtra("allow_penghua", allowPenghua);
                    intent.putExtra("money_penghua", moneyPenghua);

                    startActivity(intent);
                }
            }
        });
    }

    private void showPayLayout() {
        payLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Bound by xUtils to the back view of the layout.
     */
    @Event(R.id.back)
    private void onBackAction(View view) {
        onBackPressed();
    }
}
