/*
 * Shows a feed of moments in a RecyclerView whose header holds a looping banner pager and four
 * shortcut buttons, and keeps that feed in step with a local database through xUtils. Server
 * responses are parsed on new threads, saved to the database, then read back with their joiner
 * lists and handed to the main thread through the handler, where msg.arg1 picks how the shared
 * moments list changes. The moments list is the adapter's own backing list, so every change is
 * followed by a notify call offset by the recycler's header count. pendingPosition remembers which
 * row opened a detail screen so onActivityResult and onResume can remove or reload that row.
 * loadData starts the first fetch of newest moments and banners, and initView must have run first
 * because both use the adapter and recycler.
 */
package com.calrozo.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.bean.Banner;
import com.calrozo.bean.BaseMode;
import com.calrozo.bean.Joiner;
import com.calrozo.bean.Json;
import com.calrozo.bean.Moment;
import com.calrozo.bean.User;
import com.calrozo.db.DatabaseHelper;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.FamilyDetailCompactActivity;
import com.calrozo.ui.HomeThingBakActivity;
import com.calrozo.ui.LoginActivity;
import com.calrozo.ui.NotOpenActivity;
import com.calrozo.ui.OurActivityCompact;
import com.calrozo.ui.PicOverlookBakActivity;
import com.calrozo.ui.RankListActivity;
import com.calrozo.ui.SignInActivity;
import com.calrozo.ui.adapter.BannerAdapter;
import com.calrozo.ui.adapter.MomentAdapter;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.LoopViewPagerCompact;
import com.calrozo.ui.widget.MyRadioButton;
import com.calrozo.ui.widget.NoteInputDialog;
import com.calrozo.ui.widget.indicator.CirclePageIndicator;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;
import com.calrozo.util.ArrayUtil;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.warmjarlib.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Lazy-loading fragment: initView builds the list, header and listeners, and loadData starts the
 * first network loads.
 */
@ContentView(R.layout.fragment_family_compact)
public class MomentFeedFragment extends LazyFragment {

    /**
     * Used as the count sent to the server, as the limit of local queries, and as the row count
     * below which a newly loaded batch triggers a top-up request.
     */
    private int pageSize = 20;
    /**
     * Index into moments of the row that opened a detail screen; -1 means no row is waiting to be
     * reloaded.
     */
    private int pendingPosition = -1;

    @ViewInject(R.id.homeRecyclerView)
    private MyRecyclerView recyclerView;
    /**
     * showNoMoreData finds the footer views through this field and does nothing while it is null.
     */
    private View headerView;
    @ViewInject(R.id.homeLoopViewPager)
    private LoopViewPagerCompact bannerPager;
    @ViewInject(R.id.circlePageIndicator)
    private CirclePageIndicator pageIndicator;
    @ViewInject(R.id.activityRadio)
    private MyRadioButton activityRadio;
    @ViewInject(R.id.rankRadio)
    private MyRadioButton rankRadio;
    @ViewInject(R.id.neighborRadio)
    private MyRadioButton neighborRadio;
    @ViewInject(R.id.signInRadio)
    private MyRadioButton signInRadio;

    /**
     * Created by showLoadingDialog for a join request; showDialogSuccess and showDialogError only
     * change it while it is still showing.
     */
    private SweetAlertDialog alertDialog;

    private MomentAdapter momentAdapter;
    private BannerAdapter bannerAdapter;

    private NoteInputDialog inputDialog;
    /**
     * Same list instance the MomentAdapter is built with, so list index i is adapter position i
     * plus recyclerView.getHeaderAndRefreshingViewCount().
     */
    private List<Moment> moments = new ArrayList<>();
    private List<Banner> banners = new ArrayList<>();

