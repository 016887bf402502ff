/*
 * Shows the discovery screen: a pull-to-refresh estate list whose header holds a looping banner
 * pager, shortcut buttons and a list of shop rows. LazyFragment calls initView to build the list
 * and header, then calls loadData once the fragment is visible. loadData fetches JSON over HTTP,
 * or falls back to the copy cached in the database when offline or on a request error. Parsing
 * runs on a background thread, and the parsed FoundMode reaches the handler as a message with arg1
 * 1, where shops, estates and banners are applied to the views. Most taps open CommonWebActivity
 * with a URL taken from the last parsed shopMode or estateMode.
 */
package com.calrozo.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.bean.Banner;
import com.calrozo.bean.Estate;
import com.calrozo.bean.EstateMode;
import com.calrozo.bean.FoundMode;
import com.calrozo.bean.Json;
import com.calrozo.bean.Shop;
import com.calrozo.bean.ShopMode;
import com.calrozo.db.DatabaseHelper;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.adapter.BannerAdapter;
import com.calrozo.ui.adapter.EstateAdapter;
import com.calrozo.ui.widget.ListItemLayout;
import com.calrozo.ui.widget.LoopViewPagerCompact;
import com.calrozo.ui.widget.TitleLayout;
import com.calrozo.ui.widget.VerticalTitleButton;
import com.calrozo.ui.widget.indicator.CirclePageIndicator;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_found_compact)
public class FoundFragment extends LazyFragment {

    /**
     * Bound from the fragment's own layout when LazyFragment injects the view; the header fields
     * below are bound from the header layout in createHeaderView.
     */
    @ViewInject(R.id.foundRecyclerView)
    private MyRecyclerView recyclerView;

    /**  header view components */
    @ViewInject(R.id.shopTitleLayout)
    private TitleLayout shopTitleLayout;
    @ViewInject(R.id.estateTitleLayout)
    private TitleLayout estateTitleLayout;
    @ViewInject(R.id.foundBannerViewPager)
    private LoopViewPagerCompact bannerViewPager;
    @ViewInject(R.id.circlePageIndicator)
    private CirclePageIndicator circleIndicator;
    @ViewInject(R.id.shopParentLayout)
    private LinearLayout shopParentLayout;
    @ViewInject(R.id.cooperateShopButton)
    private VerticalTitleButton cooperateShopButton;
    @ViewInject(R.id.houseResButton)
    private VerticalTitleButton houseResButton;
    @ViewInject(R.id.discountHouseButton)
    private VerticalTitleButton discountHouseButton;
    @ViewInject(R.id.verticalTitleParent)
    private View verticalTitleParent;

    private EstateAdapter estateAdapter;
    private BannerAdapter bannerAdapter;

    /**
     * Set from parsed data: shopMode only when the first shop rows are built, estateMode whenever
     * a non-null estate list arrives; the click callbacks that read them do nothing while they are
     * null.
     */
    private ShopMode shopMode;
    private EstateMode estateMode;

    /**
     * Passed to the adapters when they are created and afterwards only cleared and refilled in
     * place, never reassigned.
     */
    private List<Estate> estates = new ArrayList<>();
    private List<Banner> banners = new ArrayList<>();

