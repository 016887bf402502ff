/*
 * Runs the main screen: four tab fragments in a view pager, and a startup splash built from views
 * added straight to the window manager. initViews adds the splash and sets up the tabs. The tabs'
 * fragments are loaded in a posted runnable that then plays the splash animation. When the
 * animation ends, checkUpdate asks the server whether to show an update or ad dialog, and each of
 * its outcomes ends in hideLoading, which removes the splash. PostStatusReceiver shows
 * posting-service broadcasts on the floating sending bar. pendingMoment, restored from preferences
 * in onResume, feeds retries and fills in fields on the published moment.
 */
package com.calrozo.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calrozo.broadcast.SendDataBroadcast;
import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.FirstWindowBean;
import com.calrozo.bean.Moment;
import com.calrozo.http.RequestHelper;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.animation.Rect;
import com.calrozo.ui.animation.RectEvaluator;
import com.calrozo.ui.fragment.FoundFragment;
import com.calrozo.ui.fragment.HomePageFragment;
import com.calrozo.ui.fragment.MomentFeedFragment;
import com.calrozo.ui.fragment.ServiceFragment;
import com.calrozo.ui.fragment.UserFragment;
import com.calrozo.ui.service.PostMomentService;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.url.RequestCache;
import com.calrozo.ui.widget.CouponDialog;
import com.calrozo.ui.widget.FloatSendingLayout;
import com.calrozo.ui.widget.MyViewPager;
import com.calrozo.ui.widget.UpdateDialog;
import com.calrozo.util.AppUtils;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * The checked radio button drives selectTab, and its four ids map to pager positions 0 to 3.
     */
    @ViewInject(R.id.tabRadioGroup)
    private RadioGroup tabRadioGroup;

    @ViewInject(R.id.fragmentViewPager)
    private MyViewPager fragmentViewPager;

    /**
     * Reads the fragments list live, so any change to that list must be followed by
     * notifyDataSetChanged before the pager sees it.
     */
    private MomentPagerAdapter pagerAdapter;

    @ViewInject(R.id.toolbar_title)
    private TextView toolbarTitle;

    @ViewInject(R.id.check_in)
    private ImageView checkInView;

    @ViewInject(R.id.messageLayout)
    private View messageLayout;

    @ViewInject(R.id.message_num)
    private TextView messageNumView;

    /**
     * Mirrors the pager position last chosen through selectTab.
     */
    private int currentTab;

    @ViewInject(R.id.floatSendingLayout)
    private FloatSendingLayout floatSendingLayout;

    /**
     * Backing list for the pager adapter, where the list index equals the tab position. It stays
     * empty until loadFragments runs, so indexing into it earlier fails.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private ProgressDialog progressDialog;

    private PostStatusReceiver receiver;

    // 发帖数据暂存
    private Moment pendingMoment;

    /**
     * The activity window's manager, which adds and later removes the splash views. These views
     * sit outside the activity layout, so they stay on screen until removed through this manager.
     */
    private WindowManager windowManager;
    private View loadingView;
    private ImageView loadingLightView;
    private View loadingTextView;
    private ImageView tabWhiteView;
    /**
     * Shared layout params. After addLoadingViews they hold the tab image's position and size,
     * which playLoadingAnimation uses as the starting rectangle.
     */
    private WindowManager.LayoutParams windowParams;

    /**
     * Updated on a family-tab tap only when more than 2000 ms have passed since the stored time.
     */
    private long lastTabTapTime;
    /**
     * Vertical offset that centres the tab image on the light image, computed in addLoadingViews.
     */
    private int lightOffsetY;

    /**
     * The theme is applied before super.onCreate so it is in force before the base class creates
     * views. The log records only whether a token exists, not its value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        Log.d("++++", "token set=" + !TextUtils.isEmpty(SharedPrefs.getString2(this, "token")));
    }

    /**
     * The splash goes up first so it covers the screen while the tabs are built. setupTabs posts
     * loadFragments, which starts the splash animation, so the splash views must already exist
     * when that runnable runs.
     */
    @Override
    protected void initViews() {
        super.initViews();
        showLoadingOverlay();
        setupTabs();
        registerPostReceiver();
        initDisplayMetrics();
    }

    private void initDisplayMetrics() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
    }

    /**
     * Uses the window's own attributes, widened to match the parent, as params for the full-screen
     * loading view. The local windowParams hides the field of the same name, so the field is still
     * unset when addLoadingViews creates it.
     */
    private void showLoadingOverlay() {
        Window window = getWindow();

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        LayoutInflater inflater = LayoutInflater.from(this);
        windowManager = window.getWindowManager();
        loadingView = inflater.inflate(R.layout.loading_view, null);
        loadingTextView = loadingView.findViewById(R.id.loadingTextImageView);
        windowManager.addView(loadingView, windowParams);
        addLoadingViews();
    }

    /**
     * Adds the light image and the tab image as separate window views, both centred horizontally.
     * The tab image is also centred vertically on the light image. The same params object is
     * filled in twice, so the field ends up holding the tab image's geometry.
     */
    private void addLoadingViews() {
        loadingLightView = new ImageView(this);
        loadingLightView.setImageResource(R.mipmap.loading_light);
        Drawable drawable = loadingLightView.getDrawable();

        int screenWidth = DensityUtils.getScreenWidth(this);
        int drawableWidth = drawable.getMinimumWidth();
        int drawableHeight = drawable.getMinimumHeight();

        windowParams = new WindowManager.LayoutParams();
        // Centres the light image horizontally: on a 1080 px screen with a 400 px wide image, x =
        // 540 - 200 = 340.
        windowParams.x = screenWidth / 2 - drawableWidth / 2;
        windowParams.y = 0;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.width = drawableWidth;
        windowParams.height = drawableHeight;
        windowManager.addView(loadingLightView, windowParams);

        tabWhiteView = new ImageView(this);
        tabWhiteView.setImageResource(R.mipmap.tab_w);
        Drawable tabDrawable = tabWhiteView.getDrawable();
        int tabDrawableWidth = tabDrawable.getMinimumWidth();
        int tabDrawableHeight = tabDrawable.getMinimumHeight();

        // With a 300 px tall light image and a 100 px tall tab image, the offset is 150 - 50 =
        // 100, which centres the tab image on the light image.
        lightOffsetY = drawableHeight / 2 - tabDrawableHeight / 2;
        windowParams.x = screenWidth / 2 - tabDrawableWidth / 2;
        windowParams.y = lightOffsetY;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.width = tabDrawableWidth;
        windowParams.height = tabDrawableHeight;

        windowManager.addView(tabWhiteView, windowParams);
    }

    /**
     * Refreshes the unread badge every time the screen returns to the foreground, then restores
     * any stashed post.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadNewsCount();

        // 将暂存的发帖数据显示出来
        restorePendingMoment();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerPostReceiver, which runs during initViews.
        unregisterReceiver(receiver);
    }

    /**
     * Acts only when the "m_desc" preference is non-empty. It takes the first comma-separated
     * picture as the sending-bar thumbnail, so "a.jpg,b.jpg" shows a.jpg. The stored copy is
     * cleared on a later message-loop pass, which leaves pendingMoment as the only copy for retry
     * and for the success merge.
     */
    private void restorePendingMoment() {
        if (!TextUtils.isEmpty(SharedPrefs.getString2(MainActivity.this, "m_desc"))) {
            Moment moment = SharedPrefs.loadMoment(this);
            if (moment != null) {
                pendingMoment = moment;
                if (!TextUtils.isEmpty(pendingMoment.getC_pics())) {
                    String[] pictures = pendingMoment.getC_pics().split(",");
                    if (pictures != null && pictures.length > 0) {
                        floatSendingLayout.setSendingImage(pictures[0]);
                    }
                }

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        SharedPrefs.clearMoment(MainActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Listens for start, success and failure of both moment and photo posts. Passing
     * SendDataBroadcast.PERMISSION limits delivery to senders that hold that permission.
     */
    private void registerPostReceiver() {
        receiver = new PostStatusReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.broadcast.action.post.moment");
        filter.addAction("com.broadcast.action.post.moment_success");
        filter.addAction("com.broadcast.action.post.moment_fail");
        filter.addAction("com.broadcast.action.post.photo");
        filter.addAction("com.broadcast.action.post.photo_success");
        filter.addAction("com.broadcast.action.post.photo_fail");
        registerReceiver(receiver, filter, SendDataBroadcast.PERMISSION, null);
    }

    /**
     * Registers the push id only when one is stored and the registered flag is false. The flag is
     * saved only on a successful response, so a failed request is tried again on the next launch.
     */
    @Override
    protected void initData() {
        super.initData();

        if (!TextUtils.isEmpty(SharedPrefs.getString2(this, "register_id"))
                && !SharedPrefs.getBoolean2(this, "is_registered")) {
            String url = ApiUrls.buildUrl("/push/regDevice");
            RequestParams params = new RequestParams(url);
            params.setMethod(HttpMethod.POST);
            params.addParameter("registration_id", SharedPrefs.getString2(this, "register_id"));
            params.addParameter("plat", "android");
            params.addParameter("alias", "");
            params.addParameter("token", SharedPrefs.getString2(this, "token"));
            params.setConnectTimeout(20000);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        if (ResponseParser.parseResult(result).isSucc()) {
                            SharedPrefs.saveFlag(MainActivity.this, "is_registered", true);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("-----Doom-----", ex.toString());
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
     * Wires the sending-bar callbacks, the pager and the tab listeners. Fragment creation is
     * posted to the handler so it runs after the current layout pass.
     */
    private void setupTabs() {
        toolbarTitle.setText(R.string.tab_family);
        pagerAdapter = new MomentPagerAdapter(getSupportFragmentManager());

        floatSendingLayout.setCallback(new FloatSendingLayout.SendingListener() {
            @Override
            public void onRetry() {
                // Hides the retry and cancel actions, then restarts the posting service with the
                // same pendingMoment.
                floatSendingLayout.hideActions();
                startPostingMoment();
            }

            @Override
            public void onCancel() {
                // 暂停发帖
                stopPostingMoment();
                // Dropping pendingMoment here means a later success broadcast has nothing to merge
                // into the published moment.
                pendingMoment = null;
            }
        });

        // A limit of 5 is more than the four pages, so every page stays alive once it is created.
        fragmentViewPager.setOffscreenPageLimit(5);
        fragmentViewPager.setAdapter(pagerAdapter);
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.familyRadio:
                        selectTab(0);

                        break;

                    case R.id.foundRadio:
                        selectTab(1);

                        break;

                    case R.id.serviceRadio:
                        selectTab(2);

                        break;

                    case R.id.userRadio:
                        selectTab(3);

                        break;
                }
            }
        });

        RadioButton familyRadioButton = (RadioButton) findViewById(R.id.familyRadio);
        // Returns false so the radio button still handles the touch and becomes checked.
        familyRadioButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_UP:
                        long currentTabTapTime = System.currentTimeMillis();
                        long tapDelay = currentTabTapTime - lastTabTapTime;
                        // Example: taps at 0 ms and 2500 ms both update the stored time, while a
                        // tap at 1500 ms leaves it unchanged.
                        if (tapDelay > 2000) {
                            lastTabTapTime = System.currentTimeMillis();
                        }

                        break;

                }

                return false;
            }
        });

        // 以异步的方式加载Fragment，之后播放闪屏动画
        handler.post(new Runnable() {

            @Override
            public void run() {
                loadFragments();
            }
        });
    }

    /**
     * Request code 16 is handled in onActivityResult, which refreshes the user tab after login.
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 16);
    }

    /**
     * The position must match the order of the fragments list. Only tab 0 shows the message and
     * check-in views, and an unknown position only moves the pager.
     */
    private void selectTab(int position) {
        fragmentViewPager.setCurrentItem(position);
        currentTab = position;

        switch (position) {
            case 0:
                toolbarTitle.setText(R.string.tab_family);
                messageLayout.setVisibility(View.VISIBLE);
                checkInView.setVisibility(View.VISIBLE);
                break;

            case 1:
                toolbarTitle.setText(R.string.tab_found);
                messageLayout.setVisibility(View.GONE);
                checkInView.setVisibility(View.GONE);
                break;

            case 2:
                toolbarTitle.setText(R.string.tab_service);
                messageLayout.setVisibility(View.GONE);
                checkInView.setVisibility(View.GONE);
                break;

            case 3:
                toolbarTitle.setText(R.string.tab_user);
                messageLayout.setVisibility(View.GONE);
                checkInView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Handles only RESULT_OK with data. Code 16 (login) refreshes the user tab, code 19 (messages)
     * reloads the badge, and code 18 (add moment) is skipped here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null && requestCode != 18) {
            if (requestCode == 16) {
                boolean isLoginSuccess = data.getBooleanExtra("is_login_success", false);

                // The cast relies on loadFragments placing UserFragment at index 3.
                if (isLoginSuccess && fragments.get(3) != null) {
                    ((UserFragment) fragments.get(3)).setLoggedInView(!TextUtils.isEmpty(SharedPrefs
                            .getString2(this, "token")));
                }
            } else if (requestCode == 19) {
                loadNewsCount();
            }
        }
    }

    /**
     * Without a token the user is sent to login with code 16. Otherwise the add screen opens with
     * code 18 and a slide-in transition.
     */
    @Event(value = R.id.btn_add)
    private void onAddAction(View view) {
        if (TextUtils.isEmpty(SharedPrefs.getString2(this, "token"))) {
            goToLogin();
            return;
        }

        Intent intent = new Intent(this, AddMomentActivity.class);
        startActivityForResult(intent, 18);
        overridePendingTransition(R.anim.go_bottom_in, R.anim.stand); // 进入动画
    }

    /**
     * Without a token this opens login with plain startActivity, so onActivityResult does not
     * refresh the user tab afterwards.
     */
    @Event(value = R.id.check_in)
    private void onCheckInAction(View view) {
        if (TextUtils.isEmpty(SharedPrefs.getString2(this, "token"))) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.test_start));
        Intent intent = new Intent(MainActivity.this, SignInActivity.class);
        startActivity(intent);
    }

    /**
     * Opened with code 19, so returning with RESULT_OK reloads the unread count.
     */
    @Event(value = R.id.messageLayout)
    private void onMessageLayoutAction(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.test_start));
        Intent intent = new Intent(MainActivity.this, MessageSessionActivity.class);
        startActivityForResult(intent, 19);
    }

    /**
     * The order of the add calls defines the tab positions that selectTab and onActivityResult
     * depend on. Clearing the list first keeps a second run from duplicating pages, and the
     * adapter is notified before the splash animation starts.
     */
    private void loadFragments() {
        MomentFeedFragment feedFragment = new MomentFeedFragment();
        HomePageFragment homePageFragment = new HomePageFragment();
        FoundFragment foundFragment = new FoundFragment();
        ServiceFragment serviceFragment = new ServiceFragment();
        UserFragment userFragment = new UserFragment();

        fragments.clear();
        fragments.add(homePageFragment);
        fragments.add(foundFragment);
        fragments.add(serviceFragment);
        fragments.add(userFragment);
        pagerAdapter.notifyDataSetChanged();
        playLoadingAnimation();
    }

    /**
     * getCount and getItem read the shared fragments list directly, so the adapter holds no copy
     * of its own.
     */
    class MomentPagerAdapter extends FragmentPagerAdapter {

        public MomentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * 发帖广播
     */
    private class PostStatusReceiver extends BroadcastReceiver {

        /**
         * Registered without a handler, so it runs on the main thread and can update views
         * directly. The intent filter supplies the action, and each action maps to a state of the
         * sending bar.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.broadcast.action.post.moment")) {
                if (floatSendingLayout.getVisibility() != View.VISIBLE) {
                    floatSendingLayout.setVisibility(View.VISIBLE);
                }
            } else if (action.equals("com.broadcast.action.post.moment_fail")) {
                // Passes the broadcast's "code" extra to the sending bar, using 0 when it is
                // absent.
                floatSendingLayout.showError(intent.getIntExtra("code",0));
            } else if (action.equals("com.broadcast.action.post.moment_success")) {
                floatSendingLayout.showSuccess();

                // Merges the moment into the list only while the first page is showing.
                if (fragmentViewPager.getCurrentItem() == 0) {
                    final Moment moment = (Moment) intent.getSerializableExtra("send_moment");

                    if (moment != null) {
                        // Posted so the dialog and the list update run after onReceive returns.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Builds a coupon dialog only when getIs_first() returns 1. Its
                                // confirm action opens a web page with the stored token appended
                                // to the address.
                                if (moment.getIs_first() == 1)
                                    new CouponDialog(MainActivity.this).setListener(new CouponDialog.CouponDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(MainActivity.this, CommonWebActivity.class);
                                            intent.putExtra("title", R.string.service_tab_discount);
                                            intent.putExtra("url", "http://m.company.example/member/serviceCoupon?token=" +
                                                    SharedPrefs.getString2(MainActivity.this, "token"));
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                // Only a MomentFeedFragment at index 0 receives the moment. Before
                                // it is added, the type, join time range, address, comment and
                                // score are copied from pendingMoment, which is then cleared so it
                                // is used once.
                                MomentFeedFragment feedFragment = fragments.get(0) instanceof MomentFeedFragment ? (MomentFeedFragment) fragments.get(0) : null;
                                if (feedFragment != null && pendingMoment != null) {
                                    moment.setMomentType(pendingMoment.getMomentIntType());
                                    moment.setC_join_time_start(pendingMoment.getC_join_time_start());
                                    moment.setC_join_time_end(pendingMoment.getC_join_time_end());
                                    moment.setC_address(pendingMoment.getC_address());
                                    moment.setC_comment(pendingMoment.getC_comment());
                                    moment.setC_score(pendingMoment.getC_score());
                                    feedFragment.addMoment(moment);
                                    pendingMoment = null;
                                }
                            }
                        });
                    }
                }
            } else if (action.equals("com.broadcast.action.post.photo")) {
                if (floatSendingLayout.getVisibility() != View.VISIBLE) {
                    floatSendingLayout.setVisibility(View.VISIBLE);
                }
                Log.d("++++", "开始");
            } else if (action.equals("com.broadcast.action.post.photo_fail")) {
                floatSendingLayout.showError(intent.getIntExtra("code",0));
                Toast.makeText(getApplicationContext(), R.string.upload_failed, Toast.LENGTH_SHORT).show();
                Log.d("++++", "失败失败");
            } else if (action.equals("com.broadcast.action.post.photo_success")) {
                Log.d("++++", "成功");
                floatSendingLayout.showSuccess();
                Toast.makeText(getApplicationContext(), R.string.upload_success, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Cancels any live request cached under "0" and removes it from the cache before restarting
     * PostMomentService with the "addMoment" parameter and pendingMoment.
     */
    private void startPostingMoment() {
        Callback.Cancelable callback = RequestCache.callbacks.get("0");
        if (callback != null && !callback.isCancelled()) {
            callback.cancel();
            RequestCache.callbacks.remove("0");
        }

        Intent intent = new Intent(this, PostMomentService.class);
        Bundle bundle = new Bundle();
        bundle.putString("param", "addMoment");
        bundle.putSerializable("moment", pendingMoment);
        intent.putExtras(bundle);
        startService(intent);
    }

    /**
     * Uses the same cancel step as startPostingMoment, then stops the service.
     */
    private void stopPostingMoment() {
        Callback.Cancelable callback = RequestCache.callbacks.get("0");
        if (callback != null && !callback.isCancelled()) {
            callback.cancel();
            RequestCache.callbacks.remove("0");
        }

        Intent intent = new Intent(this, PostMomentService.class);
        stopService(intent);
    }

    // 记录用户首次点击返回键的时间
    private long lastBackTime;

    /**
     * The first back press shows a toast, and a second one within 2000 ms finishes and exits the
     * process. Example: presses at 0 ms and 1500 ms exit; a press at 2500 ms shows the toast
     * again. lastBackTime starts at 0, so the first press always shows the toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            // 间隔大于2秒则提示，否则退出应用
            if ((System.currentTimeMillis() - lastBackTime) > 2000L) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.double_click_exit), Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both flags are set by hideLoading.
     */
    private boolean loadingFinished;
    private boolean startupDone = false;
    /**
     * Created while the activity is constructed on the main thread, so every runnable posted to it
     * runs on the UI thread.
     */
    private Handler handler = new Handler() {
    };

    /**
     * Each path ends in hideLoading, either directly or through a dialog callback: no network,
     * request failure, an alert value other than "1", or an interval that has not elapsed.
     * Otherwise the server's value either opens the update dialog or, through isIntervalElapsed,
     * the ad dialog.
     */
    private void checkUpdate() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            hideLoading();
            return;
        }

        String url = "http://api.company.example/public/alert";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("type", "2");

        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                FirstWindowBean.DataBeanX dataBeanX = parseFirstWindowBean(response);
                final FirstWindowBean.DataBeanX.DataBean dataBean = dataBeanX.getData();
                if (TextUtils.equals(dataBeanX.getAlert(), "1")) {
                    // Shows the update dialog when the server's c_version_no value is non-empty
                    // and differs from AppUtils.getDeviceId.
                    if (isDifferentDevice(dataBean.getC_version_no())) {
                        showUpdateDialog(dataBean.getC_url(), dataBean.getC_cover());
                    } else {
                        if (isIntervalElapsed(dataBean.getC_recycle())) {
                            showAdDialog(dataBeanX);
                        } else {
                            hideLoading();
                        }
                    }
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String response) {
                hideLoading();
            }
        });
    }

    /**
     * 隐藏启动页
     */
    private void hideLoading() {
        // loadingLightView is not removed here because playLoadingAnimation already removed it
        // when the animation started.
        loadingFinished = true;
        startupDone = true;
        windowManager.removeView(loadingView);
        windowManager.removeView(tabWhiteView);
    }

    /**
     * Runs two 1500 ms animator sets. One fades the loading text. The other slides the tab image
     * from its starting position down to the screen height while fading it. The light image is
     * removed when that set starts, and its end triggers checkUpdate on the UI thread.
     */
    private void playLoadingAnimation() {
        handler.post(new Runnable() {
            public void run() {
                final WindowManager.LayoutParams imageViewParams = new WindowManager.LayoutParams();
                imageViewParams.gravity = Gravity.LEFT | Gravity.TOP;
                imageViewParams.format = PixelFormat.RGBA_8888;

                // 文字渐渐消失
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(loadingTextView, "alpha", 1.0f, 0.0f);
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(objectAnimator1);
                animatorSet1.setDuration(1500);
                animatorSet1.start();

                AnimatorSet animatorSet = new AnimatorSet();
                Display display = getWindowManager().getDefaultDisplay();
                // Using the screen height as the end y moves the tab image off the bottom of the
                // screen.
                int screenHeight = display.getHeight();
                // 点下移动动画
                ValueAnimator rectAnim1 = ValueAnimator.ofObject(new RectEvaluator(),
                        new Rect(windowParams.x, windowParams.y, windowParams.width, windowParams.height),
                        new Rect(windowParams.x, screenHeight, windowParams.width, windowParams.height));
                rectAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
                rectAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Rect rect = (Rect) animation.getAnimatedValue();
                        // Window views do not move by themselves, so each frame copies the
                        // interpolated rectangle into fresh params and applies them with
                        // updateViewLayout.
                        imageViewParams.y = rect.getY();
                        imageViewParams.x = rect.getX();
                        imageViewParams.width = rect.getWidth();
                        imageViewParams.height = rect.getHeight();
                        windowManager.updateViewLayout(tabWhiteView, imageViewParams);
                    }
                });

                // The set's duration overrides the durations of both child animators.
                animatorSet.setDuration(1500);

                // 移除开场动画的背景
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {
                        windowManager.removeView(loadingLightView);
                    }

                    @Override public void onAnimationEnd(Animator animation) {
                        // 启动页消失
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkUpdate();
                            }
                        });
                    }

                    @Override public void onAnimationCancel(Animator animation) {
                    }

                    @Override public void onAnimationRepeat(Animator animation) {
                    }
                });

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tabWhiteView, "alpha", 1.0f, 0.0f);
                animatorSet.playTogether(rectAnim1, objectAnimator);
                animatorSet.start();
            }
        });
    }

    /**
     * Both dialog outcomes remove the splash. An image click starts the APK download first.
     */
    private void showUpdateDialog(final String url, final String cover) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                new UpdateDialog(MainActivity.this, cover).showWithListener(new UpdateDialog.UpdateListener() {
                    @Override public void onClose() {
                        hideLoading();
                    }

                    @Override public void onImageClick() {
                        downloadApk(url);
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Closing dismisses the dialog. An image click opens the ad target, and both paths remove the
     * splash.
     */
    private void showAdDialog(final FirstWindowBean.DataBeanX dataBean) {
        final UpdateDialog updateDialog = new UpdateDialog(this, dataBean.getData().getC_cover());
        updateDialog.setCanceledOnTouchOutside(true);
        updateDialog.showWithListener(new UpdateDialog.UpdateListener() {
            @Override public void onClose() {
                updateDialog.dismiss();
                hideLoading();
            }

            @Override public void onImageClick() {
                openAd(dataBean);
                hideLoading();
            }
        });
    }

    /**
     * Gson maps the response into FirstWindowBean and returns only its data part. Malformed JSON
     * throws from fromJson.
     */
    private FirstWindowBean.DataBeanX parseFirstWindowBean(String jsonString) {
        Gson jsonParser = new Gson();
        FirstWindowBean firstWindowBean = jsonParser.fromJson(jsonString, FirstWindowBean.class);
        return firstWindowBean.getData();
    }

    /**
     * Returns true only when the value is non-empty and differs from the current device id.
     */
    private boolean isDifferentDevice(String deviceId) {
        return !TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, AppUtils.getDeviceId(this));
    }

    // 本地记录的下次弹窗时间未到则不弹窗，否则记录新的时间
    private boolean isIntervalElapsed(long recycle) {
        // Times are in seconds. With nothing stored (0), the recycle value is saved and the result
        // is true. With 1700 stored, a current time of 1600 gives false; at 1800 the recycle value
        // is saved and the result is true.
        boolean result = true;
        long localDate = SharedPrefs.getLong2(this, "future_time");
        long currentDate = System.currentTimeMillis() / 1000;
        if (localDate == 0) {
            SharedPrefs.saveLong(this, "future_time", recycle);
        } else {
            if (currentDate < localDate) {
                result = false;
            } else {
                SharedPrefs.saveLong(this, "future_time", recycle);
            }
        }
        return result;
    }

    /**
     * Shows a toast when offline. A response with code 1 and newsCount 3 shows the badge "3",
     * newsCount 0 hides it, and any other code leaves the badge unchanged. Request errors are
     * ignored.
     */
    private void loadNewsCount() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String url = ApiUrls.buildUrl("/news/count");
        RequestParams params = new RequestParams(url);
        params.setMethod(HttpMethod.POST);
        String token = SharedPrefs.getString2(this, "token");
        params.addParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.isNull("code") ? 0 : object.getInt("code");

                        if (code == 1) {

                            JSONObject dataObj = object.optJSONObject("data");
                            int newsCount = 0;

                            // When "data" is missing, optJSONObject returns null. The resulting
                            // exception is caught below, and the badge stays as it was.
                            if (!dataObj.isNull("newsCount")) {
                                newsCount = dataObj.getInt("newsCount");
                            }

                            if (newsCount > 0) {
                                showNewsBadge(newsCount);
                            } else {
                                hideNewsBadge();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override public void onCancelled(CancelledException cex) {

            }

            @Override public void onFinished() {

            }
        });

    }

    public void showNewsBadge(int count) {
        messageNumView.setVisibility(View.VISIBLE);
        messageNumView.setText(String.valueOf(count));
    }

    public void hideNewsBadge() {
        messageNumView.setVisibility(View.GONE);
    }

    /**
     * The progress dialog ignores outside touches. The download runs on a new thread to keep
     * network I/O off the main thread.
     */
    private void downloadApk(final String url) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.downloading_apk);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Runnable runnable = new Runnable() {
            @Override public void run() {
                try {
                    downloadFile(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Streams the file in 128-byte chunks into the download directory, replacing any earlier file.
     * The package is installed and the activity finished only when the signature matches. Any
     * exception closes both streams, dismisses the dialog and removes the splash.
     */
    private void downloadFile(String url) throws Exception {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            progressDialog.dismiss();
            hideLoading();
        } else {

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            File apk;
            try {
                URL url2 = new URL(url);
                URLConnection conn = url2.openConnection();
                conn.connect();
                inputStream = conn.getInputStream();
                if (inputStream == null) {
                    hideLoading();
                    progressDialog.dismiss();
                    throw new RuntimeException("stream is null");
                }
                apk = new File(AppUtils.getDownloadDir(this), "warmPlus.apk");
                if (apk.exists()) {
                    apk.delete();
                }
                apk.createNewFile();
                fileOutputStream = new FileOutputStream(apk);
                byte[] buf = new byte[128];
                int ch;
                while ((ch = inputStream.read(buf)) > 0) {
                    fileOutputStream.write(buf, 0, ch);
                }
                fileOutputStream.close();
                // Checked after the output stream is closed, so PackageManager reads the complete
                // file.
                if (!hasMatchingSignature(apk)) {
                    apk.delete();
                    throw new SecurityException("apk signature mismatch");
                }
                progressDialog.dismiss();
                installApk(apk);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(fileOutputStream);
                closeQuietly(inputStream);
                progressDialog.dismiss();
                hideLoading();
                return;
            }
            // Reached only on the success path, because failures already closed the streams in the
            // catch block.
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Skips null so the catch block can pass streams that were never opened.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true only when the archive parses, carries signatures and has this app's package
     * name, and the installed app also has signatures. The two signature sets must then be equal;
     * comparing them as sets ignores order and collapses duplicates. Any exception yields false.
     */
    private boolean hasMatchingSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
     * NEW_TASK lets the installer start as its own task.
     */
    private void installApk(File apk) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * The "http" prefix also matches "https" addresses, which open in CommonWebActivity with the
     * ad title. Any other value is parsed as a URI and handed to whatever app handles ACTION_VIEW
     * for it.
     */
    private void openAd(FirstWindowBean.DataBeanX dataBean) {
        String url = dataBean.getData().getC_url();
        if (url.startsWith("http") || url.startsWith("https")) {
            Intent intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title_text", dataBean.getData().getC_title());
            startActivity(intent);
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
