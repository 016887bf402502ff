/*
 * Pays one rent order, with optional coupons and a choice of three payment channels. initViews
 * reads the order data from the intent and builds the rows. Coupons picked in CouponListActivity
 * come back through onActivityResult and update couponIds and the shown total. The pay button
 * dispatches on payType. Alipay goes through a server commit, a signed order string, PayTask on a
 * worker thread, then the main-thread handler. WeChat gets a server pre-order and hands it to
 * WeChatHelper; the outcome arrives as a broadcast to PayResultReceiver, registered only between
 * onResume and onPause. The wallet route opens a URL returned by the server. All three requests
 * share orderId and couponIds.
 */
package com.calrozo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.calrozo.broadcast.SendDataBroadcast;
import com.calrozo.R;
import com.calrozo.alipay.AlipayResult;
import com.calrozo.alipay.AlipaySigner;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.AlipayMode;
import com.calrozo.bean.Coupon;
import com.calrozo.bean.PreOrderMode;
import com.calrozo.http.RequestHelper;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.LeftRightActionLayout;
import com.calrozo.ui.widget.LeftRightTextView;
import com.calrozo.ui.widget.ListItemLayout;
import com.calrozo.ui.widget.MyButton;
import com.calrozo.util.CommonUtil;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.util.WeChatHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_pay_rent)
public class PayRentActivity extends BaseActivity {


    @ViewInject(R.id.aliPayLayout)
    private ListItemLayout aliPayLayout;

    @ViewInject(R.id.wechatPayLayout)
    private ListItemLayout wechatPayLayout;

    @ViewInject(R.id.monthBill)
    private LeftRightTextView monthBill;

    @ViewInject(R.id.discountLayout)
    private LeftRightActionLayout discountLayout;

    @ViewInject(R.id.wPayLayout)
    private ListItemLayout wPayLayout;

    @ViewInject(R.id.payButton)
    private MyButton payButton;


    /**
     * The amount as text from the "should_pay" extra. updateCoupons parses it with
     * Double.parseDouble, so it must hold a number by the time coupons are chosen.
     */
    private String shouldPay;

    /**
     * From the "order_id" extra, defaulting to 0; sent with every payment request.
     */
    private int orderId;

    /**
     * Only decides whether the wallet row shows its discount subtitle.
     */
    private String moneyPenghua;

    /**
     * Comma-joined coupon ids; null until coupons are chosen, and sent as coupon_ids on each
     * channel.
     */
    private String couponIds;

    /**
     * A new instance is created and registered on each onResume and unregistered on onPause.
     */
    private PayResultReceiver payResultReceiver;

    private boolean allowAlipay;

    private boolean allowPenghua;

    /**
     * payType   0:alipay    1:wechat    2:w_pay
     */
    private int payType;