    /**
     * Handles messages on the thread whose Looper was current when the fragment was constructed,
     * so the background parse threads hand their results over here before any view is touched.
     * arg1 1 carries a FoundMode in obj; arg1 -1 marks an empty response and changes nothing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 1:
                    FoundMode mode = (FoundMode) msg.obj;
                    if(mode != null){
                        addShopItems(mode.getShopMode());
                        EstateMode estateMode = mode.getEstateMode();
                        if(estateMode != null){
                            List<Estate> estateList = estateMode.getEstateList();
                            // A null estate list keeps the previous rows and estateMode, yet the
                            // more URL below is still updated from the new estateMode.
                            if(estateList != null){
                                FoundFragment.this.estateMode = estateMode;
                                estates.clear();
                                estates.addAll(estateList);
                                estateAdapter.notifyDataSetChanged();
                            }
                            estateAdapter.setMoreUrl(estateMode.getEstateListUrl());
                        }
                        List<Banner> bannerList = mode.getBannerList();
                        // A missing or empty banner list keeps the current pages; otherwise the
                        // pager count is reset to the new size before looping restarts.
                        if(bannerList != null && bannerList.size() > 0){
                            banners.clear();
                            banners.addAll(bannerList);
                            bannerAdapter.notifyDataSetChanged();
                            bannerViewPager.setCount(banners.size());
                            bannerViewPager.startAutoLoop();
                        }
                    }
                    break;
                case -1:
                    break;
            }
        }
    };

    /**
     * Builds one ListItemLayout row per shop under shopParentLayout, each opening the shop detail
     * page.
     */
    private void addShopItems(final ShopMode shopMode){
        if(shopMode == null) return;
        if(shopMode.getShopList() == null || shopMode.getShopList().size() == 0) return;
        // Rows are built only once: if any row exists, later refreshes neither rebuild them nor
        // replace shopMode, so changed shop data is not shown while this layout keeps its rows.
        if(shopParentLayout.getChildCount() > 0) return;
        this.shopMode = shopMode;

        List<Shop> shopList = shopMode.getShopList();
        int size = shopList.size();
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The value is in pixels: a 2-pixel gap above each row.
        params.topMargin = 2;
        for(int i = 0; i < size; i++){
            final Shop shop = shopList.get(i);
            ListItemLayout itemLayout = (ListItemLayout) inflater.inflate(R.layout.shop_list_item, null);
            itemLayout.setLeftIcon(shop.getC_picture());
            itemLayout.setSubTitle(shop.getC_contact());
            itemLayout.setLeftTitle(shop.getC_name());
            itemLayout.setRightIcon(R.mipmap.right);
            itemLayout.setCallback(new ListItemLayout.ClickCallback() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title_text", shop.getC_name());
                    // Uses the shopMode parameter captured by this row, not the field; for example
                    // a shopDetailUrl ending in id/ and a shop id of 7 give a URL ending in id/7.
                    intent.putExtra("url", shopMode.getShopDetailUrl() + shop.getC_id());
                    startActivity(intent);
                }
            });
            shopParentLayout.addView(itemLayout, params);
        }
    }

    /**
     * Upserts the raw response as the row keyed by json_name found_json and page index i: an
     * existing row gets only its content replaced, otherwise a new row is saved. It is called from
     * a worker thread, and any database error is printed, leaving the response uncached.
     */
    private void saveJson(String result, int i){
        try{
            DbManager dbManager = DatabaseHelper.getDbManager(activity);
            Json dbJson = dbManager.selector(Json.class).where("json_name", "=", "found_json")
                    .and("page_index", "=", i).findFirst();
            if(dbJson != null){
                // Updating by id leaves the row's name and page index as they are.
                dbManager.update(Json.class, WhereBuilder.b("id", "=", dbJson.getId()), new KeyValue("content", result));
            }else{
                Json json = new Json();
                json.setJsonName("found_json");
                json.setContent(result);
                json.setPageIndex(i);
                dbManager.save(json);
            }
            dbManager.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the shortcut-button strip to a fixed 160 dp converted to pixels for the current screen;
     * the cast requires its parent to be a LinearLayout.
     */
    private void adjustHeaderHeight(){
        int height = DensityUtils.dpToPx(activity, 160.0F);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) verticalTitleParent.getLayoutParams();
        params.height = height;
        verticalTitleParent.setLayoutParams(params);
    }

    /**
     * Inflates the list header, binds its views and wires every tap target; it must run before the
     * handler first touches bannerAdapter or the header views.
     */
    private View createHeaderView(){
        View header = LayoutInflater.from(activity).inflate(R.layout.found_listview_header, null);
        // Fills the @ViewInject fields whose views live in the header layout; the calls below on
        // the pager, indicator and buttons depend on it.
        x.view().inject(this, header);
        bannerAdapter = new BannerAdapter(activity, banners);
        bannerViewPager.setAdapter(bannerAdapter);
        // The indicator is attached only after the pager has its adapter.
        circleIndicator.setViewPager(bannerViewPager);
        bannerViewPager.setOffscreenPageLimit(5);
        circleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Every page change, including a user swipe, restarts the automatic loop.
            @Override
            public void onPageSelected(int position) {
                bannerViewPager.startAutoLoop();
            }
        });
        cooperateShopButton.setCallback(new VerticalTitleButton.VerticalTitleCallback() {
            @Override
            public void onClick() {
                if(shopMode != null){
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    // The title goes as a string resource id under the title key, while shop and
                    // estate rows pass literal text under title_text.
                    intent.putExtra("title", R.string.cooperate_shop);
                    intent.putExtra("url", shopMode.getShopListUrl());
                    startActivity(intent);
                }
            }
        });
        houseResButton.setCallback(new VerticalTitleButton.VerticalTitleCallback() {
            @Override
            public void onClick() {
                if(estateMode != null){
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title", R.string.our_estate);
                    intent.putExtra("url", estateMode.getEstateListUrl());
                    startActivity(intent);
                }
            }
        });
        discountHouseButton.setCallback(new VerticalTitleButton.VerticalTitleCallback() {
            @Override
            public void onClick() {
                if(estateMode != null){
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title", R.string.new_house);
                    // Same guard as the estate button, but this one opens the new-house URL.
                    intent.putExtra("url", estateMode.getNewHouseUrl());
                    startActivity(intent);
                }
            }
        });
        shopTitleLayout.setCallback(new TitleLayout.TitleLayoutCallback(){
            @Override
            public void onClick() {
                if(shopMode != null){
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title", R.string.cooperate_shop);
                    intent.putExtra("url", shopMode.getShopListUrl());
                    startActivity(intent);
                }
            }
        });
        estateTitleLayout.setCallback(new TitleLayout.TitleLayoutCallback() {
            @Override
            public void onClick() {
                if(estateMode != null){
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title", R.string.our_estate);
                    intent.putExtra("url", estateMode.getEstateListUrl());
                    startActivity(intent);
                }
            }
        });
        adjustHeaderHeight();
        return header;
    }

    /**
     * Creates the estate adapter, adds the header before setting the adapter, and makes
     * pull-to-refresh rerun loadData; load-more does nothing.
     */
    private void initList(){
        estateAdapter = new EstateAdapter(activity, estates);
        estateAdapter.setOnEstateClickListener(new EstateAdapter.OnEstateClickListener() {
            @Override
            public void onEstateClick(Estate estate) {
                Intent intent = new Intent(activity, CommonWebActivity.class);
                // Estate detail pages use a fixed base address plus the estate id, not a URL from
                // estateMode.
                intent.putExtra("url", "http://m.homes.example/apartment/estate/id/" + estate.getC_id());
                intent.putExtra("title_text", estate.getC_name());
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // After this call the header views and bannerAdapter exist; LazyFragment runs initView
        // before its first loadData, so the handler finds them ready.
        recyclerView.addHeaderView(createHeaderView());
        recyclerView.setAdapter(estateAdapter);
        recyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Replays the cached response through the same parse-and-post path as a live load. The query
     * ignores page_index and takes the first found_json row; if no row matches, the exception is
     * caught and the screen is left unchanged.
     */
    private void loadCachedData(){
        try{
            DbManager dbManager = DatabaseHelper.getDbManager(activity);
            Json json = dbManager.selector(Json.class).where("json_name", "=", "found_json").findFirst();
            dbManager.close();
            if(!TextUtils.isEmpty(json.getContent())){
                final String content = json.getContent();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FoundMode mode = ResponseParser.parseFound(content);
                        Message msg = new Message();
                        msg.arg1 = 1;
                        msg.obj = mode;
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When offline, shows a network toast, ends the refresh spinner and falls back to the cache.
     * Otherwise it sends a GET to /find/index with the stored token: a non-empty body is cached as
     * page 1, parsed on a worker thread and posted to the handler, an empty body posts arg1 -1,
     * and a request error falls back to the cache like the offline case.
     */
    @Override
    protected void loadData() {
        if(!NetworkUtils.isNetworkAvailable(activity)){
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            recyclerView.refreshComplete();
            loadCachedData();
            return;
        }
        String token = SharedPrefs.getStringValue(activity, "token");
        String urlStr = ApiUrls.buildUrlWithToken("/find/index", token);
        RequestParams params = new RequestParams(urlStr);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                // The spinner stops as soon as the body arrives, before parsing finishes.
                recyclerView.refreshComplete();
                if(TextUtils.isEmpty(result)){
                    Message msg = new Message();
                    msg.arg1 = -1;
                    handler.sendMessage(msg);
                }else{
                    Log.i("-----Debug-----", result);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The cache is written before parsing, so it holds the server text as
                            // received.
                            saveJson(result, 1);
                            FoundMode mode = ResponseParser.parseFound(result);
                            Message msg = new Message();
                            msg.arg1 = 1;
                            msg.obj = mode;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                recyclerView.refreshComplete();
                loadCachedData();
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
     * Called from LazyFragment.onViewCreated after activity has been set.
     */
    @Override
    protected void initView() {
        initList();
    }
}
