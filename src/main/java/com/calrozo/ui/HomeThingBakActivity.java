/*
 * Shows one user's profile: a header with name, gender icon, address, round portrait and hobby
 * chips, and below it a two-tab list of moments (tab 0 from /user/family, tab 1 from /user/join)
 * with paging, liking, joining and blocking. Requests go through xUtils. List and user replies are
 * parsed on plain worker threads and handed to the handler as messages, which is where the per-tab
 * caches and the shown list get replaced or extended. tabIndex is the shared switch that picks the
 * request URL, the cache to fill and the page counter to advance. initViews wires the adapter,
 * paging and header, and onResume fetches the active tab's first page.
 */
package com.calrozo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.Joiner;
import com.calrozo.bean.Moment;
import com.calrozo.bean.MomentMode;
import com.calrozo.bean.ResultMode;
import com.calrozo.bean.User;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.adapter.MomentAdapter;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.ConfirmDialog;
import com.calrozo.ui.widget.NoteInputDialog;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.warmjarlib.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_home_thing_bak)
public class HomeThingBakActivity extends BaseActivity {

    @ViewInject(R.id.toolbar_title)
    private TextView titleView;

    @ViewInject(R.id.scoreTabLayout)
    private TabLayout tabLayout;

    @ViewInject(R.id.userPortrait)
    private ImageView portraitView;

    @ViewInject(R.id.userName)
    private TextView nameView;

    @ViewInject(R.id.userAddress)
    private TextView addressView;

    @ViewInject(R.id.hobbyLayout)
    private LinearLayout hobbyContainer;

    @ViewInject(R.id.userAvatarView)
    private ImageView avatarView;

    @ViewInject(R.id.homeThingListView)
    private RecyclerView listView;

    /**
     * Built over shownMoments itself, so every change to that list must be followed by a notify
     * call on the adapter for rows to redraw.
     */
    private MomentAdapter adapter;
    /**
     * Id of the profile being shown, read from the "id" extra in initViews (0 when absent). It is
     * sent as uid on the user and list requests and compared with the stored user_id to tell one's
     * own profile apart.
     */
    private int userId;
    /**
     * Created on the first join tap and reused afterwards; each showWithListener call hands it a
     * new listener bound to that tap's moment id and position.
     */
    private NoteInputDialog inputDialog;

    /**
     * Replaced by a new dialog on each join request; showDialogSuccess and showDialogError change
     * it in place only while it is still showing.
     */
    private SweetAlertDialog loadingDialog;

    /**
     * Cache for tab 0, kept when switching away so that returning to the tab can show it without a
     * request.
     */
    private List<Moment> familyMoments = new ArrayList<>();
    /**
     * Cache for tab 1, with the same role as familyMoments.
     */
    private List<Moment> joinMoments = new ArrayList<>();
    /**
     * The list the adapter draws, filled by copying from the active tab's cache or from an
     * incoming page. The caches and this list hold the same Moment objects, so editing a row here
     * also edits that moment in the cache it came from.
     */
    private List<Moment> shownMoments = new ArrayList<>();

    private int pageSize = 10;
    /**
     * Active tab, 0 or 1, matching the tags set in initHeader; switchTab changes it before any
     * request so getListUrl and the handler follow the new tab.
     */
    private int tabIndex = 0;