    /**
     * A success broadcast closes the screen; a failure broadcast shows the repay toast and keeps
     * the screen open for another try. Broadcasts sent while the screen is paused are not received
     * here.
     */
    private class PayResultReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.broadcast.action.wechat_pay.success")){
                finish();
            }else if(action.equals("com.broadcast.action.wechat_pay.fail")){
                Toast.makeText(PayRentActivity.this, R.string.repay, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finishes after starting the wallet page, so going back from it skips this screen.
     */
    private void openWebPage(String url){
        Intent toWpayTopUp = new Intent(this, CommonWebActivity.class);
        toWpayTopUp.putExtra("url", url);
        toWpayTopUp.putExtra("title_text", getString(R.string.my_wallert));
        startActivity(toWpayTopUp);
        finish();
    }


    /**
     * Each coupon value is divided by 100 and negated, then added up. Example: coupons 12 (value
     * 500) and 15 (value 300) with shouldPay "120.00" give a discount of -8.00, ids "12,15" and a
     * total of 112.00. Each call starts again from shouldPay and replaces couponIds, so choices do
     * not add up across calls.
     */
    private void updateCoupons(ArrayList<Coupon> couponsList){
        StringBuffer ids = new StringBuffer();
        double discount = 0;
        int size = couponsList.size();
        for(int i=0; i<size; i++){
            Coupon c = couponsList.get(i);
            discount += (-c.getValue() * 1.0)/100;
            ids.append(c.getId());
            if(i != size - 1){
                ids.append(",");
            }
        }
        discountLayout.setLeftSubTitle(String.format(getString(R.string.select_coupon_num),
                couponsList.size()));
        discountLayout.setRightTitle(String.format(getString(R.string.num_format), new DecimalFormat("#0.00").format(discount)));
        DecimalFormat df = new DecimalFormat("#0.00");
        String shouldPayStr = df.format(discount + Double.parseDouble(shouldPay));
        monthBill.setRightTitle(shouldPayStr);

        couponIds = ids.toString();
    }

    /**
     * Builds the quoted key="value" pairs joined by "&" that payWithAlipay signs; body repeats the
     * subject. The signature covers this exact string, so changing any character here changes the
     * signature.
     */
    public String buildOrderInfo(AlipayMode mode) {
        String orderInfo = "partner=" + "\"" + mode.getPartner() + "\"";

        orderInfo += "&seller_id=" + "\"" + mode.getSeller_id() + "\"";

        orderInfo += "&out_trade_no=" + "\"" + mode.getOut_trade_no() + "\"";

        orderInfo += "&subject=" + "\"" + mode.getSubject() + "\"";

        orderInfo += "&body=" + "\"" + mode.getSubject() + "\"";

        orderInfo += "&total_fee=" + "\"" + mode.getTotal_fee() + "\"";

        orderInfo += "&notify_url=" + "\"" + mode.getNotify_url() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"guide_p1_image30\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * @return 签名方式参数
     */
    public String getSignType() {
        String getSignType = "sign_type=\"RSA\"";
        return getSignType;
    }



    private void payWithAlipay(AlipayMode alipayMode){
        String orderInfo = buildOrderInfo(alipayMode);
        // Signs the exact order string with the private key taken from the server response.
        String sign = AlipaySigner.sign(orderInfo, alipayMode.getRsa_private_key());
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The final string is the order info, then &sign="…", then &sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();

        // PayTask.pay blocks while the Alipay screens run, so it is called on a new thread and its
        // result is posted to the handler with what 0.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayRentActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void onPayClick(){
        // Alipay is the default payType (0). If the Alipay row is hidden and the user has not
        // picked another row, the user is asked to choose instead of paying.
        if(aliPayLayout.getVisibility() == View.GONE && payType == 0){
            Toast.makeText(this, R.string.choose_way_pay, Toast.LENGTH_SHORT).show();
        }else{
            switch (payType){
                case 0:
                    commitAlipayOrder();
                    break;

                case 1:
                    payWithWeChat();
                    break;

                case 2:
                    payWithWPay();
                    break;
            }
        }

    }

    private void payWithWPay(){
        RequestParams params = new RequestParams("http://admin.rentapp.example/api.php/penghua/payPage");
        params.addBodyParameter("order_id", orderId+"");
        params.addBodyParameter("coupon_ids", couponIds);

        // The server must answer with a data.url field; if a key is missing, JSONException is
        // caught and only logged, so nothing opens.
        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String url = jsonObject.getJSONObject("data").getString("url");
                    if(!TextUtils.isEmpty(url)){
                        openWebPage(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                Toast.makeText(PayRentActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs on the UI thread and may
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // Re-enables the button that commitAlipayOrder disabled.
                    payButton.enable();
                    AlipayResult result = new AlipayResult((String) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();

                    // "9000", "8000" and every other status each show a different toast, and the
                    // screen closes in all three cases.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayRentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayRentActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PayRentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    finish();
                    break;
                }
                case 1: {
                    Toast.makeText(PayRentActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

    };

    private void commitAlipayOrder(){
        if(!NetworkUtils.isNetworkAvailable(this)){
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabled so a second tap cannot commit a second order while this one is pending; each
        // failure path below enables it again.
        payButton.disable();

        String url = ApiUrls.buildUrl("/pay/alipayCommit");
        RequestParams params = new RequestParams(url);
        params.setMethod(HttpMethod.POST);
        // Unlike the wallet request, the token travels in the body.
        params.addBodyParameter("token", SharedPrefs.getString2(this, "token"));
        params.addBodyParameter("order_id", String.valueOf(orderId));
        params.addBodyParameter("coupon_ids", couponIds);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String alipayJson) {
                // An empty body, a failed parse or a response whose isSucc is false all end in the
                // button being re-enabled and a failure toast.
                if(!TextUtils.isEmpty(alipayJson)){
                    AlipayMode alipayMode = ResponseParser.parseAlipay(alipayJson);
                    if(alipayMode != null && alipayMode.isSucc()){
                        payWithAlipay(alipayMode);
                        return;
                    }
                }
                payButton.enable();
                Toast.makeText(PayRentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                payButton.enable();
                Toast.makeText(PayRentActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void payWithWeChat(){
        // Checked again at pay time as well as on selection.
        if(!WeChatHelper.isWeChatInstalled(this)){
            Toast.makeText(this, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
            return;
        }

        // Without a token the method only logs and returns, giving the user no message.
        String token = SharedPrefs.getString2(this, "token");
        if(TextUtils.isEmpty(token)){
            Log.i("-----Doom-----", "not login");
            return;
        }
        String url = ApiUrls.buildUrl("/pay/appWxCommitOrder");
        RequestParams params = new RequestParams(url);
        params.setMethod(HttpMethod.POST);
        params.addBodyParameter("token", SharedPrefs.getString2(this, "token"));
        params.addBodyParameter("order_id", String.valueOf(orderId));
        params.addBodyParameter("coupon_ids", couponIds);
        params.addBodyParameter("ip", CommonUtil.getLocalIpAddress());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String preOrderStr) {
                if(!TextUtils.isEmpty(preOrderStr)){
                    Log.i("-----Doom-----", preOrderStr);
                    PreOrderMode preOrderMode = ResponseParser.parsePreOrder(preOrderStr);
                    // Code 10800 shows the pay_done toast; any other failure code shows nothing.
                    if(!preOrderMode.isSucc()){
                        if(preOrderMode.getCode() == 10800){
                            Toast.makeText(PayRentActivity.this, R.string.pay_done, Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        WeChatHelper helper = new WeChatHelper(PayRentActivity.this);
                        // The callbacks do nothing; the result reaches PayResultReceiver as a
                        // broadcast instead.
                        helper.pay(preOrderMode, new WeChatHelper.WeChatCallback() {
                            @Override
                            public void onSuccess() {
                                //do nothing
                            }

                            @Override
                            public void onFailure() {
                                //do nothing
                            }

                            @Override
                            public void onCancel() {
                                //do nothing
                            }
                        });
                    }

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(PayRentActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Each accepted branch marks its own row selected and the other two unselected before storing
     * the type. WeChat is refused when it is not installed, which leaves the previous type and
     * icons unchanged; type values other than 0, 1 and 2 are ignored.
     */
    private void selectPayType(int type){
        if(type == 1){
            if(!WeChatHelper.isWeChatInstalled(this)){
                Toast.makeText(this, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
            }else{
                wechatPayLayout.setRightIcon(type == 1 ? R.mipmap.icon_select : R.mipmap.icon_unselect);
                aliPayLayout.setRightIcon(R.mipmap.icon_unselect);
                wPayLayout.setRightIcon(R.mipmap.icon_unselect);
                payType = type;
            }
        }else if(type == 0){
            aliPayLayout.setRightIcon(type == 0 ? R.mipmap.icon_select : R.mipmap.icon_unselect);
            wechatPayLayout.setRightIcon(R.mipmap.icon_unselect);
            wPayLayout.setRightIcon(R.mipmap.icon_unselect);
            payType = type;
        }else if(type == 2){
            wPayLayout.setRightIcon(type == 2 ? R.mipmap.icon_select : R.mipmap.icon_unselect);
            wechatPayLayout.setRightIcon(R.mipmap.icon_unselect);
            aliPayLayout.setRightIcon(R.mipmap.icon_unselect);
            payType = type;
        }
    }

    /**
     * Tapping the row that is already selected does nothing.
     */
    private void onWeChatPayClick(){
        if(payType != 1){
            selectPayType(1);
        }
    }

    private void onAliPayClick(){
        if(payType != 0){
            selectPayType(0);
        }
    }

    private void onWPayClick(){
        if(payType != 2){
            selectPayType(2);
        }
    }


    @Event(R.id.backAction)
    private void onBackAction(View view){
        onBackPressed();
    }


    @Event(R.id.whatIsWPay)
    private void showWPayDetail(View view){
        // Opens the wallet explanation page without finishing, so back returns here.
        Intent detailWPay = new Intent(this, CommonWebActivity.class);
        detailWPay.putExtra("url", "http://www.rentapp.example/member/penghua");
        detailWPay.putExtra("title_text", getString(R.string.what_is_wPay));
        startActivity(detailWPay);
    }

    @Override
    protected void initViews() {
        super.initViews();

        aliPayLayout.setSubTitle(getString(R.string.pay_by_alipay_tip));
        aliPayLayout.setLeftTitle(getString(R.string.pay_by_alipay));
        aliPayLayout.setLeftIcon(R.mipmap.icon_alipay);
        aliPayLayout.setInnerPadding(15);
        // Starts selected to match the default payType of 0.
        aliPayLayout.setRightIcon(R.mipmap.icon_select);
        aliPayLayout.setCallback(new ListItemLayout.ClickCallback() {
            @Override
            public void onClick() {
                onAliPayClick();
            }
        });


        wechatPayLayout.setSubTitle(getString(R.string.pay_by_wechat_tip));
        wechatPayLayout.setLeftTitle(getString(R.string.pay_by_wechat));
        wechatPayLayout.setInnerPadding(15);
        wechatPayLayout.setLeftIcon(R.mipmap.icon_wechat);
        wechatPayLayout.setRightIcon(R.mipmap.icon_unselect);
        wechatPayLayout.setCallback(new ListItemLayout.ClickCallback() {
            @Override
            public void onClick() {
                onWeChatPayClick();
            }
        });

        monthBill.setLeftSubTitle(R.string.rent_other_cost);
        monthBill.setRightSubTitle(R.string.sum);

        discountLayout.setLeftTitle(R.string.service_tab_discount);
        discountLayout.setRighTitle(R.string.not_used);
        discountLayout.setCallback(new LeftRightActionLayout.ActionListener() {
            @Override
            public void onAction() {
                Intent toCoupons = new Intent(PayRentActivity.this, CouponListActivity.class);
                // Request code 0x11 is the one onActivityResult checks.
                startActivityForResult(toCoupons, 0x11);
            }
        });

        payButton.setTextSize(18);
        payButton.clearRadius();
        payButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                onPayClick();
            }
        });

        // The intent is read after the rows are configured; visibility and titles set below depend
        // on these extras.
        Intent intent = getIntent();
        shouldPay = intent.getStringExtra("should_pay");
        orderId = intent.getIntExtra("order_id", 0);
        monthBill.setLeftTitle(intent.getStringExtra("order_date"));

        allowAlipay = intent.getBooleanExtra("allow_alipay", false);
        allowPenghua = intent.getBooleanExtra("allow_penghua", false);

        moneyPenghua = intent.getStringExtra("money_penghua");

        // Hiding the row does not change payType; onPayClick catches that case.
        aliPayLayout.setVisibility(allowAlipay? View.VISIBLE : View.GONE);

        // "0.00" or "0" hides the subtitle; any other value, including a missing extra, takes the
        // discount branch.
        if(TextUtils.equals(moneyPenghua, "0.00") || TextUtils.equals(moneyPenghua, "0")){
            wPayLayout.setSubTitleVisible(false);
        }else{
            wPayLayout.setSubTitle(getString(R.string.discount, "" + moneyPenghua));
        }

        wPayLayout.setLeftTitle(getString(R.string.w_pay));
        wPayLayout.setInnerPadding(15);
        wPayLayout.setLeftIcon(R.mipmap.icon_w_wallet);
        wPayLayout.setRightIcon(R.mipmap.icon_unselect);
        wPayLayout.setCallback(new ListItemLayout.ClickCallback() {
            @Override
            public void onClick() {
                onWPayClick();
            }
        });
        wPayLayout.setTitleImageVisible(true);
        wPayLayout.setVisibility(allowPenghua? View.VISIBLE : View.GONE);
        // The first total is the raw extra text, not reformatted, until coupons are chosen.
        monthBill.setRightTitle(shouldPay);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, missing data or an empty list leaves earlier coupon choices in
        // place.
        if(resultCode == RESULT_OK && data != null){
            if(requestCode == 0x11){
                ArrayList<Coupon> couponsList =
                        (ArrayList<Coupon>) data.getSerializableExtra("coupons_list");
                if(couponsList != null && couponsList.size() > 0){
                    updateCoupons(couponsList);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each registered instance is unregistered once.
        unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.broadcast.action.wechat_pay.success");
        filter.addAction("com.broadcast.action.wechat_pay.fail");
        // Only senders that hold SendDataBroadcast.PERMISSION can deliver these actions to the
        // receiver.
        registerReceiver(payResultReceiver, filter, SendDataBroadcast.PERMISSION, null);
    }
}
