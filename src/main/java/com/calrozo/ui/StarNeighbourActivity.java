/*
 * Lists neighbour cards page by page under a banner header and opens either a web page or a
 * profile screen when a card is tapped. initData requests page 1. The scroll listener requests the
 * page held in page when the list stops at its last item and loading is false. loadPage sends the
 * HTTP GET, parses the body on a worker thread and hands the result to the main-thread handler.
 * The handler either replaces the list for page 1 or appends to it and advances page. The shared
 * loading flag keeps scrolling from starting a second request while one is in flight.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.BaseMode;
import com.calrozo.bean.Neighbour;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.adapter.NeighbourCardAdapter;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.MyImageView;
import com.calrozo.ui.widget.SendEmailDialog;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 邻居之星
 */

@ContentView(R.layout.activity_star_neighour)
public class StarNeighbourActivity extends BaseActivity {

    @ViewInject(R.id.starNeighbourRecyclerView)
    private MyRecyclerView recyclerView;

    private NeighbourCardAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and never reassigned, so
     * notifyDataSetChanged sees every update.
     */
    private List<Neighbour> neighbours = new ArrayList<>();
    /**
     * Next page to request by scrolling. initData loads page 1, so this starts at 2. A refresh
     * resets it to 2, and each non-empty appended page increases it.
     */
    private int page = 2;
    /**
     * Set when a request starts. It is cleared by the handler, by an error or cancel, or by an
     * empty body, and it gates scroll-triggered loads.
     */
    private boolean loading = false;

    /**
     * Bound to the main looper, because the activity is created on that thread. List and adapter
     * updates therefore happen on the UI thread even though parsing runs on a worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cleared before the result is checked, so a failed or empty page still lets the next
            // scroll retry the same page.
            loading = false;
            switch (msg.arg1) {
                // Appends after the current items. page advances only when rows arrived, so a
                // failed or empty reply for page 3 leaves page at 3.
                case 1: // loadMore
                    BaseMode mode = (BaseMode) msg.obj;
                    if (mode.isSucc() && mode.getDataList()!=null && mode.getDataList().size()>0) {
                        List<Neighbour> list = mode.getDataList();
                        int count = neighbours.size();
                        neighbours.addAll(count, list);
                        adapter.notifyDataSetChanged();
                        page++;
                    }
                    break;
                // A page-1 reply replaces all items and resets page to 2; an empty reply keeps the
                // old items on screen.
                case 3: // refresh
                    BaseMode refreshMode = (BaseMode) msg.obj;
                    if (refreshMode.isSucc() && refreshMode.getDataList()!=null && refreshMode.getDataList().size()>0) {
                        List<Neighbour> refreshList = refreshMode.getDataList();
                        neighbours.clear();
                        neighbours.addAll(refreshList);
                        page = 2;
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    private void loadPage(final int pageIndex) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // With no network the method returns before setting loading, so a later scroll can try
            // again.
            return;
        }

        loading = true;
        String url = ApiUrls.buildUrlWithToken("/topic/neighbourLists",
                SharedPrefs.getString2(this, "token"));
        // p carries the page index, e.g. &p=2 for the first scroll-triggered load.
        url += "&p=" + pageIndex;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                if (!TextUtils.isEmpty(result)) {
                    // Parsing runs on a new thread, and the handler applies the result afterwards.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseMode<Neighbour> mode = ResponseParser.parseNeighbourPage(result);
                            Message msg = new Message();
                            // arg1 tells the handler how to merge: an index of 1 or lower means
                            // refresh (3), and anything higher means append (1).
                            msg.arg1 = pageIndex<=1 ? 3 : 1;
                            msg.obj = mode;
                            handler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    // No message is sent for an empty body, so loading has to be cleared here for
                    // a later scroll to load again.
                    loading = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loading = false;
                Toast.makeText(StarNeighbourActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                loading = false;
            }

            @Override
            public void onFinished() {
                // Ends the pull-to-refresh indicator whatever the outcome; onFinished follows
                // success, error or cancellation.
                recyclerView.refreshComplete();
            }
        });
    }

    private View createBannerView() {
        View bannerView = LayoutInflater.from(this).inflate(R.layout.banner_layout, null);
        MyImageView imageView = (MyImageView) bannerView.findViewById(R.id.bannerImageView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The banner height is fixed at 72dp, converted to pixels for this screen's density.
        params.height = DensityUtils.dpToPx(this, 72.0F);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.mipmap.banner_to_be_star);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the banner opens a dialog with the star email address. Choosing send
                // launches a mail app through an ACTION_SENDTO intent with a mailto: URI.
                SendEmailDialog dialog = new SendEmailDialog(StarNeighbourActivity.this,
                        getString(R.string.star_email_address));
                dialog.showWithListener(new SendEmailDialog.EmailListener() {
                    @Override
                    public void onSendEmail(String email) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + email));
                        startActivity(intent);
                    }

                    @Override
                    public void onCopy() {

                    }
                });
            }
        });

        return bannerView;
    }

    //--------------------- Event Listeners ---------------------//

    @Event(value = {R.id.back})
    private void onBackAction(View view) {
        finish();
    }

    //--------------------- Life Cycle ---------------------//

    @Override
    protected void initViews() {
        super.initViews();

        adapter = new NeighbourCardAdapter(this, neighbours);
        adapter.setOnNeighbourClickListener(new NeighbourCardAdapter.OnNeighbourClickListener() {
            @Override
            public void onNeighbourClick(Neighbour neighbour) {
                // Neighbours without a URL open the profile screen by user id; those with a URL
                // open it in the web screen.
                if (TextUtils.isEmpty(neighbour.getUrl())) {
                    Intent intent = new Intent(StarNeighbourActivity.this, HomeThingBakActivity.class);
                    intent.putExtra("id", neighbour.getUser_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StarNeighbourActivity.this, CommonWebActivity.class);
                    intent.putExtra("url", neighbour.getUrl());
                    startActivity(intent);
                }
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addHeaderView(createBannerView());
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only dismisses the indicator and does not request data.
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // Loads the next page when scrolling stops, a child is laid out, the last visible
                // position is the final item, and there are more items than visible children. With
                // 12 items and 8 shown, stopping at position 11 calls loadPage(page). A list of 5
                // that fits on screen never triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.getChildCount()>0
                        && lastItem >= layoutManager.getItemCount()-1
                        && layoutManager.getItemCount() > layoutManager.getChildCount()) {

                    if (!loading) {
                        loadPage(page);
                    }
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
        // The first page takes the refresh branch because its index is 1. The loading flag is not
        // checked here.
        loadPage(1);
    }
}
