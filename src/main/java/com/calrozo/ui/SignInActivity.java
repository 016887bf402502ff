/*
 * Runs a monthly check-in screen with a calendar grid, a streak indicator and a check-in button
 * backed by three POST endpoints. Each request sends the stored token and a yyyyMM month string.
 * On success the body is parsed on a new thread and handed to messageHandler, whose arg1 selects
 * the update: 1 for the initial load, 2 for a month picked with the arrows, 3 after the check-in
 * button. The calendar field moves with monthView so the month sent matches the one shown.
 * onDestroy cancels open requests and drops late messages through the destroyed flag.
 */
package com.calrozo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.Day;
import com.calrozo.bean.SignMode;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.DotLineViewCompact;
import com.calrozo.ui.widget.MyButton;
import com.calrozo.ui.widget.calendar.MonthView;
import com.calrozo.ui.widget.SignRuleDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_signin)
public class SignInActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar topBarView;
    @ViewInject(R.id.toolbar_title)
    private TextView topBarTitle;
    @ViewInject(R.id.monthView)
    private MonthView monthView;
    @ViewInject(R.id.monthTextView)
    private TextView monthTextView;
    @ViewInject(R.id.signButton)
    private MyButton signButton;
    @ViewInject(R.id.dotLineView)
    private DotLineViewCompact dotLineViewCompat;
    @ViewInject(R.id.dayAndScoreTextView)
    private TextView dayAndScoreTextView;
    @ViewInject(R.id.levelTextView)
    private TextView levelTextView;

    private SignRuleDialog ruleDialog;
    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat fmt = new SimpleDateFormat("yyyyMM");

    /**
     * Runs on the main thread, where view updates are allowed; the destroyed check catches
     * messages posted by parsing threads after onDestroy has cleared the queue.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (destroyed) {
                return;
            }
            switch (msg.arg1) {
                case 1:
                    // Initial load: disables the button if the user is already checked in, and
                    // maps the streak length to a level and score. For example, 5 days falls in
                    // the 4 to 7 band and gives score 5 and level 2, while 8 or more gives 10 and
                    // level 3.
                    SignMode model = (SignMode) msg.obj;
                    if (model.isSign()) {
                        signButton.disable();
                        signButton.setText(R.string.sign_already);
                    }
                    int days = model.getNum();
                    int score = 0;
                    if (days <= 3) {
                        score = 2;
                        levelTextView.setText(String.format(getString(R.string.sign_level), 1));
                    } else if (days > 3 && days <=7) {
                        score = 5;
                        levelTextView.setText(String.format(getString(R.string.sign_level), 2));
                    } else {
                        score = 10;
                        levelTextView.setText(String.format(getString(R.string.sign_level), 3));
                    }
                    dotLineViewCompat.setSignNums(days);
                    dayAndScoreTextView.setText(String.format(getString(R.string.sign_day_score), model.getNum(), score));

                    // The grid is marked with each returned day-of-month number.
                    List<Integer> list1 = new ArrayList<>();
                    for (Day d : model.getDayList())
                        list1.add(d.getDayOfMonth());
                    monthView.setDaysHasThingList(list1);
                    break;
                case 2:
                    // Month navigation only repaints the grid; a missing or empty day list passes
                    // an empty list.
                    SignMode model2 = (SignMode) msg.obj;
                    List<Integer> list2 = new ArrayList<>();
                    if (model2.getDayList() != null && model2.getDayList().size() > 0) {
                        for (Day d : model2.getDayList())
                            list2.add(d.getDayOfMonth());
                    }
                    monthView.setDaysHasThingList(list2);
                    break;
                case 3:
                    SignMode model3 = (SignMode) msg.obj;
                    List<Integer> list3 = new ArrayList<>();
                    if (model3.getDayList() != null && model3.getDayList().size() > 0) {
                        for (Day d : model3.getDayList())
                            list3.add(d.getDayOfMonth());
                    }
                    // After checking in, the grid is updated only while the displayed month equals
                    // the current one, compared as yyyyMM strings. If the user has moved one month
                    // back, the strings differ and the grid for that month stays untouched.
                    if (fmt.format(calendar.getTime()).equals(fmt.format(new Date()))) {
                        monthView.setDaysHasThingList(list3);
                    }
                    dotLineViewCompat.setSignNums(model3.getNum());
                    if (model3.isSign()) {
                        signButton.disable();
                        signButton.setText(R.string.sign_already);
                    } else {
                        signButton.setText(R.string.sign_in_atonce);
                    }
                    break;
            }
        }
    };

    /**
     * Handles from loadSignStatus and loadSignData, kept until onDestroy cancels them all.
     */
    private List<org.xutils.common.Callback.Cancelable> pendingRequests = new ArrayList<>();
    private boolean destroyed;
    /**
     * The one in-flight month request; loadSignDays cancels it before starting another, so rapid
     * arrow taps leave only the latest month loading.
     */
    org.xutils.common.Callback.Cancelable requestHandle = null;
    /**
     * Fetches the checked-in days for the yyyyMM month given as date and delivers them with arg1 =
     * 2.
     */
    private void loadSignDays(final int action, String date) {
        if (requestHandle != null) {
            requestHandle.cancel();
        }

        RequestParams requestParams = new RequestParams(ApiUrls.buildUrl("/family/signV2days"));
        requestParams.setMethod(HttpMethod.POST);
        String token = SharedPrefs.readString(this, "token");
        requestParams.addParameter("token", token);
        requestParams.addParameter("date", date);
        // The one-element array lets the callback compare against its own handle, which exists
        // only after post returns.
        final org.xutils.common.Callback.Cancelable[] handle = new org.xutils.common.Callback.Cancelable[1];
        handle[0] = requestHandle = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Debug-----", result);
                    final String rst = result;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            SignMode model = ResponseParser.parseSign(rst);
                            Message msg = new Message();
                            msg.arg1 = 2;
                            msg.obj = model;
                            messageHandler.sendMessage(msg);
                        }
                    }).start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (requestHandle != null) {
                    requestHandle.cancel();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Cleared at every end of the current request, whether success, error or cancel,
                // so the next call has nothing to cancel.
                if (requestHandle == handle[0]) {
                    requestHandle = null;
                }
            }
        });
    }

    private void updateMonthText() {
        monthTextView.setText(String.format(
                getString(R.string.month_of),
                (monthView.getmSelMonth() + 1)));
    }

    /**
     * Called when the check-in button fires. Without a network it only shows a toast; otherwise it
     * posts the current month and delivers the parsed result with arg1 = 3.
     */
    private void loadSignStatus() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            RequestParams requestParams = new RequestParams(ApiUrls.buildUrl("/family/signV2"));
            requestParams.setMethod(HttpMethod.POST);
            String token = SharedPrefs.readString(this, "token");
            requestParams.addParameter("token", token);
            // A local formatter and a fresh Calendar are used, so the date is the current month
            // whichever month is displayed.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMM");
            Date date = new Date(Calendar.getInstance().getTimeInMillis());
            requestParams.addParameter("date", fmt.format(date));
            pendingRequests.add(x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Log.i("-----Debug-----", result);
                        final String rst = result;
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                SignMode model = ResponseParser.parseSign(rst);
                                Message msg = new Message();
                                msg.arg1 = 3;
                                msg.obj = model;
                                messageHandler.sendMessage(msg);
                            }
                        }).start();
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
            }));
        }

    }

    /**
     * Initial load for the current month. Unlike the other requests, the parsed model is delivered
     * only when isSucc is true, and nothing happens without a network.
     */
    private void loadSignData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestParams requestParams = new RequestParams(ApiUrls.buildUrl("/family/signV2data"));
            requestParams.setMethod(HttpMethod.POST);
            String token = SharedPrefs.readString(this, "token");
            requestParams.addParameter("token", token);
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMM");
            Date date = new Date(Calendar.getInstance().getTimeInMillis());
            requestParams.addParameter("date", fmt.format(date));
            pendingRequests.add(x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Log.i("-----Debug-----", result);
                        final String rst = result;
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                SignMode model = ResponseParser.parseSign(rst);
                                if (model.isSucc()) {
                                    Message msg = new Message();
                                    msg.arg1 = 1;
                                    msg.obj = model;
                                    messageHandler.sendMessage(msg);
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("-----Debug-----", ex.toString());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            }));
        }

    }

    @Event(value = R.id.back)
    private void onBackAction(View v) {
        onBackPressed();
    }

    @Event(value = R.id.preButton)
    private void onPreMonthAction(View v) {
        monthView.showPreviousMonth();
        monthTextView.setText(String.format(
                getString(R.string.month_of),
                (monthView.getmSelMonth() + 1)));
        // Calendar is lenient by default, so stepping back from January rolls to December of the
        // previous year and the yyyyMM string crosses the year boundary.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        Log.i("-----Debug-----", fmt.format(new Date(calendar.getTimeInMillis())));
        loadSignDays(-1, fmt.format(new Date(calendar.getTimeInMillis())));
    }

    @Event(value = R.id.nextButton)
    private void onNextMonthAction(View v) {
        monthView.showNextMonth();
        monthTextView.setText(String.format(
                getString(R.string.month_of),
                (monthView.getmSelMonth() + 1)));
        // Same step forward: one month past December becomes January of the next year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
        Log.i("-----Debug-----", fmt.format(new Date(calendar.getTimeInMillis())));
        loadSignDays(1, fmt.format(new Date(calendar.getTimeInMillis())));
    }

    @Event(value = R.id.rule)
    private void onRuleAction(View v) {
        // The dialog is built on the first tap and reused afterwards.
        if (ruleDialog == null)
            ruleDialog = new SignRuleDialog(this);
        ruleDialog.show();
    }

    /**
     * Installs the toolbar without its default title and wires the check-in button to
     * loadSignStatus.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(topBarView);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        topBarTitle.setText(R.string.ban_signin_title);
        signButton.setCallback(new MyButton.MyButtonCallback() {

            @Override
            public void onAction() {
                loadSignStatus();
            }
        });
        // Uses the same formula as the arrow handlers, so the label matches monthView's starting
        // month.
        updateMonthText();
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the initial load that produces message 1.
        loadSignData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onDestroy() {
        // The flag is set before cancelling, so a parse thread already running cannot update
        // views; then queued messages are removed and the base class tears down.
        destroyed = true;
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        for (org.xutils.common.Callback.Cancelable c : pendingRequests) {
            c.cancel();
        }
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