    // arg1: 0 = empty result, 1 = first page, 2 = next page, 3 = user info
    private Handler handler = new Handler() {
        // Created with the no-argument constructor while the activity is being constructed, so it
        // is bound to that thread's looper, the main thread, and handleMessage runs there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Parsing runs on worker threads, and results come back as messages so that the lists
            // and views are touched only on the thread that owns this handler. An empty result is
            // filed by tabIndex when the message arrives, while a first page carries in arg2 the
            // tab it was requested for. An arg1 with no case,
            // such as the -1 sent by loadMoreMoments, changes nothing.
            switch (msg.arg1) {
                case 0:
                    if (tabIndex == 0) {
                        familyMoments.clear();
                    } else {
                        joinMoments.clear();
                    }
                    shownMoments.clear();
                    adapter.notifyDataSetChanged();
                    break;
                // The first page replaces the requesting tab's cache, and the shown list is
                // replaced outright with just this page when that tab is still active.
                case 1:
                    MomentMode mode1 = (MomentMode) msg.obj;
                    if (mode1 != null) {
                        List<Moment> ml = mode1.getMomentList();
                        // arg2 is the tab captured in loadMoments, so a page that lands after the
                        // user switched tabs still goes to the cache it was asked for and is kept
                        // out of the shown list.
                        if (msg.arg2 == 0) {
                            familyMoments.clear();
                            familyMoments.addAll(ml);
                        } else {
                            joinMoments.clear();
                            joinMoments.addAll(ml);
                        }
                        if (msg.arg2 == tabIndex) {
                            shownMoments.clear();
                            shownMoments.addAll(ml);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    MomentMode mode2 = (MomentMode) msg.obj;
                    if (mode2 != null) {
                        List<Moment> ml2 = mode2.getMomentList();
                        // start is the shown size, which is the end of the active cache while the
                        // shown list mirrors it, so the page is appended to both; with 10 rows
                        // shown and 10 arriving, both lists get items 10 to 19 and the counter
                        // moves from 2 to 3. The tab here is tabIndex at arrival, not at request
                        // time.
                        int start = shownMoments.size();
                        if (tabIndex == 0) {
                            familyPage++;
                            familyMoments.addAll(start, ml2);
                        } else {
                            joinPage++;
                            joinMoments.addAll(start, ml2);
                        }
                        shownMoments.addAll(start, ml2);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    User mUser = (User) msg.obj;
                    if (mUser != null) {
                        nameView.setText(mUser.getName());
                        if (mUser.isMale()) {
                            // setCompoundDrawables uses the bounds already set on the drawable, so
                            // they are set to its minimum size first; the icon goes to the right
                            // of the name.
                            Drawable male = getResources().getDrawable(R.mipmap.icon_male);
                            male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
                            nameView.setCompoundDrawables(null, null, male, null);

                            Bitmap avatar = BitmapFactory.decodeResource(getResources(), R.mipmap.user_avatar_boy);
                            avatarView.setImageBitmap(avatar);
                        } else {
                            Drawable female = getResources().getDrawable(R.mipmap.icon_female);
                            female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
                            nameView.setCompoundDrawables(null, null, female, null);

                            Bitmap avatar = BitmapFactory.decodeResource(getResources(), R.mipmap.user_avatar_girl);
                            avatarView.setImageBitmap(avatar);

                        }
                        // isDigitsOnly is also true for an empty string, so an address that is
                        // empty or made only of digits shows the have_not_rent text instead.
                        addressView.setText(TextUtils.isDigitsOnly(mUser.getC_address()) ? getString(R.string.have_not_rent) : mUser.getC_address());

                        // Loaded asynchronously with the round options from buildImageOptions,
                        // showing app_icon while loading and on failure.
                        x.image().bind(portraitView, mUser.getAvatar(), buildImageOptions());
                        renderHobbys(mUser.getHobbys());
                    }
                    break;
            }
        }
    };

    /**
     * Page counters for load-more, starting at 2 because page 1 comes from loadMoments. Each
     * advances only when its tab receives a non-empty extra page, so an empty or failed load-more
     * asks for the same page again next time.
     */
    private int familyPage = 2;
    private int joinPage = 2;

    /**
     * The header setup is posted to the handler, so it runs on a later pass of the main loop after
     * initViews returns, while loadUserInfo below starts its request at once; the user details are
     * applied separately when that reply's message arrives.
     */
    private void initHeader() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int uid = SharedPrefs.getInt(HomeThingBakActivity.this, "user_id");
                // Hides the right_text action, which opens the block confirmation in
                // onShareAction, when the profile is the signed-in user's own.
                if (userId == uid) {
                    findViewById(R.id.right_text).setVisibility(View.GONE);
                }
                boolean isSelf = userId == SharedPrefs.getInt(HomeThingBakActivity.this, "user_id");

                titleView.setText(isSelf ? R.string.tab_user : R.string.tab_ta);

                Toolbar.LayoutParams lp = (Toolbar.LayoutParams) titleView.getLayoutParams();
                // Moves the title toward the center: half the screen width less 50dp, so a
                // 1080px-wide screen at density 3 gets 540 - 150 = 390px of left margin.
                lp.leftMargin = DensityUtils.getScreenWidth(HomeThingBakActivity.this) / 2 - DensityUtils.dpToPx(HomeThingBakActivity.this, 50);
                titleView.setLayoutParams(lp);

                TabLayout.Tab tab1 = tabLayout.newTab();
                tab1.setText(isSelf ? R.string.tab_post : R.string.tab_ta_post);
                // switchTab reads this tag to choose the tab, so it must be an Integer 0 or 1
                // matching the tabIndex values.
                tab1.setTag(0);

                TabLayout.Tab tab2 = tabLayout.newTab();
                tab2.setText(isSelf ? R.string.tab_join : R.string.tab_ta_join);
                tab2.setTag(1);

                tabLayout.addTab(tab1);
                tabLayout.addTab(tab2);

                // The listener is attached after both tabs are added, so the automatic selection
                // of the first added tab does not reach switchTab; tabIndex already starts at 0
                // for it.
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        switchTab(tab);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        });
        loadUserInfo();
    }

    /**
     * Posts uid to /user/index. A non-empty reply is parsed off the main thread and sent as arg1
     * 3, which fills the header; an empty reply does nothing, and an error or no network shows a
     * toast.
     */
    private void loadUserInfo() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = ApiUrls.buildUrl("/user/index");
            RequestParams params = new RequestParams(url);
            params.setMethod(HttpMethod.POST);
            params.addParameter("uid", userId);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Log.i("-----Doom-----", result);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // A null result leaves the header unchanged, since case 3 checks
                                // for it.
                                User mUser = ResponseParser.parseUserInfo(result);
                                Message msg = new Message();
                                msg.arg1 = 3;
                                msg.obj = mUser;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(HomeThingBakActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            Toast.makeText(HomeThingBakActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Options for the round portrait: a 100dp square crop with a corner radius of half its side,
     * so 300px at density 3 gets radius 150 and draws as a circle that fades in once loaded.
     */
    private ImageOptions buildImageOptions() {
        int size = DensityUtils.dpToPx(this, 100);
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setSize(size, size)
                .setRadius(size / 2)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.app_icon)
                .setFailureDrawableId(R.mipmap.app_icon)
                .setFadeIn(true);
        return builder.build();
    }

    /**
     * Splits the hobby text on ";", ",", "、" or "，" and adds one chip per piece to hobbyContainer,
     * without removing chips already there. "read;swim，golf" gives three chips. split drops only
     * trailing empty pieces, so "a,,b" yields an empty middle chip while "a," yields a single
     * chip.
     */
    private void renderHobbys(String hy) {
        if (!TextUtils.isEmpty(hy)) {
            String[] splitArray = hy.split(";|,|、|，");
            if (splitArray != null && splitArray.length != 0) {
                int size = splitArray.length;
                int pad = DensityUtils.dpToPx(this, 10);
                // One LayoutParams object with a 5dp right margin is shared by every chip. Padding
                // is 10dp sideways and a quarter of that vertically, so pad 30px gives 7px top and
                // bottom after integer division.
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((ViewGroup.MarginLayoutParams) params).rightMargin = pad / 2;
                LayoutInflater inflater = LayoutInflater.from(HomeThingBakActivity.this);
                for (int i = 0; i < size; i++) {
                    // Inflated without a parent, so the root's own layout attributes are dropped
                    // and the shared params passed to addView apply instead.
                    View v = inflater.inflate(R.layout.ripper_button, null);
                    TextView hobby = (TextView) v.findViewById(R.id.ripperButton);
                    hobby.setPadding(pad, pad / 4, pad, pad / 4);
                    hobby.setText(splitArray[i]);
                    hobby.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    hobbyContainer.addView(v, params);
                }
            }
        }
    }

    /**
     * Turns the running loading dialog into a result dialog with the given title and an OK button
     * by changing its alert type in place; does nothing if the dialog was never created or is no
     * longer showing.
     */
    private void showDialogSuccess(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setTitleText(message)
                    .setConfirmText(getString(R.string.ok))
                    .changeAlertType(2);
        }
    }

    /**
     * Same as showDialogSuccess but with the other alert type; joinMoment passes an empty title
     * for errors and empty replies.
     */
    private void showDialogError(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setTitleText(message)
                    .setConfirmText(getString(R.string.ok))
                    .changeAlertType(1);
        }
    }

    /**
     * Creates a fresh dialog titled "Loading", which back cannot cancel, and shows it, replacing
     * the stored reference; the two result methods then change it in place.
     */
    private void showLoadingDialog() {
        loadingDialog = new SweetAlertDialog(HomeThingBakActivity.this, 5).setTitleText("Loading");
        loadingDialog.setCancelable(false);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        loadingDialog.show();
    }

    /**
     * A null or empty stored token counts as signed out.
     */
    private boolean isLoggedOut() {
        return TextUtils.isEmpty(SharedPrefs.getString(HomeThingBakActivity.this, "token"));
    }

    private void openLogin() {
        startActivity(new Intent(HomeThingBakActivity.this, LoginActivity.class));
    }

    /**
     * Asks the server to blacklist uid with the stored token. The server's message is toasted
     * either way, and only on success does the activity return RESULT_OK with add_black_list set
     * to true and close; an error is only logged.
     */
    private void blockUser(int uid) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = ApiUrls.buildUrl("/user/blackAdd");
            RequestParams params = new RequestParams(url);
            params.setMethod(HttpMethod.POST);
            params.addParameter("token", SharedPrefs.getString(this, "token"));
            params.addParameter("follow_id", uid);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Log.i("-----Doom-----", result);
                        ResultMode r = ResponseParser.parseResult(result);
                        Toast.makeText(HomeThingBakActivity.this, r.getMsg(), Toast.LENGTH_SHORT).show();
                        if (r.isSucc()) {
                            Intent intent = new Intent();
                            intent.putExtra("add_black_list", true);
                            setResult(RESULT_OK, intent);
                            finish();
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
        } else {
            Toast.makeText(HomeThingBakActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The loading dialog is shown before sending so the result methods have a dialog to change.
     * The token goes in the URL and the article id is sent as a string with the note. A success
     * reply goes to handleJoinSuccess, a failure reply shows the server message, and an empty
     * reply or an error shows an error dialog with an empty title.
     */
    private void joinMoment(int a_id, final int position, String content) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoadingDialog();
            String url = ApiUrls.buildUrlWithToken("/family/join", SharedPrefs.getString(this, "token"));
            RequestParams params = new RequestParams(url);
            params.setMethod(HttpMethod.POST);
            params.addParameter("article_id", String.valueOf(a_id));
            params.addParameter("content", content);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        ResultMode r = ResponseParser.parseResult(result);
                        Log.i("-----Doom-----", result);
                        if (r.isSucc()) {
                            handleJoinSuccess(r.getMsg(), position);
                        } else {
                            showDialogError(r.getMsg());
                        }
                    } else {
                        showDialogError("");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showDialogError("");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            Toast.makeText(HomeThingBakActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After the success dialog, the row at position is updated locally instead of being refetched:
     * join count plus one, joined flag 1 and the signed-in user appended as a joiner, then only
     * that row is redrawn. position must still index the same moment in shownMoments when the
     * runnable runs, since it is not checked again.
     */
    private void handleJoinSuccess(String result, final int position) {
        showDialogSuccess(result);

        handler.post(new Runnable() {
            @Override
            public void run() {
                Joiner joiner = buildJoiner();

                Moment curMoment = shownMoments.get(position);
                curMoment.setJoinCount(curMoment.getJoinCount() + 1);
                curMoment.setIsJoin(1);
                curMoment.getJoinerList().add(joiner);

                shownMoments.set(position, curMoment);
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Builds a Joiner from the user saved in preferences, using the user id for both id and
     * user_id.
     */
    private Joiner buildJoiner() {
        User user = SharedPrefs.loadUser(HomeThingBakActivity.this);

        Joiner joiner = new Joiner();
        joiner.setId(user.getUser_id());
        joiner.setUser_id(user.getUser_id());
        joiner.setStatus(user.getStatus());
        joiner.setPhone(user.getPhone());
        joiner.setAvatar(user.getAvatar());
        joiner.setUser_name(user.getName());

        return joiner;
    }

    /**
     * Posts the moment id with the token in the URL. A success reply moves the like count by one
     * in the requested direction and sets is_like, so 5 likes with addLike true become 6 with
     * is_like 1; a failure reply keeps both values. In both cases the row is redrawn, and an empty
     * reply or an error changes nothing.
     */
    private void toggleLike(int moment_id, final boolean addLike, final int position) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = ApiUrls.buildUrlWithToken("/family/likes", SharedPrefs.getString(this, "token"));
            RequestParams params = new RequestParams(url);
            params.addParameter("article_id", moment_id);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        ResultMode rm = ResponseParser.parseResult(result);

                        Moment curMoment = shownMoments.get(position);
                        int likes_count;
                        int is_like;
                        if (rm.isSucc()) {
                            likes_count = addLike ? curMoment.getLikesCount() + 1 : curMoment.getLikesCount() - 1;
                            is_like = addLike ? 1 : 0;
                        } else {
                            likes_count = curMoment.getLikesCount();
                            is_like = curMoment.getIsLike();
                        }
                        curMoment.setLikesCount(likes_count);
                        curMoment.setIsLike(is_like);

                        shownMoments.set(position, curMoment);
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // Offline, the row is written back with its own unchanged values and redrawn before
            // the toast.
            Moment curMoment = shownMoments.get(position);
            curMoment.setLikesCount(curMoment.getLikesCount());
            curMoment.setIsLike(curMoment.getIsLike());

            shownMoments.set(position, curMoment);
            adapter.notifyItemChanged(position);
            Toast.makeText(HomeThingBakActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A tap on the already active tab does nothing. Otherwise tabIndex is set first, then that
     * tab's cache is copied into the shown list; when the cache is empty the first page is
     * requested instead and the previous tab's rows stay shown until a reply arrives.
     */
    private void switchTab(TabLayout.Tab tab) {
        int index = (int) tab.getTag();

        switch (index) {
            case 0:
                if (tabIndex != 0) {
                    tabIndex = index;
                    if (familyMoments.size() == 0) {
                        loadMoments(1);
                    } else {
                        shownMoments.clear();
                        shownMoments.addAll(familyMoments);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                if (tabIndex != 1) {
                    tabIndex = index;
                    if (joinMoments.size() == 0) {
                        loadMoments(1);
                    } else {
                        shownMoments.clear();
                        shownMoments.addAll(joinMoments);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Requests the active tab's list with uid and token. A non-empty successful list goes to the
     * handler as arg1 1 tagged with the tab; an empty body, an unsuccessful or empty list, or an
     * error is sent as an empty result that clears the current tab. Without a network only a toast
     * is shown.
     */
    private void loadMoments(int page) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams(getListUrl());
            params.setMethod(HttpMethod.POST);
            params.addParameter("uid", userId);
            params.addParameter("token", SharedPrefs.getString(this, "token"));
            // Captured before the request so the reply is filed under the tab that asked for it
            // even if tabIndex changes meanwhile.
            final int tab = tabIndex;

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    if (TextUtils.isEmpty(result)) {
                        sendEmptyResult();
                    } else {
                        Log.i("-----Doom-----", result);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MomentMode mode = ResponseParser.parseMomentModeList(result);
                                if (mode.isSucc() && mode.getMomentList() != null && mode.getMomentList().size() != 0) {
                                    Message msg = new Message();
                                    msg.arg1 = 1;
                                    msg.arg2 = tab;
                                    msg.obj = mode;
                                    handler.sendMessage(msg);
                                } else {
                                    sendEmptyResult();
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("-----Doom-----", ex.toString());
                    sendEmptyResult();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            Toast.makeText(HomeThingBakActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for the active tab's next page, sending uid and that tab's page counter as p. A
     * non-empty page is sent as arg1 2 and appended; an empty or unsuccessful reply sends -1,
     * which the handler ignores, and an error is dropped silently.
     */
    private void loadMoreMoments() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams(getListUrl());
            params.setMethod(HttpMethod.POST);
            params.addBodyParameter("uid", String.valueOf(userId));
            params.addParameter("p", tabIndex == 0 ? familyPage : joinPage);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    if (TextUtils.isEmpty(result)) {
                        Message msg = new Message();
                        msg.arg1 = -1;
                        handler.sendMessage(msg);
                    } else {
                        Log.i("-----Doom-----", result);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MomentMode mode = ResponseParser.parseMomentModeList(result);
                                if (mode.isSucc() && mode.getMomentList() != null && mode.getMomentList().size() != 0) {
                                    Message msg = new Message();
                                    msg.arg1 = 2;
                                    msg.obj = mode;
                                    handler.sendMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.arg1 = -1;
                                    handler.sendMessage(msg);
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            Toast.makeText(HomeThingBakActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tab 0 lists from /user/family and any other value from /user/join; both loaders call it, so
     * tabIndex must already be set.
     */
    private String getListUrl() {
        return tabIndex == 0 ? ApiUrls.buildUrl("/user/family") : ApiUrls.buildUrl("/user/join");
    }

    /**
     * Called both from the request callback and from the worker thread; the message carries the
     * empty result to the handler's thread, where the lists are cleared.
     */
    private void sendEmptyResult() {
        Message msg = new Message();
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }

    @Event(R.id.back_layout)
    private void onBackAction(View v) {
        onBackPressed();
    }

    /**
     * Asks for confirmation, then blocks the shown profile's user through blockUser.
     */
    @Event(R.id.right_text)
    private void onShareAction(View v) {
        ConfirmDialog dialog = new ConfirmDialog(HomeThingBakActivity.this, R.string.add_to_black_list);
        dialog.showWithListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                blockUser(userId);
            }
        });
    }

    /**
     * Reads the profile id, builds the adapter over shownMoments with its action handlers, sets up
     * the vertical list with end-of-list paging, and finally calls initHeader, which also starts
     * the user info request.
     */
    @Override
    protected void initViews() {
        super.initViews();

        userId = getIntent().getIntExtra("id", 0);

        adapter = new MomentAdapter(HomeThingBakActivity.this, shownMoments);
        adapter.setListener(new MomentAdapter.MomentActionListener() {
            @Override
            public void onUserClick(int uid) {

            }

            @Override
            public void onJoinClick(int MomentId, int position) {
                // Joining needs a token; without one the login screen opens instead.
                if (TextUtils.isEmpty(SharedPrefs.getString(HomeThingBakActivity.this, "token"))) {
                    openLogin();
                } else {
                    Moment m = shownMoments.get(position);
                    // The note dialog opens only for a moment that has not ended and that the user
                    // has not joined (is_join not 1).
                    if (!m.isEnd() && m.getIsJoin() != 1) {
                        if (inputDialog == null) {
                            inputDialog = new NoteInputDialog(HomeThingBakActivity.this);
                        }
                        inputDialog.showWithListener(new NoteInputDialog.NoteConfirmListener() {
                            @Override
                            public void onNoteConfirmed(String note) {
                                // An empty note leaves the dialog open and sends nothing; a
                                // non-empty one closes it and starts the join for this tap's id
                                // and position.
                                if (!TextUtils.isEmpty(note)) {
                                    inputDialog.dismiss();
                                    joinMoment(MomentId, position, note);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onLinkClick(String link) {
                Intent intent = new Intent(HomeThingBakActivity.this, CommonWebActivity.class);
                intent.putExtra("url", link);
                // The title extra is the int resource id, not the resolved string.
                intent.putExtra("title", R.string.ban_activity_title);
                startActivity(intent);
            }

            @Override
            public void onLikeClick(Moment m, boolean addLike, int position) {
                if (isLoggedOut()) {
                    openLogin();
                } else {
                    toggleLike(m.getC_id(), addLike, position);
                }
            }

            @Override
            public void onMomentClick(View view, Moment m, int position) {
                Intent intent = new Intent(HomeThingBakActivity.this, FamilyDetailCompactActivity.class);
                intent.putExtra("id", m.getC_id());
                // Opened for result with request code 1, while onActivityResult only passes
                // results on to the superclass.
                HomeThingBakActivity.this.startActivityForResult(intent, 1);
            }

            @Override
            public void onImageClick(View view, int position, String[] pics) {
                Intent intent = new Intent(HomeThingBakActivity.this, PicOverlookBakActivity.class);
                intent.putExtra("check_pos", position);
                ArrayList<String> list = new ArrayList<>();
                // The pics array is copied into an ArrayList because putStringArrayListExtra takes
                // one.
                list.addAll(Arrays.asList(pics));
                intent.putStringArrayListExtra("pics", list);
                HomeThingBakActivity.this.startActivity(intent);
            }

            @Override
            public void onCommentClick(int MomentId, int position) {
                Intent intent = new Intent(HomeThingBakActivity.this, FamilyDetailCompactActivity.class);
                intent.putExtra("id", MomentId);
                // Unlike onMomentClick, this also passes the position and does not wait for a
                // result.
                intent.putExtra("position", position);
                HomeThingBakActivity.this.startActivity(intent);
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Besides stopping at the last item, the list must hold more items than are laid
                // out, so a list short enough to fit on screen never pages; 10 items with 6 laid
                // out and item 9 visible triggers loadMoreMoments.
                int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                // load the next page once scrolling stops at the end of the list
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (layoutManager.getChildCount() > 0)
                        && lastVisiblePos >= layoutManager.getItemCount() - 1
                        && (layoutManager.getItemCount() > layoutManager.getChildCount())) {
                    loadMoreMoments();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        initHeader();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend beneath a translucent status bar; the flag is added after
        // super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the active tab's first page on every resume, including the first start and
        // returns from the detail, picture or login screens.
        loadMoments(1);
    }

}
