/*
 * Builds and refreshes a home screen fragment that shows a banner carousel, a monthly bill card,
 * one announcement, a rotating line of sublet notices, two horizontal card rows and two featured
 * neighbour cards. onViewCreated first wires adapters and listeners through initViews, then
 * loadAll sends seven JSON requests, and onResume runs loadAll again whenever the fragment
 * resumes. Each request callback parses its response with Gson or org.json, stores the result in a
 * field and refreshes the matching view or adapter. Click handlers later read those stored fields,
 * so a click always acts on whatever the last completed load left behind.
 */
package com.calrozo.ui.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.bean.AnnouncementBean;
import com.calrozo.bean.BaseMode;
import com.calrozo.bean.CultureBean;
import com.calrozo.bean.CultureHomeBean;
import com.calrozo.bean.FirstPageBanner;
import com.calrozo.bean.HomePageBillBean;
import com.calrozo.bean.Moment;
import com.calrozo.bean.Neighbour;
import com.calrozo.bean.SubletHomePageBean;
import com.calrozo.http.RequestHelper;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.AnnouncementDetailActivity;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.HomeThingBakActivity;
import com.calrozo.ui.LoginActivity;
import com.calrozo.ui.OperationActivity;
import com.calrozo.ui.RentOrderActivity;
import com.calrozo.ui.StarNeighbourActivity;
import com.calrozo.ui.SubletListActivity;
import com.calrozo.ui.adapter.CultureAdapter2;
import com.calrozo.ui.adapter.CultureEstateAdapter;
import com.calrozo.ui.adapter.FirstPageBannerAdapter;
import com.calrozo.ui.adapter.PopupListAdapter;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.LoopViewPagerCompact;
import com.calrozo.ui.widget.MyCardView;
import com.calrozo.ui.widget.indicator.CirclePageIndicator;
import com.calrozo.util.DateUtil;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.view.MySwitcherTextView;
import com.calrozo.view.PositionPopup;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends LazyFragment {
    @BindView(R.id.circle_page_indicator)
    CirclePageIndicator circlePageIndicator;
    @BindView(R.id.home_loop_view_pager)
    LoopViewPagerCompact homeLoopViewPager;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound view
     * fields are only usable between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.more_warm_home)
    TextView moreWarmHome;
    @BindView(R.id.warm_home_recycler)
    RecyclerView warmHomeRecycler;
    @BindView(R.id.more_literature_home)
    TextView moreLiteratureHome;
    @BindView(R.id.literature_home_recycler_view)
    RecyclerView literatureHomeRecyclerView;
    @BindView(R.id.more_star)
    android.widget.TextView moreStar;
    @BindView(R.id.first_star)
    MyCardView firstStar;
    @BindView(R.id.second_star)
    MyCardView secondStar;
    @BindView(R.id.switcher_view)
    MySwitcherTextView switcherView;
    @BindView(R.id.more_sublet)
    TextView more_sublet;
    @BindView(R.id.more_operation)
    ImageView moreOperation;
    private FirstPageBannerAdapter bannerAdapter;
    /**
     * The same list instance is handed to bannerAdapter in setupBanner, so loadBanners must clear
     * and refill it in place rather than replace it, or the adapter would keep showing the old
     * list.
     */
    private List<FirstPageBanner.DataBean.BannersBean> banners = new ArrayList<>();
    private List<Moment> moments = new ArrayList<>();

    private CultureEstateAdapter warmHomeAdapter;
    /**
     * Backing list of warmHomeAdapter, refilled in place by updateEstates with at most four
     * entries.
     */
    private List<CultureHomeBean.DataBean.EstatesBean> estates = new ArrayList<>();

    private CultureAdapter2 literatureAdapter;

    /**
     * Backing list of literatureAdapter, holding at most the first four entries of operateList.
     */
    private List<CultureBean.DataBean.ListBean> cultureItems = new ArrayList<>();
    private View rootView;
    @BindView(R.id.bill_data)
    TextView billData;
    @BindView(R.id.bill_num)
    TextView billNum;
    @BindView(R.id.pay_bill)
    TextView payBill;
    @BindView(R.id.bill_parent)
    LinearLayout billParent;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.announcement_content)
    TextView announcementContent;
    @BindView(R.id.announcement_title)
    TextView announcementTitle;
    @BindView(R.id.announcement_detail)
    TextView announcementDetail;
    @BindView(R.id.announcement_parent)
    LinearLayout announcementParent;
    @BindView(R.id.sublet_parent)
    LinearLayout subletParent;
    /**
     * Full operate list from the last successful loadOperate; null until then, and passed whole to
     * OperationActivity while only four items are shown here.
     */
    private List<CultureBean.DataBean.ListBean> operateList;
    /**
     * Parsed sublet notices; their order matches switcherTexts, so the switcher's current index
     * selects the sublet behind the text shown.
     */
    private List<SubletHomePageBean.DataBean.ListsBean> sublets;

    /**
     * Created on first use in showSublets, then cleared and refilled on each later load.
     */
    private ArrayList<String> switcherTexts;

    private HomePageBillBean.DataBean bill;
    private AnnouncementBean.DataBean.SingleBean announcement;
    /**
     * Whole parsed response of loadFind, kept so the more_warm_home click can read the estate list
     * URL from it.
     */
    private CultureHomeBean cultureHome;
    /**
     * Keeps its value between calls to buildFineText, so if a later bill has no fine entry with id
     * "5", the amount from an earlier bill is shown again.
     */
    private float fineAmount;
    /**
     * Written by isBillPeriod and read by showBill right after, so it holds the current calendar
     * month, 1 to 12.
     */
    private int month;
    /**
     * Captured from the hint view before any load, so showBill can restore the normal colour after
     * an overdue bill had turned the hint red.
     */
    private ColorStateList hintDefaultColors;
    /**
     * Null until loadNeighbours gets a non-empty list; openNeighbour reads it when a star card is
     * tapped.
     */
    private List<Neighbour> neighbours;

    /**
     * Left empty, as is loadData; setup and loading go through onViewCreated and onResume instead.
     */
    @Override
    protected void initView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        // A view can have only one parent, so the inflated root is detached from any parent it has
        // before the fragment hands it back.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        // Binds every @BindView field and @OnClick handler in this class to views inside rootView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references after the view is torn down; callbacks that arrive
        // later cannot use those fields.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every section each time the fragment resumes, so data changed on other screens,
        // such as a paid bill or a dismissed announcement, is shown again here.
        loadAll();
    }

    /**
     * Dispatches on the clicked view's id; several branches read fields filled by earlier loads,
     * such as operateList, sublets, announcement and cultureHome.
     */
    @OnClick({R.id.more_operation, R.id.announcement_detail, R.id.pay_bill, R.id.more_literature_home, R.id.more_star, R.id.more_sublet, R.id.more_warm_home})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_star:
                Intent starIntent = new Intent(getContext(), StarNeighbourActivity.class);
                startActivity(starIntent);
                break;
            case R.id.more_literature_home:
                Intent literatureIntent = new Intent(getContext(), OperationActivity.class);
                // The list goes into the intent as a Serializable extra, so the list's runtime
                // type must be serializable.
                literatureIntent.putExtra("dataBean", (Serializable) operateList);
                startActivity(literatureIntent);
                break;

            case R.id.more_operation:
                showAnnouncementDialog(view);

                break;
            case R.id.more_sublet:
                Intent subletIntent = new Intent(getContext(), SubletListActivity.class);
                subletIntent.putExtra("dataBean", (Serializable) sublets);
                startActivity(subletIntent);
                break;
            case R.id.announcement_detail:

                // Builds the detail screen from the announcement stored by loadNotice, turning its
                // timestamp into a date string with DateUtil.
                Intent announcementIntent = new Intent(getContext(), AnnouncementDetailActivity.class);
                String title = announcement.getC_title();
                String date = DateUtil.timestampToDate(announcement.getC_date());
                String detail = announcement.getC_content();
                announcementIntent.putExtra("title", title);
                announcementIntent.putExtra("date", date);
                announcementIntent.putExtra("detail", detail);
                startActivity(announcementIntent);

                break;
            case R.id.more_warm_home:
            Intent intent = new Intent(activity, CommonWebActivity.class);
            // The title extra holds the string resource id as an int, not the resolved text.
            intent.putExtra("title",R.string.our_estate);
            intent.putExtra("url",cultureHome.getData().getEstateListUrl());
            startActivity(intent);
                break;
            case R.id.pay_bill:
                // Three outcomes: with no stored token the login screen opens, a logged-in user
                // without the is_warmer flag gets a toast, and only a flagged user reaches the
                // payment page.
                if (isNotLoggedIn()) {
                    openLogin();
                }else if(!SharedPrefs.getBoolean2(getContext(),"is_warmer")){
                    Toast.makeText(getContext(), R.string.not_warmer, Toast.LENGTH_SHORT).show();
                }else {
                    Intent payBillIntent = new Intent(activity, RentOrderActivity.class);
                    payBillIntent.putExtra("url", "https://m.homerent.example/pay/wxRentPay");
                    startActivity(payBillIntent);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run before loadAll, because the load callbacks call
        // notifyDataSetChanged on adapters that initViews creates.
        initViews();
        loadAll();
        initEvent();
    }

    private void initEvent() {
        // The two star cards map to neighbour indexes 0 and 1; openNeighbour ignores an index the
        // loaded list does not reach.
        firstStar.setCallback(new MyCardView.MyCardViewCallback() {
            @Override
            public void onAction() {
                openNeighbour(0);
            }
        });
        secondStar.setCallback(new MyCardView.MyCardViewCallback() {
            @Override
            public void onAction() {
                openNeighbour(1);
            }
        });
    }

    /**
     * 刷新所有的数据
     */
    private void loadAll() {
        // Each loader sends its own request and handles its own result, so the sections fill
        // independently and a failed request only leaves its own section unchanged, apart from a
        // toast.
        loadBanners();
        loadOrder();
        loadNotice();
        loadRentNews();
        loadOperate();
        loadFind();
        loadNeighbours();
    }

    private void loadNeighbours() {
        // Updates the star cards only for a successful response with at least one neighbour; an
        // empty list keeps the cards and the neighbours field as they were.
        RequestHelper.getJson(getContext(), "https://api.homerent.example/topic/neighbour", true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                BaseMode<Neighbour> mode = ResponseParser.parseNeighbourPage(response);
                if (mode.isSucc()) {
                    if (mode.getDataList() != null && mode.getDataList().size() > 0) {
                        neighbours = mode.getDataList();
                        showStars(neighbours);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With one neighbour the second card is hidden; with two or more, only the first two are shown
     * and the second card is made visible again in case an earlier load had hidden it.
     */
    private void showStars(List<Neighbour> neighbours) {
        if (neighbours.size() != 0) {
            if (neighbours.size() < 2) {
                firstStar.setData(neighbours.get(0));
                secondStar.setVisibility(View.GONE);
            }else if(neighbours.size()>=2){
                firstStar.setData(neighbours.get(0));
                secondStar.setData(neighbours.get(1));
                secondStar.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 获取公告数据
     */
    private void loadNotice() {
        // Replaces the stored announcement on every successful response; showAnnouncement then
        // decides whether the section is visible.
        RequestHelper.getJson(getContext(), "https://api.homerent.example/v2/noticeOne", false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                announcement = parseAnnouncement(response);
                showAnnouncement();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the single announcement nested under data; a response with no single object gives
     * null, which showAnnouncement treats as nothing to show.
     */
    private AnnouncementBean.DataBean.SingleBean parseAnnouncement(String response) {
        AnnouncementBean announcementBean = new Gson().fromJson(response, AnnouncementBean.class);
        return announcementBean.getData().getSingle();
    }

    private void loadBanners() {
        String url = ApiUrls.buildUrl("/family/indexBanner");
        RequestHelper.getJson(getContext(), url, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                // Clearing before addAll replaces the banner set; without it, each resume would
                // append a duplicate set.
                banners.clear();


                banners.addAll(parseBanners(response));
                bannerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }

        });

    }


    /**
     * Returns the banners list nested under data in the parsed FirstPageBanner.
     */
    private List<FirstPageBanner.DataBean.BannersBean> parseBanners(String response) {
        FirstPageBanner firstPageBanner = new Gson().fromJson(response, FirstPageBanner.class);
        return firstPageBanner.getData().getBanners();
    }

    private void loadOperate() {
        String url = "https://api.homerent.example/v2/operate";
        RequestHelper.getJson(getContext(), url, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                // Keeps the full list for the more_literature_home click, while updateCultureItems
                // copies at most four entries into the adapter's list.
                operateList = parseCultureList(response);
                updateCultureItems(operateList);

                literatureAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadOrder() {
        String url = "https://api.homerent.example/v2/order";
        RequestHelper.getJson(getContext(), url, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                // The stored bill is read by showBill, buildFineText and isBillPeriod, so it must
                // be assigned before showBill is called.
                bill = parseBill(response);
                showBill();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns only the data part of the bill response.
     */
    private HomePageBillBean.DataBean parseBill(String response) {
        HomePageBillBean homePageBillBean = new Gson().fromJson(response, HomePageBillBean.class);
        return homePageBillBean.getData();
    }

    private void loadFind() {
        String url = "https://api.homerent.example/find/index";
        RequestHelper.getJson(getContext(), url, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                // parseEstates also stores the whole response in cultureHome as a side effect.
                List<CultureHomeBean.DataBean.EstatesBean> estateses = parseEstates(response);
                updateEstates(estateses);


                warmHomeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取出租消息列表
     */
    private void loadRentNews() {
        String url = "https://api.homerent.example/v2/rentNewsLists";
        RequestHelper.getJson(getContext(), url, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                try {
                    // Reads data.lists with org.json first, only to decide visibility; an empty
                    // array hides the sublet section, and otherwise Gson parses the same response
                    // again for the items.
                    JSONArray jsonArray = new JSONObject(response).getJSONObject("data").getJSONArray("lists");
                    if (jsonArray.length() == 0 || jsonArray == null) {
                        subletParent.setVisibility(View.GONE);
                    } else {
                        subletParent.setVisibility(View.VISIBLE);
                        // Sublets and the switcher are only refreshed when the list is non-empty;
                        // a JSONException leaves both the section and the switcher as they were.
                        sublets = parseSublets(response);
                        showSublets();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the lists array under data as typed sublet items.
     */
    private List<SubletHomePageBean.DataBean.ListsBean> parseSublets(String response) {
        SubletHomePageBean subletHomePageBean = new Gson().fromJson(response, SubletHomePageBean.class);
        return subletHomePageBean.getData().getLists();
    }

    /**
     * Caps the row at four: six estates give entries 0 to 3, three estates are copied whole.
     */
    private void updateEstates(List<CultureHomeBean.DataBean.EstatesBean> estateses) {
        estates.clear();
        if (estateses.size() > 4) {
            estates.addAll(estateses.subList(0, 4));
        } else {
            estates.addAll(estateses);
        }
    }

    /**
     * Stores the parsed response in cultureHome before returning its estates.
     */
    private List<CultureHomeBean.DataBean.EstatesBean> parseEstates(String response) {
        cultureHome = new Gson().fromJson(response, CultureHomeBean.class);

        return cultureHome.getData().getEstates();
    }

    /**
     * Returns the list under data of the parsed CultureBean.
     */
    private List<CultureBean.DataBean.ListBean> parseCultureList(String response) {
        CultureBean cultureHomeBean = new Gson().fromJson(response, CultureBean.class);

        return cultureHomeBean.getData().getList();
    }

    /**
     * Same four-item cap as updateEstates: with five items only the first four are copied, with
     * four or fewer all are.
     */
    private void updateCultureItems(List<CultureBean.DataBean.ListBean> lists) {
        cultureItems.clear();
        if (lists.size() <= 4) {
            cultureItems.addAll(lists);
        } else {
            cultureItems.addAll(lists.subList(0, 4));
        }

    }


    private void initViews() {
        // Must read the colours before any load can recolour the hint.
        hintDefaultColors = hint.getTextColors();
        setupBanner();
        setupLiterature();
        setupWarmHome();
    }

    private void setupWarmHome() {
        warmHomeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        warmHomeAdapter = new CultureEstateAdapter(getContext(), R.layout.warm_home_item, estates);
        // isFirstOnly(false) together with openLoadAnimation(2) makes the load animation play on
        // every item as it appears, not only the first time.
        warmHomeAdapter.isFirstOnly(false);
        warmHomeAdapter.openLoadAnimation(2);
        warmHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), CommonWebActivity.class);
                // Uses child-click events, so only child views registered with the adapter react,
                // and the estate's id and name build the web page URL and title.
                intent.putExtra("url", "https://m.homerent.example/apartment/estate/id/" + estates.get(position).getC_id());
                intent.putExtra("title_text", estates.get(position).getC_name());
                startActivity(intent);
            }
        });
        warmHomeRecycler.setAdapter(warmHomeAdapter);
    }

    /**
     * Sets up the horizontal culture row backed by cultureItems; a tap opens the item's URL with a
     * fixed article title.
     */
    private void setupLiterature() {
        literatureHomeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        literatureAdapter = new CultureAdapter2(getContext(), R.layout.item_literature, cultureItems);
        literatureAdapter.openLoadAnimation(2);
        literatureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), CommonWebActivity.class);
                intent.putExtra("url", cultureItems.get(position).getC_url());
                intent.putExtra("title_text", getString(R.string.article_detail));
                startActivity(intent);
            }
        });
        literatureAdapter.isFirstOnly(false);
        literatureHomeRecyclerView.setAdapter(literatureAdapter);
    }


    /**
     * Feeds one description per sublet into the switcher and starts it rotating; the texts keep
     * the same order as sublets.
     */
    private void showSublets() {
        if (switcherTexts == null) {
            switcherTexts = new ArrayList<>();
        }
        switcherTexts.clear();
        for (SubletHomePageBean.DataBean.ListsBean news : sublets) {
            switcherTexts.add(news.getC_desc());
        }
        switcherView.setResource(switcherTexts);
        switcherView.startSwitching();
        // The listener is set again on every load, so it always reads the sublets list current at
        // click time.
        switcherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switcher's current index picks the matching sublet, whose URL, estate name
                // and phone are passed to the web screen.
                int index = switcherView.getCurrentIndex();
                String url = sublets.get(index).getUrl();
                String title = sublets.get(index).getUser_estate();
                Intent intent = new Intent(getContext(), CommonWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title_text", title);
                intent.putExtra("phone",sublets.get(index).getC_phone());
                startActivity(intent);

            }
        });
    }

    /**
     * A null announcement hides the section; otherwise the texts are filled and the section stays
     * hidden when its id matches the one saved by saveDismissedAnnouncement.
     */
    private void showAnnouncement() {
        if (announcement == null) {
            announcementParent.setVisibility(View.GONE);
        } else {
            announcementParent.setVisibility(View.VISIBLE);
            String announcementId = announcement.getC_id();
            String id = SharedPrefs.getString2(getContext(), "announcement_ID");

            announcementTitle.setText(announcement.getC_title());
            announcementContent.setText(announcement.getC_content());
            // After the user dismisses an announcement whose id is "12", every later load that
            // returns id "12" keeps the section hidden, and an announcement with another id shows
            // again.
            if (TextUtils.equals(announcementId, id)) {
                announcementParent.setVisibility(View.GONE);
            } else {
                announcementParent.setVisibility(View.VISIBLE);
            }
        }


    }

    private void showBill() {
        // The card is hidden when the order status is "1" or the bill's num is 0; otherwise the
        // date check below decides.
        if (TextUtils.equals(bill.getOrder().getC_status(), "1") || bill.getNum() == 0) {
            billParent.setVisibility(View.GONE);
        } else {
            // isBillPeriod sets month as a side effect, so it has to run before month is used in
            // the bill text.
            if (isBillPeriod()) {
                billParent.setVisibility(View.VISIBLE);
                billData.setText(getString(R.string.bill, "" + month));
                // The sum comes in hundredths: 123456 becomes "1234.56", and 50 becomes "0.50".
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String bill_num = decimalFormat.format((float) bill.getOrder().getC_sum() / 100);
                billNum.setText(getString(R.string.yuan_sign, bill_num));

                // Overdue 0 restores the saved default colour and overdue 1 turns the hint red
                // with the fine amount; any other value leaves the hint as it was.
                if (bill.getOrder().getIs_overdue() == 0) {
                    hint.setText(R.string.bill_hint);
                    hint.setTextColor(hintDefaultColors);
                } else if (bill.getOrder().getIs_overdue() == 1) {
                    hint.setText(getString(R.string.bill_over_due_hint, buildFineText()));
                    hint.setTextColor(getResources().getColor(R.color.red_text));
                }

            } else {
                billParent.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Takes the num of the last fine entry with id "5" and formats it in hundredths.
     */
    private String buildFineText() {
        List<HomePageBillBean.DataBean.OrderBean.CFineDetailBean> c_fine_detail = bill.getOrder().getC_fine_detail();
        for (int i = 0; i < c_fine_detail.size(); i++) {
            if (TextUtils.equals(c_fine_detail.get(i).getId(), "5")) {
                fineAmount = c_fine_detail.get(i).getNum();
            }
        }
        // The ".00" pattern has no required integer digit, so 1234 becomes "12.34" and 50 becomes
        // ".50" without a leading zero.
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        return decimalFormat.format((float) fineAmount / 100);
    }

    /**
     * Compares the month part of the order date with today's month, and also opens the period from
     * 18:00 on the first day of any month.
     */
    private boolean isBillPeriod() {
        String period = bill.getOrder().getC_date();
        // Drops the first four characters and one leading zero: a date ending in "03" gives "3",
        // and one ending in "11" gives "11".
        String periodN = period.substring(4);
        if (periodN.startsWith("0")) {
            period = periodN.substring(1);
        } else {
            period = periodN;
        }
        // Calendar.MONTH counts from zero, hence the +1.
        Calendar calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // On day 1 the result is true only from 18:00 on, whatever the order month; from day 2 the
        // order month must equal today's month, and day 1 before 18:00 is false.
        if (day == 1 && hour >= 18) {
            return true;
        } else if (day > 1 && String.valueOf(month).equals(period)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a two-entry popup next to the anchor; the first entry hides and remembers the
     * announcement, and any tap closes the popup.
     */
    private void showAnnouncementDialog(View anchor) {
        List<String> data = new ArrayList<>();
        data.add("忽略本次公告");
        data.add("取消");
        ListView listView = new ListView(getContext());
        listView.setBackgroundResource(R.drawable.rectangle);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setAdapter(new PopupListAdapter(getContext(), data));
        // Width and horizontal offset are both 100dp converted to pixels, the offset negated.
        final PositionPopup popup = new PositionPopup(getContext(), listView, DensityUtils.dpToPx(getContext(), 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT, -DensityUtils.dpToPx(getContext(), 100.0F), 0);
        popup.setGravity(Gravity.LEFT | Gravity.TOP);
        popup.setAnchor(anchor);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 hides the section and saves its id; the other entry just closes
                // the popup.
                if (position == 0) {
                    //忽略本次公告
                    announcementParent.setVisibility(View.GONE);
                    saveDismissedAnnouncement();
                }
                popup.dismiss();

            }
        });
    }

    private void setupBanner() {

        // The adapter shares the banners list, so later refills in loadBanners only need
        // notifyDataSetChanged.
        bannerAdapter = new FirstPageBannerAdapter(getContext(), banners);
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // while looping.
        homeLoopViewPager.setOffscreenPageLimit(5);
        homeLoopViewPager.setAdapter(bannerAdapter);
        circlePageIndicator.setViewPager(homeLoopViewPager);
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calls startAutoLoop on every page selection, so the pager keeps looping after
                // the user swipes manually.
                homeLoopViewPager.startAutoLoop();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 存储已消失的id
     */
    private void saveDismissedAnnouncement() {
        // The saved id is what showAnnouncement compares against, so a dismissed announcement
        // stays hidden on later loads until an announcement with a different id arrives.
        SharedPrefs.saveValue(getContext(),
                "announcement_ID", (Object) announcement.getC_id());
    }

    private boolean isNotLoggedIn() {
        // An empty or missing token counts as logged out.
        String token = SharedPrefs.getString2(getContext(), "token");
        if (TextUtils.isEmpty(token)) {
            return true;
        } else {
            return false;
        }
    }

    private void openLogin() {
        Intent loginIntent = new Intent(getContext(), LoginActivity.class);
        // Opens login with request code 16.
        startActivityForResult(loginIntent, 16);

    }

    public void openNeighbour(int index) {
        // Guards against an index beyond the loaded list: with one neighbour, index 1 fails the
        // check and nothing opens.
        if(neighbours.size()-1>=index){
            Neighbour neighbour = neighbours.get(index);
            // A neighbour without a URL opens the native screen by user id; one with a URL opens
            // that page in the web screen.
            if (TextUtils.isEmpty(neighbour.getUrl())) {
                Intent intent = new Intent(getContext(), HomeThingBakActivity.class);
                intent.putExtra("id", neighbour.getUser_id());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), CommonWebActivity.class);
                intent.putExtra("url", neighbour.getUrl());
                startActivity(intent);
            }
        }
    }
}
