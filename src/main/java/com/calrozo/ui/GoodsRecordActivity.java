/*
 * Lists the user's exchange records page by page. initData asks for page 1, and the scroll
 * listener asks for the page stored in page whenever scrolling stops at the last row. Replies are
 * parsed on a plain thread and handed to handler, which appends the goods to goodsList on the main
 * thread and refreshes the adapter. Message arg1 is 1 for the first page, 2 for a later page and
 * -1 for no data, and loadingMore allows at most one later-page request at a time.
 */
package com.calrozo.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.BaseMode;
import com.calrozo.bean.Goods;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.adapter.ExchangeRecordAdapter;
import com.calrozo.ui.url.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_goods_record)
public class GoodsRecordActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.recordRecyclerView)
    private RecyclerView recyclerView;

    private ExchangeRecordAdapter adapter;

    /**
     * The adapter holds this same list, so rows appear by adding to it and then calling
     * notifyDataSetChanged. The list is never replaced.
     */
    private List<Goods> goodsList = new ArrayList<>();

    // 下一页获取的索引
    private int page = 2;

    // 是否正在加载下一页
    private boolean loadingMore = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Every reply except a first page clears loadingMore, including -1 for no data, so the
            // next scroll to the bottom can try again.
            if (msg.arg1 != 1) {
                loadingMore = false;
            }

            switch (msg.arg1) {
                case 1:
                    List<Goods> list = (List<Goods>)msg.obj;

                    if (list != null && list.size() > 0) {
                        goodsList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // This local list shadows the field, which is why the append below reaches the
                    // field through GoodsRecordActivity.this.
                    List<Goods> goodsList = (List<Goods>)msg.obj;

                    if (goodsList != null && goodsList.size() > 0) {
                        // page moves on only after a later page brought rows. For example, loading
                        // page 2 moves it to 3, while an empty reply leaves it so the same page is
                        // asked for again.
                        page++;
                        int start = GoodsRecordActivity.this.goodsList.size();
                        GoodsRecordActivity.this.goodsList.addAll(start, goodsList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * 加载分页数据
     *
     * @param pageNum 页码
     */
    private void loadPage(final int pageNum) {
        // The page number is added as the p query value after the token URL, for example "&p=2"
        // for the second page.
        String url = ApiUrls.buildUrlWithToken("/shop/order", SharedPrefs.getString2(this, "token")) + "&p=" + pageNum;
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Doom-----", result);

                    // Parsing runs off the main thread. Results reach the list only through
                    // handler messages, never by touching goodsList here.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseMode<Goods> mode = ResponseParser.parseGoodsPage(result);

                            if (mode.isSucc() && mode.getDataList() != null && mode.getDataList().size() != 0) {
                                Message message = new Message();
                                // Any page number above 1 counts as a later page, which also
                                // decides whether handler clears loadingMore.
                                message.arg1 = (pageNum > 1) ? 2 : 1;
                                message.obj = mode.getDataList();
                                handler.sendMessage(message);
                            } else {
                                // 没有数据
                                Message message = new Message();
                                message.arg1 = -1;
                                handler.sendMessage(message);
                            }
                        }
                    }).start();
                } else if (pageNum > 1) {
                    // No handler message is sent here, so a later page's empty reply or failure
                    // clears the flag directly. Page 1 never set it.
                    loadingMore = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (pageNum > 1) {
                    loadingMore = false;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (pageNum > 1) {
                    loadingMore = false;
                }
            }

            @Override
            public void onFinished() {

            }
        });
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

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ExchangeRecordAdapter(this, goodsList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                // 滚动停止且已到列表底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0
                        && lastItemPosition >= (layoutManager.getItemCount() - 1)
                        && (layoutManager.getItemCount() > layoutManager.getChildCount())
                        && !loadingMore) {
                    // The flag is set before the request, so more idle events at the bottom don't
                    // start a second load. Because the item count must exceed the child count, a
                    // list that fits on screen asks for no more pages.
                    loadingMore = true;
                    loadPage(page);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Page 1 goes through the same loader. Its reply comes back with arg1 set to 1 and leaves
        // page at 2.
        loadPage(1);
    }

}
