/*
 * Shows one exchangeable goods item, read from the intent extra "goods", and lets the user
 * exchange it. Pressing the exchange button opens a confirmation dialog, and confirming posts the
 * goods id with the stored token. The reply turns the loading dialog into a success or error
 * alert. The loadingDialog field is shared by showLoading, the two result methods and the dialog's
 * own dismiss listener, which leaves the screen after a success.
 */
package com.calrozo.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.Goods;
import com.calrozo.bean.ResultMode;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.MyButton;
import com.calrozo.ui.widget.TitledConfirmDialog;
import com.warmjarlib.sweetalert.SweetAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_goods_detail)
public class GoodsDetailActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.nameTextView)
    private TextView nameText;

    @ViewInject(R.id.scoreTextView)
    private TextView scoreText;

    @ViewInject(R.id.goodsInfoTextView)
    private TextView infoText;

    @ViewInject(R.id.exchangeButton)
    private MyButton exchangeButton;

    /**
     * Null when the intent has no goods extra. exchange then does nothing, and the text views keep
     * their layout defaults.
     */
    private Goods goods;

    private SweetAlertDialog loadingDialog;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 标题高亮部分处理, 金额高亮显示
     */
    private SpannableStringBuilder buildHighlightedTitle(String title, String prize) {
        // Every non-digit character is removed, so "100元" leaves "100" and the span covers indices
        // 1 to 4 (end exclusive). A value with no digits gives an empty span from 1 to 1.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(prize);
        prize = matcher.replaceAll("");

        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        // The span starts at index 1, skipping the title's first character, and is as long as the
        // digit string. Where the digits actually sit in the title depends on the format string.
        ssb.setSpan(new TextAppearanceSpan(this, R.style.mid_title_text_style), 1, prize.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * 兑换成功
     */
    private void showSuccess(String title) {
        // Only a dialog still showing is updated. Type 2 is what the dismiss listener reads as
        // success, so pressing OK then leaves the screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setTitleText(title).setConfirmText(getString(R.string.ok)).changeAlertType(2);
        }
    }

    /**
     * 兑换失败
     */
    private void showError(String title) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Type 1 marks an error. On dismiss, the listener only closes the dialog, and the user
            // stays on this screen.
            loadingDialog.setTitleText(title).setConfirmText(getString(R.string.ok)).changeAlertType(1);
        }
    }

    /**
     * 显示加载对话框
     */
    private void showLoading() {
        // A new dialog replaces the field for each exchange. setCancelable(false) keeps the back
        // key from closing it while the request runs.
        loadingDialog = new SweetAlertDialog(this, 5).setTitleText("Loading");
        loadingDialog.setCancelable(false);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The type is read at dismiss time, so the listener reacts to whichever of
                // showSuccess or showError ran last.
                if (loadingDialog.getAlertType() == 2) {
                    // 成功后, 提示为ok, 点击结束当前页面
                    onBackPressed();
                } else if (loadingDialog.getAlertType() == 1) {
                    // 数据返回错误, 点击后结束对话框
                    dialog.dismiss();
                }
            }
        });
        loadingDialog.show();
    }

    /**
     * 向服务器发送兑换请求
     */
    private void exchange() {
        if (goods != null) {
            // The network check comes before showLoading, so a tap while offline shows a toast and
            // never opens the dialog.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
                return;
            }

            showLoading();

            RequestParams requestParams = new RequestParams(ApiUrls.buildUrl("/shop/exchange"));
            requestParams.setMethod(HttpMethod.POST);
            requestParams.addBodyParameter("token", SharedPrefs.getString2(this, "token"));
            // The token is read from SharedPrefs on each request, and the goods id is sent in the
            // body as a string.
            requestParams.addBodyParameter("goods_id", String.valueOf(goods.getC_id()));

            x.http().post(requestParams, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        // An empty body counts as a failure and shows the error alert with an
                        // empty title.
                        showError("");
                    } else {
                        Log.i("-----Doom-----", result);

                        ResultMode mode = ResponseParser.parseResult(result);

                        if (mode.isSucc()) {
                            showSuccess(mode.getMsg());
                        } else {
                            showError(mode.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The exception's text becomes the title of the error alert.
                    showError(ex.toString());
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

    /**
     * ToolBar 返回按钮事件
     */
    @Event(R.id.toolbar_back)
    private void onBackAction(View view) {
        onBackPressed();
    }

    @Override
    protected void initViews() {
        super.initViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        exchangeButton.clearRadius();
        exchangeButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                // Each press builds a new confirmation dialog, and exchange runs only from its
                // confirm callback.
                TitledConfirmDialog dialog = new TitledConfirmDialog(GoodsDetailActivity.this, getString(R.string.exchange_alert_text));
                dialog.setListener(new TitledConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed() {
                        exchange();
                    }
                });
                dialog.show();
            }
        });

        goods = (Goods)getIntent().getSerializableExtra("goods");

        if (goods != null) {
            // The goods name is both the format argument for the title and the source of the
            // digits to highlight.
            nameText.setText(buildHighlightedTitle(String.format(getString(R.string.goods_money_format), goods.getName()), goods.getName()));
            scoreText.setText(String.format(getString(R.string.goods_score_num), goods.getC_score()));
            infoText.setText(goods.getC_info());
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

}
