/*
 * Shows the user's score and a paged list of goods on two tabs switched through a ViewFlipper. The
 * score is fetched with RequestHelper and shown in myScoreTextView when the views are set up and
 * again on every resume. Goods pages are fetched with xUtils in loadGoods, parsed on a worker
 * thread, and handed as Messages to handler, which alone changes goodsList, the list the adapter
 * draws from. nextPage and loadingMore are shared between the scroll listener, loadGoods, the
 * request callbacks and handler: together they decide which page comes next and keep two
 * later-page requests from running at once.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.BaseMode;
import com.calrozo.bean.Goods;
import com.calrozo.bean.MyScoreBean;
import com.calrozo.http.RequestHelper;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.adapter.GoodsAdapter;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.DividerItemDecoration;
import com.calrozo.ui.widget.ListItemLayout;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_score_compact)
public class ScoreCompactActivity extends BaseActivity {
    @ViewInject(R.id.myScoreTextView)
    private TextView myScoreTextView;
    @ViewInject(R.id.scoreTabLayout)
    private TabLayout scoreTabLayout;
    @ViewInject(R.id.signInLayout)
    private ListItemLayout signInLayout;
    @ViewInject(R.id.payRentLayout)
    private ListItemLayout payRentLayout;
    @ViewInject(R.id.postMomentLayout)
    private ListItemLayout postMomentLayout;
    @ViewInject(R.id.viewFlipper)
    private ViewFlipper viewFlipper;
    @ViewInject(R.id.couponRecyclerView)
    private RecyclerView couponRecyclerView;
    /**
     * Created in initViews over goodsList, so it has to exist before handler receives any page.
     */
    private GoodsAdapter goodsAdapter;
    /**
     * Same list instance the adapter reads; it is only changed inside handler on the main thread,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<Goods> goodsList = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * arg1 says what to do (2 for the first page, 3 for a later page, -1 for a bad response, which
     * leaves the list unchanged) and arg2 carries the requested page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any reply for a page after the first, including a failed one, ends the pending
            // later-page request, so scrolling can ask again.
            if (msg.arg2 > 1) {
                loadingMore = false;
            }

            switch (msg.arg1) {
                case 2:
                    // Page 1 replaces whatever was shown, for example when the second tab is
                    // selected again.
                    goodsList.clear();
                    List<Goods> firstGoosList = (List<Goods>) msg.obj;
                    goodsList.addAll(firstGoosList);
                    goodsAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Advanced only after a later page arrives with items: loading page 2 moves
                    // nextPage from 2 to 3, while an empty or failed page leaves it, so the same
                    // page is asked for on the next scroll to the end.
                    nextPage += 1;
                    List<Goods> moreGoodsList = (List<Goods>) msg.obj;
                    // Appends after the current last item, keeping earlier pages in order.
                    int pos = goodsList.size();
                    goodsList.addAll(pos, moreGoodsList);
                    goodsAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    private String score;

    /**
     * 从json解析出积分
     */
    private MyScoreBean.DataBean parseScore(String json) {
        // Gson maps the whole reply into MyScoreBean; only its data part is returned, and the
        // caller reads the score from it.
        MyScoreBean bean = new Gson().fromJson(json, MyScoreBean.class);

        return bean.getData();
    }

    @Event(R.id.btnBack)
    private void onBackAction(View view) {
        onBackPressed();
    }

    @Event(R.id.couponRecordLayout)
    private void onRecordAction(View view) {
        Intent intent = new Intent(this, GoodsRecordActivity.class);
        startActivity(intent);
    }

    /**
     * Page asked for when the list is scrolled to its end; it starts at 2 because page 1 is loaded
     * when the second tab is shown, and is set back to 2 on each selection of that tab.
     */
    private int nextPage = 2;

    /**
     * True while a request for a page after the first is pending.
     */
    private boolean loadingMore = false;


    /**
     * Requests one page of goods and returns nothing; the result arrives later through handler. It
     * gives up silently when no token is stored or there is no network, and in that case
     * loadingMore is not touched.
     */
    private void loadGoods(final int page) {
        if (TextUtils.isEmpty(SharedPrefs.getString(ScoreCompactActivity.this, "token"))) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        // Only later pages are guarded by loadingMore; a page 1 request always goes out, even
        // while another request is pending.
        if (page > 1) {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
        }

        // The page number is appended as the p query parameter after the token-bearing URL built
        // by ApiUrls.
        String url = ApiUrls.buildUrlWithToken("/shop/goods", SharedPrefs.getString(ScoreCompactActivity.this, "token")) + "&p=" + page;
        RequestParams rp = new RequestParams(url);

        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Parsing is moved off the callback thread; the result goes back to the main
                    // thread through handler, because goodsList and the adapter must not be
                    // touched here.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseMode<Goods> baseMode = ResponseParser.parseGoodsPage(response);

                            // A failed flag, a null list and an empty list are all treated alike:
                            // a -1 message is sent, so handler only clears loadingMore for later
                            // pages.
                            if (!baseMode.isSucc() || baseMode.getDataList() == null || baseMode.getDataList().size() == 0) { // 响应的结果有问题
                                Message msg = new Message();
                                msg.arg1 = -1;
                                msg.arg2 = page;
                                handler.sendMessage(msg);
                                return;
                            }

                            Message msg = new Message();
                            // Page 1 becomes a replace (2), any other page an append (3).
                            msg.arg1 = ((page > 1) ? 3 : 2);
                            msg.arg2 = page;
                            msg.obj = baseMode.getDataList();

                            handler.sendMessage(msg);
                        }
                    }).start();
                } else if (page > 1) {
                    loadingMore = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors and cancellation clear the flag too; otherwise one failed later-page
                // request would block all further paging.
                if (page > 1) {
                    loadingMore = false;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (page > 1) {
                    loadingMore = false;
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void refreshScore() {
        RequestHelper.getJson(this, "http://api.rentapp.example/user/infoScore", true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                // Writes the parsed score straight into the TextView and also keeps it in score.
                MyScoreBean.DataBean dataBean = parseScore(json);
                score = dataBean.getScore();
                myScoreTextView.setText(score);
            }

            @Override
            public void onFailure(String des) {
                // The failure description from RequestHelper is shown as it is.
                Toast.makeText(ScoreCompactActivity.this, des, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The score is requested again on every resume, in addition to the request made in
        // initViews.
        refreshScore();
    }

    /**
     * 显示第一页还是第二页
     */
    private void showInitialPage() {
        // The pageIndex extra is a String; null or empty means the first tab, and a value that is
        // not a number makes Integer.valueOf throw.
        Intent intent = getIntent();
        String extra = intent.getStringExtra("pageIndex");
        int i = TextUtils.isEmpty(extra) ? 0 : Integer.valueOf(intent.getStringExtra("pageIndex"));

        if (i == 1) {
            // select() on the second tab goes through the listener set in initTabs, which also
            // resets nextPage and loads page 1.
            scoreTabLayout.getTabAt(1).select();
            viewFlipper.setDisplayedChild(1);
            loadGoods(1);
        } else {
            viewFlipper.setDisplayedChild(0);
        }
    }

    /**
     * 初始化2个tab
     */
    private void initTabs() {
        try {
            // Each tab's tag is its ViewFlipper child index, boxed as an Integer and unboxed again
            // in onTabSelected.
            TabLayout.Tab myScoreTab = scoreTabLayout.newTab();
            myScoreTab.setText(R.string.tab_get_score);
            myScoreTab.setTag(0);

            TabLayout.Tab scoreRightTab = scoreTabLayout.newTab();
            scoreRightTab.setText(R.string.tab_score_right);
            scoreRightTab.setTag(1);

            scoreTabLayout.addTab(myScoreTab);
            scoreTabLayout.addTab(scoreRightTab);
            // Set after both tabs are added, so adding them does not call it.
            scoreTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = (int) tab.getTag();

                    if (position == 0) {
                        viewFlipper.setDisplayedChild(0);
                    } else {
                        viewFlipper.setDisplayedChild(1);
                        // Every switch to the second tab reloads from page 1 and restarts paging
                        // at 2.
                        nextPage = 2;
                        loadGoods(1);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });
        } catch (Exception e) {
            // A failure while building the tabs is only printed, and initViews carries on.
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshScore();

        initTabs();

        // 签到
        signInLayout.setCallback(new ListItemLayout.ClickCallback() {
            @Override
            public void onClick() {

            }
        });

        // 支付房租
        payRentLayout.setCallback(new ListItemLayout.ClickCallback() {
            @Override
            public void onClick() {

            }
        });

        // 发表动态
        postMomentLayout.setCallback(new ListItemLayout.ClickCallback() {
            @Override
            public void onClick() {

            }
        });

        // Kept final so the scroll listener below can read positions and counts from it.
        final LinearLayoutManager CouponlayoutManager = new LinearLayoutManager(ScoreCompactActivity.this);
        CouponlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponRecyclerView.setLayoutManager(CouponlayoutManager);
        // 添加分割线
        couponRecyclerView.addItemDecoration(new DividerItemDecoration(ScoreCompactActivity.this, 1, 0));

        goodsAdapter = new GoodsAdapter(ScoreCompactActivity.this, goodsList);
        couponRecyclerView.setAdapter(goodsAdapter);
        //滑动监听
        couponRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int lastVisibleItem = CouponlayoutManager.findLastVisibleItemPosition();

                // Loads more only when scrolling has stopped and the last item is visible: with 10
                // items and 6 on screen, lastVisibleItem 9 >= 10 - 1 passes, then 10 > 6 calls
                // loadGoods(nextPage), which itself drops the call while a later page is still
                // pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && CouponlayoutManager.getChildCount() > 0 && lastVisibleItem >= CouponlayoutManager.getItemCount() - 1) {
                    //滑动到底部了，这时请求新的数据

                    int totalItemCount = CouponlayoutManager.getItemCount();
                    //列表超过一屏时
                    if (totalItemCount > CouponlayoutManager.getChildCount()) {

                        loadGoods(nextPage);
                    }
                }
            }
        });
        // init初始化界面
        showInitialPage();
    }

    @Override
    protected void initData() {
        // Nothing is loaded here; goods are fetched only when the second tab is shown.
        super.initData();
    }
}