    /**
     * Passed as actionId to saveAndQueryMoments, where any value above 1 selects the older-page
     * query; it rises by one each time handler case 2 appends a non-empty page.
     */
    private int pageNumber = 2;

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the fragment;
     * worker threads send messages or post runnables here so that views and the moments list are
     * changed on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 0 no more data, 1 first page, 2 older page from the server path, 3 older page
            // from the local database, 4 cached list that replaces the feed, 5 one row at arg2, 6
            // a top-up range, -1 refresh ended with nothing new.
            switch (msg.arg1) {
                case 0:
                    showNoMoreData();
                    break;
                case 1:
                    // Ending the first load tells the listener, when one is set, as cases 4 and -1
                    // also do.
                    if (listener != null){
                        listener.onLoaded();
                    }
                    recyclerView.refreshComplete();
                    // Senders always put a List<Moment> in obj for this case, which makes the
                    // unchecked cast hold.
                    List<Moment> firstPage = (List<Moment>) msg.obj;
                    if (firstPage != null && firstPage.size() > 0){
                        MomentFeedFragment.this.moments.addAll(firstPage);
                        momentAdapter.notifyDataSetChanged();
                        // A short first page is topped up: with 12 rows shown and pageSize 20,
                        // loadMissingPage asks for 20 - 12 = 8 more below the smallest id.
                        if (MomentFeedFragment.this.moments.size() < pageSize){
                            loadMissingPage(MomentFeedFragment.this.moments.size(), firstPage);
                        }
                    }
                    break;
                case 2:
                    recyclerView.loadMoreComplete();
                    List<Moment> olderList = (List<Moment>) msg.obj;
                    if (olderList != null && olderList.size() > 0){
                        // pageNumber only moves on a non-empty page; an empty one shows the
                        // no-more-data footer instead.
                        pageNumber++;
                        int startPos = MomentFeedFragment.this.moments.size();
                        MomentFeedFragment.this.moments.addAll(startPos, olderList);
                        // Adapter positions skip header rows: with 30 moments already shown and a
                        // header count of 2, the new rows are announced from position 32.
                        momentAdapter.notifyItemRangeInserted(startPos + recyclerView.getHeaderAndRefreshingViewCount(), olderList.size());
                    } else {
                        showNoMoreData();
                    }
                    break;
                // Offline counterpart of case 2, fed by loadLocalMoments; it appends the same way
                // but leaves pageNumber unchanged.
                case 3:
                    recyclerView.loadMoreComplete();
                    List<Moment> loadedList = (List<Moment>) msg.obj;
                    if (loadedList != null && loadedList.size() > 0){
                        int startPos = moments.size();
                        moments.addAll(startPos, loadedList);
                        momentAdapter.notifyItemRangeInserted(startPos + recyclerView.getHeaderAndRefreshingViewCount(), loadedList.size());
                    } else {
                        showNoMoreData();
                    }
                    break;
                case 4:
                    if (listener != null){
                        listener.onLoaded();
                    }
                    // Fed by loadCachedMoments, whose rows replace the whole feed instead of being
                    // appended.
                    List<Moment> olderArticles = (List<Moment>) msg.obj;
                    if (olderArticles != null && olderArticles.size() > 0){
                        moments.clear();
                        moments.addAll(olderArticles);
                        //去重
                        List<Moment> des = new ArrayList<Moment>(new HashSet<Moment>(moments));
                        // moments keeps the list object the adapter holds, refilled with the
                        // deduplicated rows.
                        moments.clear();
                        moments.addAll(des);
                        momentAdapter.notifyDataSetChanged();
                    }
                    break;
                // Fed by likeMoment: arg2 carries the list position, and only that row is redrawn.
                case 5:
                    Moment m = (Moment) msg.obj;
                    if (m != null){
                        int position = msg.arg2;
                        //更新完成，将结果刷新到界面上
                        moments.set(position, m);
                        momentAdapter.notifyItemChanged(position + recyclerView.getHeaderAndRefreshingViewCount());
                    }
                    break;
                // Fed by the range query in saveAndQueryMoments, which does not filter on
                // c_status, so only rows with status 1 are kept here.
                case 6:
                    List<Moment> sinceList = (List<Moment>) msg.obj;
                    if (sinceList != null && sinceList.size() > 0){
                        for (Moment moment : sinceList) {
                            if (moment.getC_status() == 1){
                                moments.add(moment);
                            }
                        }
                        momentAdapter.notifyDataSetChanged();
                        // Each top-up asks again for the remaining shortfall, so short answers
                        // chain further requests until pageSize rows are shown or a query comes
                        // back empty.
                        if (moments.size() < pageSize){
                            loadMissingPage(moments.size(), sinceList);
                        }
                    }
                    break;
                // Sent when a refresh or range load ends without data (empty body, failed parse or
                // request error); it stops the refresh spinner and leaves the list untouched.
                case -1:
                    recyclerView.refreshComplete();
                    if (listener != null){
                        listener.onLoaded();
                    }
            }
        }
    };

    private DataLoadListener listener;

    /**
     * Notified from handler cases 1, 4 and -1, each guarded against a null listener.
     */
    public interface DataLoadListener {
        void onLoaded();
    }

    //取这一批中最后一个 id 小于 maxId 且状态正常的 moment 的 id，找不到则取这一批最后一个的 id
    private int findMaxIdBelow(List<Moment> midList, int maxId) {
        // Null or empty batch: maxId comes back unchanged.
        if (midList == null || midList.size() == 0){
            return maxId;
        }
        // Zero means no match yet; the loop keeps the last match in batch order, not the largest.
        // Batch ids [50, 48, 45], all status 1, with maxId 47: 45 is returned.
        int presetId = 0;
        for (Moment m : midList) {
            if (m.getC_id() < maxId && m.getC_status() == 1){
                presetId = m.getC_id();
            }
        }
        // No active row below maxId (or a matched id of zero or less): fall back to the id of the
        // batch's last row. Batch [60, 55, 40] with maxId 40 gives 40.
        if (presetId <=0 ){
            presetId = midList.get(midList.size() - 1).getC_id();
        }
        return presetId;
    }

    /**
     * Fetches up to pageSize moments older than maxId; saveAndQueryMoments calls it when the
     * database has nothing below the smallest shown id, passing the smallest id of the batch it
     * just saved. Offline it reads the database instead through loadLocalMoments.
     */
    private void loadMomentsFromServer(int maxId) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            loadLocalMoments();
        } else {
            String url = ApiUrls.buildUrlWithToken("/family/indexLists", SharedPrefs.getString2(activity, "token"));
            // since_id=0 puts no lower bound on the ids, so max_id alone limits the page.
            String params = "&max_id=" + maxId + "&count=" + pageSize + "&since_id=0";
            final String requestUrl = url + params;
            RequestParams rp = new RequestParams(requestUrl);
            org.xutils.x.http().request(HttpMethod.GET, rp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // An empty body is treated as the end of the feed (handler case 0).
                    if (TextUtils.isEmpty(result)){
                        Message msg = new Message();
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    } else {
                        Log.i("-----Feed-----", result);
                        final String json = result;
                        // Parsing and database writes run on a new thread; results reach the list
                        // only through handler messages sent by saveAndQueryMoments.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BaseMode<Moment> baseMode = ResponseParser.parseMomentPage(json);
                                if (baseMode.isSucc() && baseMode.getDataList() != null && baseMode.getDataList().size() > 0) {
                                    // pageNumber is at least 2, so saveAndQueryMoments takes its
                                    // older-page branch and ends in handler case 2.
                                    saveAndQueryMoments(baseMode.getDataList(), pageNumber, 0, pageSize);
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
        }
    }


    //用最新的moment更新已经存在的moment
    private void loadLatestFromServer(int sinceId, final int count){
        // Offline refresh stops the spinner at once; this runs on the caller's thread, which
        // touches the recycler directly.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            recyclerView.refreshComplete();
        } else {
            String url = ApiUrls.buildUrlWithToken("/family/indexLists", SharedPrefs.getString2(activity, "token"));
            // since_id asks only for moments newer than the given id; 0 (first load or an empty
            // list) asks for the newest count moments.
            String params = "&since_id=" + sinceId + "&count=" + count;
            final String requestUrl = url + params;
            RequestParams rp = new RequestParams(requestUrl);
            org.xutils.x.http().get(rp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)){
                        //啥也没获取到， 刷新结束
                        Message msg = new Message();
                        // -1 stops the refresh spinner without changing the list; the same code is
                        // sent on a failed parse and on a request error.
                        msg.arg1 = -1;
                        handler.sendMessage(msg);
                    }else {
                        final String json = result;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //存在新数据，拉取新数据(保存/更新)
                                BaseMode<Moment> baseMode = ResponseParser.parseMomentPage(json);
                                if (baseMode.isSucc() && baseMode.getDataList() != null && baseMode.getDataList().size() > 0) {
                                    //保存最新数据并取出数据
                                    saveAndPrependMoments(baseMode.getDataList());
                                } else {
                                    //啥也没获取到， 刷新结束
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
                    Message msg = new Message();
                    msg.arg1 = -1;
                    handler.sendMessage(msg);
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


    //联网拉取 sinceId 与 maxId 之间的 moment，无网络时读取本地缓存
    private void loadMomentsRange(int sinceId, final int maxId, final int count){
        // loadCachedMoments does not use its first parameter, so the offline result is the newest
        // count active rows in the database, and handler case 4 replaces the shown list with them.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            //加载本地已有的数据给界面
            loadCachedMoments(maxId, count);
        } else {
            String url = ApiUrls.buildUrlWithToken("/family/indexLists", SharedPrefs.getString2(activity, "token"));
            // Both bounds are sent; loadMissingPage passes since_id 0, so only max_id and count
            // limit the answer.
            String params = "&since_id=" + sinceId + "&count=" + count + "&max_id=" + maxId;
            final String requestUrl = url + params;
            Log.d("++++", "params = " + params);
            RequestParams rp = new RequestParams(requestUrl);
            // No retries and a 5000 ms connect timeout make a failed top-up end quickly in
            // onError, which sends -1.
            rp.setMaxRetryCount(0);
            rp.setConnectTimeout(5000);
            org.xutils.x.http().get(rp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("-----Feed-----", result);
                    if (TextUtils.isEmpty(result)){
                        //啥也没获取到， 刷新结束
                        Message msg = new Message();
                        msg.arg1 = -1;
                        handler.sendMessage(msg);
                    }else {
                        final String json = result;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BaseMode<Moment> baseMode = ResponseParser.parseMomentPage(json);
                                if (baseMode.isSucc() && baseMode.getDataList() != null && baseMode.getDataList().size() > 0) {
                                    // actionId 1 keeps saveAndQueryMoments out of the older-page
                                    // branch; with maxId above 0 it ends in handler case 6, with
                                    // maxId 0 in case 1.
                                    saveAndQueryMoments(baseMode.getDataList(), 1, maxId, count);
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("-----Feed-----", ex.toString());
                    //啥也没获取到， 刷新结束
                    Message msg = new Message();
                    msg.arg1 = -1;
                    handler.sendMessage(msg);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.i("-----Feed-----", "onCancelled");
                }

                @Override
                public void onFinished() {
                    Log.i("-----Feed-----", "onFinished");
                }
            });
        }
    }

    /**
     * Joins an activity moment with the text from the note dialog: shows the loading dialog, posts
     * the request, and on success updates the moment and a new Joiner in the database, reloads the
     * moment with its joiner list, then replaces the row and turns the dialog to success. Every
     * failure path turns the dialog to its error state.
     */
    private void joinMoment(int articleId, final int position, final String content){
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            showLoadingDialog();
            String url = ApiUrls.buildUrlWithToken("/family/join", SharedPrefs.getString2(activity, "token"));
            RequestParams rp = new RequestParams(url);
            rp.setMethod(HttpMethod.POST);
            rp.addParameter("article_id", String.valueOf(articleId));
            // The note text entered in NoteInputDialog; onJoinClick only calls this with non-empty
            // content.
            rp.addParameter("content", content);
            org.xutils.x.http().post(rp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // An empty body counts as a failure, with an empty title on the error dialog.
                    if (TextUtils.isEmpty(result)){
                        showDialogError("");
                    } else {
                        //更新成功，更新显示的参加者列表
                        Log.i("-----Feed-----", result);
                        final String json = result;
                        // The target row is taken before the worker starts, so the worker uses
                        // this object rather than indexing the list again.
                        final Moment joinTarget = moments.get(position);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final BaseMode baseMode = ResponseParser.parseJoinerId(json);
                                if (baseMode.isSucc()){
                                    Moment moment = joinTarget;
                                    // The count and joined flag are changed on the object that is
                                    // already in the list, before it is saved.
                                    moment.setJoinCount(moment.getJoinCount() + 1);
                                    moment.setIsJoin(1);
                                    //更新数据库信息
                                    Joiner joiner = buildCurrentJoiner();

                                    if (baseMode.getDataList() != null && baseMode.getDataList().size() > 0) {
                                        joiner.setId(((Joiner)baseMode.getDataList().get(0)).getId());
                                    }

                                    // Links the joiner to the moment through the moment's c_id.
                                    joiner.setMid(moment.getC_id());
                                    joiner.setContent(content);
                                    DbManager dbManager = DatabaseHelper.getDbManager(activity);
                                    try {
                                        dbManager.saveOrUpdate(moment);
                                        dbManager.saveOrUpdate(joiner);
                                        // Reading the moment back and calling setJoinerListsFromDb
                                        // gives the row the joiner list as stored, including the
                                        // one just saved.
                                        Moment dbMoment = dbManager.selector(Moment.class)
                                                .where("c_id", "=", moment.getC_id()).findFirst();
                                        if (dbMoment != null){
                                            dbMoment.setJoinerListsFromDb(dbManager);
                                            // Dialog and list changes go through handler.post so
                                            // they run on the handler's thread rather than this
                                            // worker.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showDialogSuccess(baseMode.getMsg());
                                                    //更新成功，设置当前位置
                                                    moments.set(position, dbMoment);
                                                    momentAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showDialogError("");
                                                }
                                            });
                                        }
                                    } catch (Exception ex){
                                        ex.printStackTrace();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialogError("");
                                            }
                                        });
                                    }
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A failed parse shows the server's message as the
                                            // error title.
                                            showDialogError(baseMode.getMsg());
                                        }
                                    });
                                }
                            }
                        }).start();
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
        }
    }

    @Deprecated
    private void loadMissingPage(int loadedCount, List<Moment> moments) {
        try {
            int minId = findMaxIdBelow(moments, findMinMomentId());
            Log.i("-----Feed-----", minId + "");
            loadMomentsRange(0, minId, pageSize - loadedCount);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Likes or unlikes a moment on the server, then applies the change locally, saves it and
     * redraws the row through handler case 5. Offline, empty answers and failed parses only redraw
     * the row from its unchanged data.
     */
    private void likeMoment(int articleId, final boolean isLike, final int position){
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            refreshPosition(position);
        } else {
            String url = ApiUrls.buildUrl("/family/likes");
            RequestParams rp = new RequestParams(url);
            rp.setMethod(HttpMethod.POST);
            // Unlike the other requests here, the token goes as a POST parameter instead of inside
            // the URL.
            rp.addParameter("article_id", articleId);
            rp.addParameter("token", SharedPrefs.getString2(activity,"token"));
            org.xutils.x.http().post(rp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)){
                        refreshPosition(position);
                    } else {
                        final String json = result;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BaseMode mode = ResponseParser.parseResult(json);
                                if (mode.isSucc()){
                                    // The object in the list is changed in place; case 5 then sets
                                    // it back at the same position. A count of 7 becomes 8 on
                                    // like, or 6 on unlike.
                                    Moment m = moments.get(position);
                                    int likeCount = isLike ? m.getLikesCount() + 1 : m.getLikesCount() - 1 ;
                                    // isLike is stored as 1 for liked and 0 for not liked.
                                    int likeVal = isLike ? 1 : 0;
                                    m.setLikesCount(likeCount);
                                    m.setIsLike(likeVal);
                                    DbManager dbManager = DatabaseHelper.getDbManager(activity);
                                    try {
                                        dbManager.saveOrUpdate(m);
                                        Message msg = new Message();
                                        msg.arg1 = 5;
                                        msg.obj = m;
                                        msg.arg2 = position;
                                        handler.sendMessage(msg);
                                    } catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                } else {
                                    refreshPosition(position);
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
        }
    }

    /**
     * Turns the loading dialog into a result with the given title and a confirm button; nothing
     * happens when no dialog exists or it is already closed.
     */
    private void showDialogSuccess(String msg) {
        if (alertDialog != null && alertDialog.isShowing()){
            alertDialog.setTitleText(msg).setConfirmText(getString(R.string.ok)).changeAlertType(2);
        }
    }

    /**
     * Runs on a worker thread after a refresh: saves every received moment and its joiners in one
     * transaction, keeps the moments with c_status 1, then on the handler's thread stops the
     * refresh and inserts those rows at the top of the list.
     */
    private void saveAndPrependMoments(List<Moment> arrayList) {
        final DbManager dbManager = DatabaseHelper.getDbManager(activity);
        final List<Moment> finalList = new ArrayList<>();
        try {
            // A transaction ended without setTransactionSuccessful is rolled back by SQLite, so an
            // exception part-way leaves none of these writes stored, even though the rows
            // collected before it are still inserted into the list.
            dbManager.getDatabase().beginTransaction();
            for (Moment m : arrayList) {
                dbManager.saveOrUpdate(m);
                List<Joiner> joinerList = m.getJoinerList();
                if (joinerList != null && joinerList.size() > 0){
                    for (Joiner j : joinerList) {
                        dbManager.saveOrUpdate(j);
                    }
                }
                // Rows with any other status are stored but not shown; refreshPendingMoment treats
                // status -1 as removed.
                if (m.getC_status() == 1){
                    finalList.add(m);
                }
            }
            dbManager.getDatabase().setTransactionSuccessful();
        } catch (Exception ex){
            ex.printStackTrace();
        } finally {
            try {
                dbManager.getDatabase().endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The refresh spinner is stopped even when no row is added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.refreshComplete();
                if (finalList.size() != 0) {
                    moments.addAll(0, finalList);
                    // New rows go right after the header, so the first one takes adapter position
                    // getHeaderAndRefreshingViewCount().
                    momentAdapter.notifyItemRangeInserted(recyclerView.getHeaderAndRefreshingViewCount(), finalList.size());
                }
            }
        });
    }

    /**
     * Runs on a worker thread: saves the server's moments and joiners, then reads rows back from
     * the database with joiner lists attached and sends them to the handler. actionId above 1 asks
     * for an older page (case 2), otherwise maxId above 0 asks for a range (case 6) and maxId 0
     * for the first page (case 1). Empty reads send no message.
     */
    private void saveAndQueryMoments(final List<Moment> arrayList, final int actionId, final int maxId, final int count) {
        //联网拿到的数据， 要先保存进数据库里，然后，再从数据库里提取出来
        DbManager dbManager = DatabaseHelper.getDbManager(activity);
        try {
            dbManager.getDatabase().beginTransaction();
            for (Moment m : arrayList) {
                dbManager.saveOrUpdate(m);
                List<Joiner> joinerList = m.getJoinerList();
                if (joinerList != null && joinerList.size() > 0){
                    for (Joiner j : joinerList) {
                        dbManager.saveOrUpdate(j);
                    }
                }
            }
            dbManager.getDatabase().setTransactionSuccessful();
            // Older-page loads pass pageNumber (2 or more); loadMomentsRange passes 1.
            if (actionId > 1){
                // Strictly older than the smallest shown id, active only, newest first (orderBy
                // with true sorts descending), at most pageSize rows.
                List<Moment> newMoments = dbManager.selector(Moment.class)
                        .where("c_id", "<", findMinMomentId())
                        .and("c_status", "=", 1)
                        .limit(pageSize)
                        .orderBy("c_id", true)
                        .findAll();
                // Nothing older in the database: ask the server for moments below the smallest id
                // of the batch just saved.
                if (newMoments.size() == 0){
                    //本地已不存在缓存，去服务器拉
                    loadMomentsFromServer(findMinId(arrayList));
                } else {
                    for (Moment m : newMoments) {
                        m.setJoinerListsFromDb(dbManager);
                    }
                    Message msg = new Message();
                    msg.obj = newMoments;
                    msg.arg1 = 2;
                    handler.sendMessage(msg);
                }
            }else {
                if (maxId> 0){
                    // The range read has no status filter; handler case 6 drops inactive rows, so
                    // it may add fewer than count and then ask for the rest.
                    List<Moment> oldList = dbManager.selector(Moment.class)
                            .where("c_id", "<", maxId)
                            .limit(count)
                            .orderBy("c_id", true)
                            .findAll();
                    if (oldList != null && oldList.size() != 0){
                        for (Moment m : oldList) {
                            m.setJoinerListsFromDb(dbManager);
                        }
                        Message msg = new Message();
                        msg.obj = oldList;
                        msg.arg1 = 6;
                        handler.sendMessage(msg);
                    }
                } else {
                    // maxId 0 means a first page: the newest pageSize active rows, appended by
                    // handler case 1.
                    List<Moment> oldList = dbManager.selector(Moment.class)
                            .where("c_status", "=", 1)
                            .limit(pageSize)
                            .orderBy("c_id", true)
                            .findAll();
                    if (oldList != null && oldList.size() != 0){
                        for (Moment m : oldList) {
                            m.setJoinerListsFromDb(dbManager);
                        }
                        Message msg = new Message();
                        msg.obj = oldList;
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        } finally {
            try {
                // endTransaction runs in every case; the reads above are inside the transaction as
                // well.
                dbManager.getDatabase().endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Smallest c_id in the batch, or 0 for null or empty. [60, 55, 58] gives 55.
     */
    private int findMinId(List<Moment> arrayList) {
        int minId = 0;
        if (arrayList != null && arrayList.size() != 0){
            minId = arrayList.get(0).getC_id();
            for (Moment m : arrayList) {
                minId = m.getC_id() < minId? m.getC_id():minId;
            }
        }
        return minId;
    }

    /**
     * Redraws the whole list from unchanged data on the handler's thread; likeMoment uses it on
     * every failure path that has a position.
     */
    private void refreshPosition(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                moments.set(position, moments.get(position));
                momentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Offline fallback for loadMomentsRange: reads the newest count rows with c_status 1 on a
     * worker thread and sends them as handler case 4, which replaces the shown list. An empty
     * result sends nothing, so the list stays as it was.
     */
    private void loadCachedMoments(int actionId, final int count) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Moment> oldList = DatabaseHelper.getDbManager(activity).selector(Moment.class)
                            .where("c_status", "=", 1)
                            .limit(count)
                            .orderBy("c_id", true)
                            .findAll();
                    if (oldList != null && oldList.size() != 0) {
                        Message msg = new Message();
                        msg.arg1 = 4;
                        msg.obj = oldList;
                        handler.sendMessage(msg);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same as showDialogSuccess but switches the dialog to the other alert type used for failures.
     */
    private void showDialogError(String msg) {
        if (alertDialog != null && alertDialog.isShowing()){
            alertDialog.setTitleText(msg).setConfirmText(getString(R.string.ok)).changeAlertType(1);
        }
    }

    /**
     * Swaps the footer's loading bar for the "no more data" text.
     */
    private void showNoMoreData() {
        if (headerView != null) {
            View loadingBar = headerView.findViewById(R.id.footerLoadingBar);
            loadingBar.setVisibility(View.GONE);
            TextView loadTextView = (TextView) headerView.findViewById(R.id.listLoadMoreTextView);
            loadTextView.setVisibility(View.VISIBLE);
            loadTextView.setText(R.string.no_more_data);
        }
    }

    /**
     * Inflates the list header and injects this fragment's annotated fields from it, so the radio
     * buttons, banner pager and indicator are usable right after; it must run before any of them
     * is touched. Each button opens its own screen.
     */
    private View createHeaderView(){
        View head = LayoutInflater.from(activity).inflate(R.layout.home_listview_header, null);
        org.xutils.x.view().inject(this, head);
        activityRadio.setCallback(new MyRadioButton.RadioButtonCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent(activity, OurActivityCompact.class);
                startActivity(intent);
            }
        });
        rankRadio.setCallback(new MyRadioButton.RadioButtonCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent(activity, RankListActivity.class);
                startActivity(intent);
            }
        });
        neighborRadio.setCallback(new MyRadioButton.RadioButtonCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent(activity, NotOpenActivity.class);
                intent.putExtra("text_id", R.string.ban_neighbor_title);
                startActivity(intent);
            }
        });
        // Sign-in needs a stored token; without one the login screen opens instead.
        signInRadio.setCallback(new MyRadioButton.RadioButtonCallback() {
            @Override
            public void onClick() {
                String token = SharedPrefs.getString2(activity, "token");
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, SignInActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The adapter shares the banners list, so the loaders refresh it by clearing and refilling
        // that list, then notifying.
        bannerAdapter = new BannerAdapter(activity, banners);
        // Keeps up to five pages on each side of the current one alive.
        bannerPager.setOffscreenPageLimit(5);
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator.setViewPager(bannerPager);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection restarts the pager's automatic looping.
                bannerPager.startAutoLoop();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return head;
    }

    private boolean isNotLoggedIn() {
        // Logged in means a non-empty stored token; onJoinClick makes the same check inline.
        return TextUtils.isEmpty(SharedPrefs.getString2(activity, "token"));
    }

    private void openLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Runs on resume: reloads the row that opened a detail screen from the database, removing it
     * when its c_status is -1 and replacing it otherwise, then clears pendingPosition. Rows opened
     * from onMomentClick come back without an activity result, so this reload is how changes made
     * there show up.
     */
    private void refreshPendingMoment() {
        if (pendingPosition != -1){
            int momentId = moments.get(pendingPosition).getC_id();
            //从数据库中读取
            try {
                Moment m = DatabaseHelper.getDbManager(activity).selector(Moment.class).where("c_id", "=", momentId).findFirst();
                if (m != null){
                    if (m.getC_status() == -1){
                        moments.remove(pendingPosition);
                        // The removal is announced at the adapter position, which is the list
                        // index plus the header count.
                        momentAdapter.notifyItemRemoved(recyclerView.getHeaderAndRefreshingViewCount() + pendingPosition);
                    } else {
                        moments.set(pendingPosition, m);
                        momentAdapter.notifyItemChanged(recyclerView.getHeaderAndRefreshingViewCount() + pendingPosition);
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // Reset even when nothing was reloaded, so the next resume does not reload the same row
        // again.
        pendingPosition = -1;
    }

    private void showLoadingDialog(){
        // A new dialog is created on every call and replaces the field; setCancelable(false) keeps
        // a back press from closing it while the request runs.
        alertDialog = new SweetAlertDialog(activity, 5).setTitleText("Loading");
        alertDialog.setCancelable(false);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        alertDialog.show();
    }

    /**
     * Builds a joiner from the stored user profile; its id starts as the user's id and joinMoment
     * replaces it when the server returns one.
     */
    private Joiner buildCurrentJoiner() {
        User user = SharedPrefs.loadUser(activity);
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
     * Fetches the banners and shows them; offline it stops the refresh spinner and shows the last
     * saved banner response instead. A successful response is also saved whole so the offline path
     * can parse it again.
     */
    private void loadBanners(){
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            recyclerView.refreshComplete();
            loadCachedBanners();
        } else {
            String url = ApiUrls.buildUrl("/family/indexBanner");
            RequestParams rp = new RequestParams(url);
            org.xutils.x.http().get(rp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)){
                        Log.i("-----Feed-----", result);
                        final String json = result;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsed on a worker thread; only a successful, non-empty list
                                // replaces the shown banners.
                                final BaseMode<Banner> baseMode = ResponseParser.parseBannerPage(json);
                                if (baseMode.isSucc() && baseMode.getDataList() != null && baseMode.getDataList().size() > 0) {
                                    final List<Banner> arrayList = baseMode.getDataList();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            banners.clear();
                                            banners.addAll(arrayList);
                                            bannerAdapter.notifyDataSetChanged();
                                            // The looping pager is told the real banner count
                                            // after the shared list is refilled.
                                            bannerPager.setCount(banners.size());
                                            bannerPager.startAutoLoop();
                                        }
                                    });
                                    //保存json
                                    DbManager dbManager = DatabaseHelper.getDbManager(activity);
                                    try {
                                        Json j = new Json();
                                        j.setJsonName("banner_json");
                                        j.setContent(json);
                                        j.setPageIndex(1);
                                        dbManager.saveOrUpdate(j);
                                    } catch (Exception ex){
                                        ex.printStackTrace();
                                    }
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
        }
    }

    /**
     * Reads the saved banner response on a worker thread, parses it the same way as a fresh one,
     * and refills the banners on the handler's thread; any exception is only logged and leaves the
     * banners unchanged.
     */
    private void loadCachedBanners(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DbManager dbManager = DatabaseHelper.getDbManager(activity);
                    Json json = dbManager.selector(Json.class).where("json_name", "=", "banner_json")
                            .and("page_index", "=", 1)
                            .findFirst();
                    if (!TextUtils.isEmpty(json.getContent())) {
                        final BaseMode<Banner> baseMode = ResponseParser.parseBannerPage(json.getContent());
                        if (baseMode.isSucc() && baseMode.getDataList() != null && baseMode.getDataList().size() > 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    banners.clear();
                                    banners.addAll(baseMode.getDataList());
                                    bannerAdapter.notifyDataSetChanged();
                                    bannerPager.setCount(banners.size());
                                    bannerPager.startAutoLoop();
                                }
                            });
                        }
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Offline load-more: reads up to pageSize active rows older than the smallest shown id, newest
     * first, on a worker thread. The message is sent even for an empty result, so handler case 3
     * then shows the no-more-data footer.
     */
    private void loadLocalMoments(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Moment> oldList = DatabaseHelper.getDbManager(activity).selector(Moment.class)
                            .where("c_id", "<", findMinMomentId())
                            .and("c_status", "=", 1)
                            .limit(pageSize)
                            .orderBy("c_id", true)
                            .findAll();
                    Message msg = new Message();
                    msg.obj = oldList;
                    msg.arg1 = 3;
                    handler.sendMessage(msg);
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    @Deprecated
    private void loadOlderMoments(){
        //需要从数据库中增量拿到当前所有列表中最老一个moment之前的moment
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            loadLocalMoments();
        } else {
            //查询服务器端
            String url = ApiUrls.buildUrlWithToken("/family/indexLists", SharedPrefs.getString2(activity, "token"));
            // max_id is the smallest shown c_id, so only older moments are asked for; with an
            // empty list it is 0.
            String params = "&max_id=" + findMinMomentId() + "&count=" + pageSize + "&since_id=0";
            final String requestUrl = url + params;
            RequestParams rp = new RequestParams(requestUrl);
            org.xutils.x.http().request(HttpMethod.GET, rp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)){
                        Message msg = new Message();
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    } else {
                        Log.i("-----Feed-----", result);
                        final String json = result;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BaseMode<Moment> baseMode = ResponseParser.parseMomentPage(json);
                                if (baseMode.isSucc() && baseMode.getDataList() != null && baseMode.getDataList().size() > 0) {
                                    // pageNumber selects the older-page branch, which ends in
                                    // handler case 2 or asks the server again when the database
                                    // has nothing older.
                                    saveAndQueryMoments(baseMode.getDataList(), pageNumber, 0, pageSize);
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A request error only ends the load-more spinner.
                    recyclerView.loadMoreComplete();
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
     * Smallest c_id in the shown list, or 0 when it is empty; older-page queries use it as a
     * strict upper bound. [90, 72, 81] gives 72.
     */
    private int findMinMomentId(){
        int minId = 0;
        if (moments != null && moments.size() != 0){
            minId = moments.get(0).getC_id();
            for (Moment oldMoment : moments) {
                minId = oldMoment.getC_id() < minId? oldMoment.getC_id() : minId;
            }
        }
        return minId;
    }

    /**
     * Largest shown c_id, used as since_id on pull-to-refresh; 0 for an empty list, which makes
     * the refresh ask for the newest page.
     */
    private int findMaxMomentId(){
        int maxId = 0;
        if (moments.size() != 0){
            maxId = moments.get(0).getC_id();
            for (Moment oldMoment : moments) {
                maxId = oldMoment.getC_id() > maxId ? oldMoment.getC_id() : maxId;
            }
        }
        return maxId;
    }

    /**
     * Inserts a moment the user just posted at the top, filling its author name, avatar and estate
     * from the stored user. It needs initView to have run, since it uses the adapter and recycler.
     */
    public void addMoment(Moment moment){
        User user = SharedPrefs.loadUser(activity);
        moment.setUser_name(user.getName());
        moment.setUser_avatar(user.getAvatar());
        moment.setUser_estate(user.getEstate_name());
        moments.add(0, moment);
        momentAdapter.notifyItemInserted(recyclerView.getHeaderAndRefreshingViewCount());
    }

    @Override
    protected void loadData() {
        // Both requests are asynchronous and independent, so their order here does not matter.
        loadLatestFromServer(0, pageSize);
        loadBanners();
    }

    @Override
    protected void initView() {
        // The adapter is built on the shared moments list; every later change is a list edit
        // followed by a notify call.
        momentAdapter = new MomentAdapter(activity, moments);
        momentAdapter.setListener(new MomentAdapter.MomentActionListener() {
            @Override
            public void onUserClick(int userId) {
                Intent intent = new Intent(activity, HomeThingBakActivity.class);
                intent.putExtra("id", userId);
                // Request code 2 is the one onActivityResult checks for the block-list result.
                startActivityForResult(intent, 2);
            }

            @Override
            public void onCommentClick(int momentId, int i) {
                Intent intent = new Intent(activity, FamilyDetailCompactActivity.class);
                intent.putExtra("id", momentId);
                // Request code 1 plus pendingPosition let onActivityResult remove this row when
                // the detail screen reports a deletion.
                pendingPosition = i;
                startActivityForResult(intent, 1);
            }

            @Override
            public void onImageClick(View v, int position, String[] pics) {
                Intent intent = new Intent(activity, PicOverlookBakActivity.class);
                int checkPos = position;
                intent.putExtra("check_pos", checkPos);
                ArrayList<String> realPics = new ArrayList<>();
                realPics.addAll(ArrayUtil.toList(pics));
                intent.putStringArrayListExtra("pics", realPics);
                startActivity(intent);
            }

            @Override
            public void onMomentClick(View view, Moment moment, int position) {
                Intent intent = new Intent(activity, FamilyDetailCompactActivity.class);
                intent.putExtra("id", moment.getC_id());
                intent.putExtra("position", position);
                pendingPosition = position;
                view.clearAnimation();
                // Shared-element transition on the tapped card with the name "card_view"; this
                // start returns no result, so refreshPendingMoment handles the row on resume.
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) activity, view, "card_view");
                ActivityCompat.startActivity((Activity) activity, intent, activityOptionsCompat.toBundle());
            }

            @Override
            public void onLikeClick(Moment moment, boolean isLiked, int position) {
                //点赞/取消点赞
                if (isNotLoggedIn()){
                    openLogin();
                    moments.set(position, moment);
                    momentAdapter.notifyItemChanged(recyclerView.getHeaderAndRefreshingViewCount() + position);
                } else {
                    likeMoment(moment.getC_id(), isLiked, position);
                }
            }

            @Override
            public void onLinkClick(String url) {
                Intent intent = new Intent(activity, CommonWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", R.string.ban_activity_title);
                startActivity(intent);
            }

            @Override
            public void onJoinClick(final int articleId, final int position) {
                //点击加入
                if (TextUtils.isEmpty(SharedPrefs.getString2(activity, "token"))) {
                    openLogin();
                } else {
                    Moment moment = moments.get(position);
                    // Ended activities and ones already joined ignore the tap.
                    if (moment.isEnd() || moment.getIsJoin() == 1){
                        //活动已经结束或者已参加
                    } else {
                        // The dialog is created once and reused; each click installs a new
                        // listener bound to this article and position.
                        if (inputDialog == null) {
                            inputDialog = new NoteInputDialog(activity);
                        }
                        inputDialog.showWithListener(new NoteInputDialog.NoteConfirmListener() {
                            @Override
                            public void onNoteConfirmed(String content) {
                                // Empty text keeps the dialog open and sends nothing.
                                if (!TextUtils.isEmpty(content)) {
                                    inputDialog.dismiss();
                                    joinMoment(articleId, position, content);
                                }
                            }
                        });
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The header must be added before the adapter is set, and createHeaderView also injects
        // the header's fields.
        recyclerView.addHeaderView(createHeaderView());
        recyclerView.setAdapter(momentAdapter);
        recyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                int sinceId = findMaxMomentId();//将会获取到比此id更大的数据
                loadLatestFromServer(sinceId, pageSize);
            }

            @Override
            public void onLoadMore() {
                loadOlderMoments();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with result data changes anything.
        if (resultCode == Activity.RESULT_OK && data != null){
            if (requestCode == 1){
                boolean deleteSuccess = data.getBooleanExtra("delete_success", false);
                if (deleteSuccess){
                    try {
                        // Removes the row remembered by onCommentClick; an invalid index (such as
                        // -1) throws and is caught, leaving the list as it was.
                        moments.remove(pendingPosition);
                        int position = recyclerView.getHeaderAndRefreshingViewCount() + pendingPosition;
                        momentAdapter.notifyItemRemoved(position);
                        // Cleared here so the refreshPendingMoment call on resume does not read
                        // the shifted index.
                        pendingPosition = -1;
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            } else if (requestCode == 2) {
                boolean addBlackSuccess = data.getBooleanExtra("add_black_list", false);
                if (addBlackSuccess){
                    // Blocking a user empties the feed and reloads the newest page from the
                    // server; the banners are not reloaded.
                    moments.clear();
                    momentAdapter.notifyDataSetChanged();
                    loadLatestFromServer(0, pageSize);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads or removes the row that opened a detail screen, if any.
        refreshPendingMoment();
    }
}
