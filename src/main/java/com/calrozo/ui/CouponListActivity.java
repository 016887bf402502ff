/*
 * Shows the coupons stored in a locally cached response and returns the ones the user ticks.
 * initViews disables the OK button and starts a thread that reads the cached coupon JSON for page
 * 1 from the database and parses it. A non-empty list reaches couponHandler, which builds one
 * CouponLayout per coupon on the main thread, while an empty list or any exception shows the
 * no-coupons view. Ticking or unticking updates selectedCoupons and enables the button, and
 * pressing the button returns the list as the coupons_list extra with RESULT_OK.
 */
package com.calrozo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calrozo.R;
import com.calrozo.db.DatabaseHelper;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.Coupon;
import com.calrozo.bean.Json;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.widget.CouponLayout;
import com.calrozo.ui.widget.MyButton;
import com.calrozo.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_coupon_list)
public class CouponListActivity extends BaseActivity {

    @ViewInject(R.id.couponListLayout)
    private LinearLayout couponListLayout;
    @ViewInject(R.id.okButton)
    private MyButton okButton;
    @ViewInject(R.id.noCouponsLayout)
    private View noCouponsLayout;

    /**
     * Created with the activity on the main thread, so the coupon views are added there; arg1 1
     * carries the parsed list in obj.
     */
    private Handler couponHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                List<Coupon> couponList = (List<Coupon>) msg.obj;
                if (couponList == null || couponList.size() == 0) {
                    return;
                }
                showCoupons(couponList);
            }
        }
    };
    // 已选中的 优惠券
    private ArrayList<Coupon> selectedCoupons = new ArrayList<>();

    /**
     * 显示优惠券
     */
    private void showCoupons(List<Coupon> couponList) {
        if (couponList.size() == 0) {
            return;
        }
        int count = couponList.size();
        // 10dp is converted to pixels for the screen density and used on all four sides of each
        // coupon view.
        int margin = DensityUtils.dpToPx(CouponListActivity.this, 10.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin;
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        for (int i = 0; i < count; i++) {
            final Coupon coupon = couponList.get(i);

            CouponLayout couponLayout = new CouponLayout(CouponListActivity.this);
            // The value is divided by 100 as a double, so 550 shows as 5.5 and 500 as 5.0.
            couponLayout.setNumText((coupon.getValue() * 1.0 / 100) + "");
            couponLayout.setCouponeName(coupon.getName());
            // The validity is read as epoch milliseconds by new Date and shown as month and day;
            // zero or a negative value leaves the end-time text unset.
            if (coupon.getValidity() > 0) {
                couponLayout.setEndTime(String.format(getString(R.string.coupon_end_time), format.format(new Date(coupon.getValidity()))));
            }
            couponLayout.setCallback(new CouponLayout.CheckChangeListener() {
                @Override
                public void onCheckChanged(boolean isChecked) {
                    // contains and remove rely on Coupon's equals, and the guards keep one entry
                    // per coupon even if the same state is reported twice.
                    if (isChecked && !selectedCoupons.contains(coupon)) {
                        selectedCoupons.add(coupon);
                    } else if (!isChecked && selectedCoupons.contains(coupon)) {
                        selectedCoupons.remove(coupon);
                    }
                    // The button is enabled on every change, including when the last tick is
                    // removed.
                    okButton.enable();
                }
            });
            couponListLayout.addView(couponLayout, params);
        }
    }

    private void returnSelectedCoupons() {
        Intent returnIntent = new Intent();
        // The caller reads the chosen coupons under the key coupons_list.
        returnIntent.putExtra("coupons_list", selectedCoupons);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Event(R.id.back)
    private void onBackAction(View view) {
        onBackPressed();
    }

    /** Hides the list and its button and shows the no-coupons view; views change only on the main thread. */
    private final Runnable showNoCoupons = new Runnable() {
        @Override
        public void run() {
            couponListLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            noCouponsLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        // The button stays disabled until the first check change.
        okButton.disable();
        okButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                returnSelectedCoupons();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The database work runs on this background thread, and the manager is closed
                    // right after the single query.
                    DbManager dbManager = DatabaseHelper.getDbManager(CouponListActivity.this);
                    // Only the cached row named coupon_json for page index 1 is read; findFirst
                    // returns the first match.
                    Json json = dbManager.selector(Json.class).where("json_name", "=", "coupon_json")
                            .and("page_index", "=", 1).findFirst();
                    dbManager.close();
                    // With empty content neither branch runs, so neither the list nor the
                    // no-coupons view changes.
                    if (!TextUtils.isEmpty(json.getContent())) {
                        List<Coupon> coupons = ResponseParser.parseCoupons(json.getContent());
                        if (coupons.size() > 0) {
                            Message msg = new Message();
                            msg.obj = coupons;
                            msg.arg1 = 1;
                            couponHandler.sendMessage(msg);
                        }
                        else {
                            // 视图只能在主线程中修改
                            runOnUiThread(showNoCoupons);
                        }
                    }
                } catch (Exception e) {
                    // This also covers a missing row: findFirst then yields null, getContent
                    // throws, and the no-coupons view is shown on the main thread.
                    e.printStackTrace();
                    runOnUiThread(showNoCoupons);
                }
            }
        }).start();
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
