/*
 * Shows one article, fetched by id, in a list whose header holds the author, text, pictures and
 * type-specific details, and whose rows hold comments, likes or joiners chosen by a tab. Requests
 * go through the xUtils HTTP client. List and detail replies are parsed on a worker thread and
 * posted to the handler, which applies them to the per-tab lists and to visibleComments, the list
 * the adapter draws. The static currentArticle, set by bindArticle, is read by most later steps.
 * It is updated after likes, comment deletes and joins, and saved to the local database after the
 * first two. Each of these changes sets hasChanges, so leaving the page returns the updated
 * article to the caller.
 */
package com.calrozo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.ArticleMode;
import com.calrozo.bean.Comment;
import com.calrozo.bean.CommentMode;
import com.calrozo.bean.Joiner;
import com.calrozo.bean.Moment;
import com.calrozo.bean.ResultMode;
import com.calrozo.bean.User;
import com.calrozo.db.DatabaseHelper;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.adapter.BannerAdapter2;
import com.calrozo.ui.adapter.CommentAdapter;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.ActionSheetDialog;
import com.calrozo.ui.widget.CollapseTextView;
import com.calrozo.ui.widget.CommentActionDialog;
import com.calrozo.ui.widget.CommentDialog;
import com.calrozo.ui.widget.DividerItemDecoration;
import com.calrozo.ui.widget.JoinMembersDialog;
import com.calrozo.ui.widget.MyButton;
import com.calrozo.ui.widget.MyGridView;
import com.calrozo.ui.widget.NoteInputDialog;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;
import com.calrozo.util.AnimationHelper;
import com.calrozo.util.ArrayUtil;
import com.calrozo.util.CommonUtil;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.util.SpanUtils;
import com.calrozo.util.WeChatHelper;
import com.warmjarlib.sweetalert.SweetAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 家族圈文章详情页 - 精简版。
 */
@ContentView(R.layout.activity_family_detail_compact)
public class FamilyDetailCompactActivity extends BaseActivity {

    // ==================== 视图组件 ====================

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.toolbar_title)
    private TextView titleView;

    @ViewInject(R.id.durationTextView)
    private TextView durationView;

    @ViewInject(R.id.deadTimeTextView)
    private TextView deadlineView;

    @ViewInject(R.id.addressTextView)
    private TextView addressView;

    @ViewInject(R.id.familyTabLayout)
    private TabLayout tabLayout;

    @ViewInject(R.id.estateName)
    private TextView estateNameView;

    @ViewInject(R.id.descTextView)
    private CollapseTextView descView;

    @ViewInject(R.id.lastUpdateTime)
    private TextView updateTimeView;

    @ViewInject(R.id.userName)
    private TextView userNameView;

    @ViewInject(R.id.typeRectTextView)
    private TextView typeView;

    @ViewInject(R.id.scoreTextView)
    private TextView scoreView;

    @ViewInject(R.id.userPortrait)
    private ImageView avatarView;

    @ViewInject(R.id.imageGridView)
    private MyGridView imageGridView;

    /**
     * The list whose first row is the header built by createHeaderView; every row after it comes
     * from visibleComments.
     */
    @ViewInject(R.id.detailRecyclerView)
    private MyRecyclerView recyclerView;

    @ViewInject(R.id.joinLayout)
    private View joinLayout;

    @ViewInject(R.id.memberCountTextView)
    private TextView memberCountView;

    @ViewInject(R.id.joinList)
    private LinearLayout joinAvatarContainer;

    /**
     * The checked state mirrors the article's like flag, and the text is the like count, which
     * onLikeAction parses as an integer before each request.
     */
    @ViewInject(R.id.likeNumAction)
    private CheckBox likeCheckBox;

    @ViewInject(R.id.commentAction)
    private TextView commentCountView;

    /**
     * Disabled once the reader has joined or the article has ended, and for type 13 when no token
     * is stored.
     */
    @ViewInject(R.id.joinButton)
    private MyButton joinButton;

    // ==================== 数据字段 ====================

    /** 文章ID */
    private int articleId;

    /** 评论适配器 */
    private CommentAdapter commentAdapter;

    /** 图片适配器 */
    private BannerAdapter2 imageAdapter;

    /** 图片URL列表 */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private int pageSize = 2;

    /** 评论列表 */
    private List<Comment> visibleComments = new ArrayList<>();

    /** tab 0 - 评论列表数据 */
    private List<Comment> commentTabList = new ArrayList<Comment>();

    /** tab 2 - 参与者列表数据 */
    private List<Comment> joinTabList = new ArrayList<Comment>();

    /** tab 1 - 赞 列表数据 */
    private List<Comment> likeTabList = new ArrayList<Comment>();

    /**
     * Holds the full joiner list last received by showJoiners, plus the current user after a
     * successful join; onJoinLayoutAction hands it to the members dialog.
     */
    private List<Joiner> joiners = new ArrayList<Joiner>();

    /** 当前加载评论的页码 */
    private int commentPage = 2;

    /**
     * Next page to request for the join tab. A first-page load resets it to 2 and each appended
     * page raises it by one: after page 1 the next scroll asks for page 2, and once that page
     * arrives the counter becomes 3.
     */
    private int joinPage = 2;

    /**
     * Next page to request for the like tab, kept the same way as joinPage.
     */
    private int likePage = 2;

    /** 当前tab：0 评论, 1 赞, 2 参与者 */
    private int currentTab = 0;

    /**
     * Replaced on each showLoadingDialog call; showSuccessDialog and showErrorDialog change it
     * only while it is showing.
     */
    private SweetAlertDialog loadingDialog;

    /**
     * Created on the first join request and reused afterwards.
     */
    private NoteInputDialog joinDialog;

    /**
     * Created on the first tap on the join area and reused afterwards.
     */
    private JoinMembersDialog joinerDialog;

    /**
     * Created on the first comment tap with the article's ended flag at that moment, then reused
     * with only the comment swapped in.
     */
    private CommentDialog commentDialog;

    /**
     * Kept so onDestroy can cancel the countdown; without that its ticks would keep writing to
     * deadlineView after the page closes.
     */
    private CountDownTimer deadlineTimer;

    private View headerView;

    /** 是否有数据变更（点赞/评论） */
    private boolean hasChanges;

    /** 当前文章 */
    private static Moment currentArticle;

    /** 列表中的位置 */
    private int position;


    /**
     * Built on the thread that constructs the activity, the main thread, so handleMessage and
     * every runnable posted here may touch views. The value of arg1 picks the action: -1 clears
     * the current tab, 1 replaces its rows with a first page, 2 appends a later page, and 3 binds
     * the article detail.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1){
                case -1: // 空数据
                    clearCommentList();
                    break;

                case 1: // 正常
                    CommentMode commentMode = (CommentMode) msg.obj;

                    // An empty or unparsed first page is handled like an empty body: the current
                    // tab's rows are cleared.
                    if (commentMode == null || commentMode.getCommentList() == null || commentMode.getCommentList().size() == 0) {
                        clearCommentList();
                        return;
                    }

                    List<Comment> items = commentMode.getCommentList();

                    // 清空 tab对应的list
                    if (currentTab == 0) {
                        // Reset to 2 because page 1 is what just arrived, so the next scroll to
                        // the end asks for page 2.
                        commentPage = 2;
                        commentTabList.clear();
                        commentTabList.addAll(items);

                        // After a first-page load, the article's comment count is raised to at
                        // least the number of comments on that page.
                        currentArticle.setCommentCount(Math.max(currentArticle.getCommentCount(), commentTabList.size()));

                    } else if (currentTab == 2) {
                        joinPage = 2;
                        joinTabList.clear();
                        joinTabList.addAll(items);

                    } else if (currentTab == 1) {
                        likePage = 2;
                        likeTabList.clear();
                        likeTabList.addAll(items);
                    }

                    // visibleComments is the list passed to the adapter in initViews, so it is
                    // refilled in place and never reassigned.
                    visibleComments.clear();
                    visibleComments.addAll(items);

                    commentAdapter.notifyDataSetChanged();
                    break;

                case 2: // 添加更多评论
                    CommentMode commentMode2 = (CommentMode) msg.obj;

                    // An empty later page changes nothing and leaves the page counter as it was,
                    // so the next scroll to the end asks for the same page again.
                    if (commentMode2 == null || commentMode2.getCommentList() == null || commentMode2.getCommentList().size() == 0) {
                        return;
                    }

                    List<Comment> items2 = commentMode2.getCommentList();

                    if (items2 == null || items2.size() <= 0) return;

                    // Inserting at the tab list's old size appends to it. The same index is used
                    // for visibleComments because it holds the same rows as the current tab's
                    // list.
                    int position = 0;
                    if (currentTab == 0) {
                        commentPage += 1;
                        position = commentTabList.size();
                        commentTabList.addAll(position, items2);
                        visibleComments.addAll(position, items2);

                    } else if (currentTab == 2) {
                        joinPage += 1;
                        position = joinTabList.size();
                        joinTabList.addAll(position, items2);
                        visibleComments.addAll(position, items2);

                    } else if (currentTab == 1) {
                        likePage += 1;
                        position = likeTabList.size();
                        likeTabList.addAll(position, items2);
                        visibleComments.addAll(position, items2);
                    }

                    // Adapter positions count the list's header and refresh rows, so the inserted
                    // range starts after them. Example: with 10 rows already shown, an offset of 2
                    // and 5 new comments, the adapter is told of 5 insertions starting at position
                    // 12.
                    commentAdapter.notifyItemRangeInserted(
                            position + recyclerView.getHeaderAndRefreshingViewCount(),
                            items2.size());
                    break;

                case 3:
                    // Detail reply. The header is bound first because bindArticle sets
                    // currentArticle, which the joiner branch below reads.
                    ArticleMode articleMode = (ArticleMode) msg.obj;

                    if (articleMode == null || articleMode.getArticle() == null){
                        return;
                    }

                    Moment article = articleMode.getArticle();

                    bindArticle(article);

                    // The detail carries the first comments. They fill the comment tab only when
                    // present; an empty list leaves the earlier rows as they were.
                    List<Comment> list = articleMode.getCommentList();
                    if (list != null && list.size() > 0) {
                        commentTabList.clear();
                        commentTabList.addAll(list);

                        visibleComments.clear();
                        visibleComments.addAll(list);

                        commentAdapter.notifyDataSetChanged();
                    }

                    // The avatar row is filled only for readers who are not the author. For the
                    // author the join area keeps the visibility updateVisibilityByType gave it,
                    // and when there are no joiners it is hidden for everyone.
                    List<Joiner> joinerList = article.getJoinerList();
                    if (joinerList != null && joinerList.size() > 0) {
                        if (article.getC_uid() != SharedPrefs.getInt2(FamilyDetailCompactActivity.this, "user_id")) {
                            showJoiners(joinerList);
                        }
                    } else {
                        joinLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Joins a string-resource label and a value, trims the result, and styles only the value part,
     * from the label's length to the end. Example: a 5-character label and the value "3 km" give 9
     * characters, and characters 5 to 9 get the other-text style.
     */
    private SpannableStringBuilder buildLabelSpan(int labelResId, String value) {
        String label = getString(labelResId);
        String text = new StringBuffer(label).append(value).toString().trim();

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.sub_title_text_other_style);
        ssb.setSpan(span, label.length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * Type 0 hides every type-specific view. Join views show only for a non-zero type when the
     * reader is not the author. The score shows only for type 13, while address, duration and
     * deadline show for any other non-zero type. Tabs are built last because setupTabs uses the
     * same type to decide on the third tab.
     */
    private void updateVisibilityByType(int type) {
        boolean isHelpType = type == 13;
        long userId = SharedPrefs.getInt2(FamilyDetailCompactActivity.this, "user_id");

        joinLayout.setVisibility((type != 0 && currentArticle.getC_uid() != userId)
                ? View.VISIBLE : View.GONE);
        joinButton.setVisibility((type != 0 && currentArticle.getC_uid() != userId)
                ? View.VISIBLE : View.GONE);
        typeView.setVisibility(type != 0 ? View.VISIBLE : View.GONE);

        scoreView.setVisibility(isHelpType ? View.VISIBLE : View.GONE);

        addressView.setVisibility(type != 0 && !isHelpType ? View.VISIBLE : View.GONE);
        durationView.setVisibility(type != 0 && !isHelpType ? View.VISIBLE : View.GONE);
        deadlineView.setVisibility(type != 0 && !isHelpType ? View.VISIBLE : View.GONE);

        setupTabs(type);
    }

    /**
     * 删除评论
     * @param id 评论id
     */
    private void deleteComment(int id, final int position){
        Context context = this;

        // Each request method returns early with a toast when no network is available, so no
        // callback runs and no list changes.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String url = ApiUrls.buildUrl("/user/delComment");
        RequestParams params = new RequestParams(url);
        params.setMethod(HttpMethod.POST);
        // The token and comment id go as POST body parameters here, while the list and like calls
        // put the token in the URL.
        params.addParameter("token", SharedPrefs.getString2(context, "token"));
        params.addParameter("id", id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Doom-----", result);
                    ResultMode result1 = ResponseParser.parseResult(result);
                    // Only a success result changes anything. An empty body, an error reply or a
                    // failed request leaves the row in place and shows no message.
                    if (result1.isSucc()) {
                        // The new count is the article's comment count less the removed comment.
                        commentCountView.setText(String.valueOf(currentArticle.getCommentCount() - 1));
                        // position indexes visibleComments, and the same index is removed from the
                        // current tab's list because both hold the same rows in the same order.
                        visibleComments.remove(position);
                        if (currentTab == 0) {
                            commentTabList.remove(position);
                        } else if (currentTab == 1) {
                            likeTabList.remove(position);
                        } else if (currentTab == 2) {
                            joinTabList.remove(position);
                        }
                        commentAdapter.notifyDataSetChanged();

                        // Marks the page as changed so onBackPressed hands the article, with its
                        // lowered count, back to the caller.
                        hasChanges = true;

                        // The article's comment count is lowered by one and written with
                        // saveOrUpdate. A database failure is printed and ignored, and the screen
                        // stays updated.
                        try {
                            if (currentArticle != null) {
                                DbManager dbManager = DatabaseHelper.getDbManager(FamilyDetailCompactActivity.this);
                                currentArticle.setCommentCount(currentArticle.getCommentCount() - 1);
                                dbManager.saveOrUpdate(currentArticle);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 开始倒计时
     * @param deadline 剩余时间（毫秒）
     */
    private void startDeadlineTimer(long deadline){
        final Context ctx = this;

        // Counts down the remaining milliseconds, ticking every 1000 ms. Each tick shows whole
        // seconds left: 90,500 ms remaining divides to 90 seconds for the formatter.
        deadlineTimer = new CountDownTimer(deadline, 1000) {
            public void onTick(long millisUntilFinished) {
                deadlineView.setText(String.format(getString(R.string.join_left_time), CommonUtil.formatCountdown(ctx, millisUntilFinished / 1000)));
            }

            // When the countdown ends, the same text is shown as for a deadline that has already
            // passed.
            public void onFinish() {
                deadlineView.setText(R.string.act_reach_deadline);
            }
        }.start();
    }

    /**
     * 以图片为缩略图分享文章
     *
     * @param content 图片
     * @param scene 场景
     */
    private void shareArticleImage(final Drawable content, int scene){
        // Nothing is shared when the image load produced no drawable.
        if (content != null) {
            // The drawable is drawn into a bitmap of its own intrinsic size. Opaque drawables use
            // RGB_565, which has no alpha and half the bytes per pixel; all others use ARGB_8888
            // to keep transparency.
            Bitmap bitmap = Bitmap.createBitmap(content.getIntrinsicWidth(), content.getIntrinsicHeight(), content.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            content.setBounds(0, 0, content.getIntrinsicWidth(), content.getIntrinsicHeight());
            content.draw(canvas);

            WeChatHelper helper = new WeChatHelper(this);
            // The article text becomes the share description, with a string resource used when it
            // is empty; the article URL is the shared link.
            String desc = currentArticle.getC_desc();
            if (TextUtils.isEmpty(desc)) {
                desc = getString(R.string.share_desc);
            }
            // All three share callbacks are empty, so the page shows nothing about how the share
            // ended.
            helper.shareWebpage(scene,
                    getString(R.string.share_title),
                    desc,
                    bitmap,
                    currentArticle.getUrl(),
                    new WeChatHelper.WeChatCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    private void onTabSelected(TabLayout.Tab tab) {

        // The tag set in setupTabs is the tab index. Choosing the tab that is already current does
        // nothing. A new choice records the tab before requesting page 1, because the handler
        // files each reply under whatever tab is current when the reply arrives.
        int position = (int) tab.getTag();
        switch (position) {
            case 0:
                if (currentTab != 0) {
                    currentTab = position;

                    loadCommentPage("/family/commentList", 1, 0);
                }
                break;

            case 1:
                if (currentTab != 1) {
                    currentTab = position;
                    loadCommentPage("/family/likesList", 1, 1);
                }
                break;

            case 2:
                if (currentTab != 2) {
                    currentTab = position;

                    loadCommentPage("/family/joinList", 1, 2);
                }
                break;
        }
    }

    /**
     * Passes the tapped index and all of the article's picture URLs to the viewer activity.
     */
    private void openPhotoViewer(View view, String[] imgs, int position){
        Intent intent = new Intent(this, PicOverlookBakActivity.class);
        intent.putExtra("check_pos", position);
        ArrayList<String> imageList = new ArrayList<>();
        imageList.addAll(ArrayUtil.toList(imgs));
        intent.putStringArrayListExtra("pics", imageList);

        startActivity(intent);
    }

    /**
     * Sends the chosen join comment's id as join_id. The loading dialog opens first because
     * showSuccessDialog and showErrorDialog only change a dialog that is showing.
     */
    private void confirmJoin(Comment comment){
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog();

        String url = ApiUrls.buildUrl("/family/joinConfirm");
        RequestParams params = new RequestParams(url);
        params.setMethod(HttpMethod.POST);
        params.addParameter("token", SharedPrefs.getString2(this, "token"));
        params.addParameter("join_id", String.valueOf(comment.getId()));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Doom-----", result);
                    ResultMode result1 = ResponseParser.parseResult(result);
                    // A successful result switches the dialog to success. Any other response
                    // switches it to the error state.
                    if (result1.isSucc()) {
                        showSuccessDialog(result1.getMsg());
                    } else {
                        showErrorDialog(result1.getMsg());
                    }
                } else {
                    // An empty body is reported as an error with an empty title.
                    showErrorDialog("");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showErrorDialog("");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Sends the note as content together with the article id, with the token in the URL. Success
     * goes to onJoinSucceeded; any other outcome turns the loading dialog to its error state.
     */
    private void submitJoin(String msg){
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog();

        String url = ApiUrls.buildUrlWithToken("/family/join", SharedPrefs.getString2(this, "token"));
        RequestParams params = new RequestParams(url);
        params.setMethod(HttpMethod.POST);
        params.addParameter("article_id", String.valueOf(articleId));
        params.addParameter("content", msg);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    ResultMode result = ResponseParser.parseResult(s);
                    Log.i("-----Doom-----", s);
                    if (result.isSucc()) {
                        onJoinSucceeded(result.getMsg());
                    } else {
                        showErrorDialog(result.getMsg());
                    }
                } else {
                    showErrorDialog("");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showErrorDialog("");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fetches one page of the list behind targetUrl (the comments, likes or joins endpoint) for
     * this article. The page number decides how the handler applies it: page 1 replaces the
     * current tab's rows, and any later page is appended.
     */
    private void loadCommentPage(String targetUrl, int page, final int tab){
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // The query is built by hand after the token URL. Example: page 3 of the likes list for
        // article 42 ends with &p=3&article_id=42.
        String url = ApiUrls.buildUrlWithToken(targetUrl, SharedPrefs.getString2(this, "token")) + "&p=" + page + "&article_id=" + articleId;
        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String body) {
                // An empty body sends message -1, which clears the current tab.
                if (TextUtils.isEmpty(body)) {
                    Log.i("", body);
                    Message msg = new Message();
                    msg.arg1 = -1;
                    handler.sendMessage(msg);

                } else {
                    // Parsing runs on a new worker thread so a large body does not hold up the
                    // main thread. The result returns through the handler, which runs on the main
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 解析评论列表
                            CommentMode commentMode = ResponseParser.parseCommentMode(body, tab);

                            Message msg = new Message();
                            msg.obj = commentMode;
                            // Page 1 becomes message 1 (replace) and any higher page becomes
                            // message 2 (append).
                            msg.arg1 = (page > 1) ? 2 : 1;

                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            }

            // A failed request sends no message, so the rows already shown stay.
            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error and cancel alike, so the pull-to-refresh indicator
                // stops whatever the outcome.
                recyclerView.refreshComplete();
            }
        });
    }

    /**
     * Posted to the handler so the views change on the main thread. The whole list is copied into
     * joiners and counted for the label, but only the last five get avatars. With 8 joiners,
     * subList(3, 8) shows joiners 3 to 7 while the label still reports 8.
     */
    private void showJoiners(final List<Joiner> joinerList){

        handler.post(new Runnable() {
            @Override
            public void run() {
                joinLayout.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = DensityUtils.dpToPx(FamilyDetailCompactActivity.this, 5);

                int w = DensityUtils.dpToPx(FamilyDetailCompactActivity.this, 30);
                int h = DensityUtils.dpToPx(FamilyDetailCompactActivity.this, 30);

                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setSize(w, h)
                        .setRadius((w) / 2)
                        .setCrop(true)
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setLoadingDrawableId(R.mipmap.loading_default)
                        .setFailureDrawableId(R.mipmap.loading_default)
                        .setFadeIn(true)
                        .build();

                List<Joiner> joiners = joinerList;
                FamilyDetailCompactActivity.this.joiners.clear();
                FamilyDetailCompactActivity.this.joiners.addAll(joiners);

                int len = joiners.size(); // 参与人数

                // Type 13 uses one count string and types 11 and 12 another; any other type leaves
                // the label unchanged.
                if (currentArticle.getMomentIntType() == 13) {
                    memberCountView.setText(String.format(getString(R.string.join_help_num), len));

                } else if (currentArticle.getMomentIntType() == 11 ||
                        currentArticle.getMomentIntType() == 12) {
                    memberCountView.setText(String.format(getString(R.string.join_share_play_num), len));
                }

                // Old avatars are removed first so repeated calls do not stack a second row.
                joinAvatarContainer.removeAllViews();
                if (len > 5) {
                    joiners = joiners.subList(len - 5, len);
                    len = joiners.size();
                }

                // 显示参与人头像
                for (int i = 0; i < len; i++) {
                    ImageView imageView = new ImageView(FamilyDetailCompactActivity.this);
                    x.image().bind(imageView, joiners.get(i).getAvatar(), imageOptions);
                    joinAvatarContainer.addView(imageView, lp);
                }
            }
        });
    }

    /**
     * Posts the like toggle for this article; checked is the state the box already shows. The box
     * stays unclickable until the reply comes, so taps cannot start overlapping requests.
     */
    private void requestLike(final boolean checked){
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // 禁止按钮
        disableLikeButton();

        String url = ApiUrls.buildUrlWithToken("/family/likes", SharedPrefs.getString2(this, "token"));
        RequestParams params = new RequestParams(url);
        params.addParameter("article_id", articleId);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                enableLikeButton();

                if (!TextUtils.isEmpty(s)) {
                    ResultMode result = ResponseParser.parseResult(s);
                    // On success the article's like flag and count follow the box, the likes tab
                    // is refetched if it is open, and the article is saved locally. Example: a
                    // count of 4 with checked true is stored as 5.
                    if (result.isSucc()) {
                        hasChanges = true;
                        currentArticle.setIsLike(checked ? 1 : 0);
                        currentArticle.setLikesCount(checked ? currentArticle.getLikesCount() + 1 : currentArticle.getLikesCount() - 1);

                        if (currentTab == 1) {
                            loadCommentPage("/family/likesList", 1, 1);
                        }

                        saveArticle();
                    } else {
                        // revertLike restores the box and its text from currentArticle, which
                        // changes only on success, so the count onLikeAction already shifted is
                        // undone.
                        revertLike();
                    }
                } else {
                    revertLike();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                enableLikeButton();
                revertLike();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Does nothing when the tab bar is hidden. The comment and like tabs are always added, and the
     * join tab only for the author of an article whose type is not 0. Their tags carry indices 0,
     * 1 and 2 for onTabSelected.
     */
    private void setupTabs(int type) {

        if (tabLayout.getVisibility() == View.GONE) return;

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        TabLayout.Tab tabAll = tabLayout.newTab();
        tabAll.setText(R.string.comment);
        tabAll.setTag(0);

        tabLayout.addTab(tabAll);

        TabLayout.Tab tabFavourite = tabLayout.newTab();
        tabFavourite.setText(R.string.tab_title_like);
        tabFavourite.setTag(1);

        tabLayout.addTab(tabFavourite);

        if (currentArticle.getC_uid() == SharedPrefs.getInt2(this, "user_id") && type != 0) {
            TabLayout.Tab tabJoin = tabLayout.newTab();
            tabJoin.setText(R.string.tab_title_joinin);
            tabJoin.setTag(2);

            tabLayout.addTab(tabJoin);
        }

        // The listener is attached after the tabs are added, so the automatic selection of the
        // first added tab does not start a load.
        tabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        FamilyDetailCompactActivity.this.onTabSelected(tab);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }

                }
        );
    }

    /**
     * A deadline of 0 or in the past shows the deadline-reached text. A future deadline starts the
     * countdown with the time left: a deadline 90,000 ms from now gives a 90-second timer. A
     * negative deadline matches neither branch and leaves the text as it was.
     */
    private void showActivityTime(Moment article){
        // Formats as month, day and 24-hour time in the device's default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH:mm");

        if (((article.getC_deadline() == 0) ||
                (article.getC_deadline() > 0
                        && System.currentTimeMillis() > article.getC_deadline()))) {
            deadlineView.setText(R.string.act_reach_deadline);

        } else if (article.getC_deadline() > 0) {
            startDeadlineTimer(article.getC_deadline() - System.currentTimeMillis());
        }

        // An empty address falls back to a not-known string resource.
        addressView.setText(buildLabelSpan(
                R.string.activity_address,
                TextUtils.isEmpty(article.getC_address()) ? getString(R.string.address_notknow) : article.getC_address()));

        // The time range is shown only when both start and end are positive; otherwise a not-known
        // text is shown.
        if (article.getC_join_time_start() > 0 && article.getC_join_time_end() > 0) {
            String formatTimeRange = String.format(getString(R.string.activity_time_duration),
                    df.format(new Date(article.getC_join_time_start())),
                    df.format(new Date(article.getC_join_time_end()))
            );

            durationView.setText(buildLabelSpan(R.string.activity_time, formatTimeRange));

        } else {
            durationView.setText(buildLabelSpan(R.string.activity_time, getString(R.string.act_date_time_notknow)));
        }
    }

    /**
     * Shows a successful join without refetching. The button is disabled with the done text, the
     * join count rises by one and the change is flagged. The avatar row is then rebuilt on the
     * main thread from the stored user, who is also appended to joiners for the members dialog.
     */
    private void onJoinSucceeded(String msg){

        showSuccessDialog(msg);

        joinButton.setText(R.string.join_help_done);
        joinButton.disable();

        hasChanges = true;
        currentArticle.setJoinCount(currentArticle.getJoinCount() + 1);

        handler.post(new Runnable() {
            @Override
            public void run() {
                joinLayout.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = DensityUtils.dpToPx(FamilyDetailCompactActivity.this, 5);

                int w = DensityUtils.dpToPx(FamilyDetailCompactActivity.this, 30);
                int h = DensityUtils.dpToPx(FamilyDetailCompactActivity.this, 30);

                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setSize(w, h)
                        .setRadius((w) / 2)
                        .setCrop(true)
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setLoadingDrawableId(R.mipmap.app_icon)
                        .setFailureDrawableId(R.mipmap.app_icon)
                        .setFadeIn(true)
                        .build();

                Joiner joiner = buildCurrentJoiner();

                // Here the label uses the article's join count, not the size of the joiners list.
                if (currentArticle.getMomentIntType() == 13) {
                    memberCountView.setText(
                            String.format(
                                    getString(R.string.join_help_num),
                                    currentArticle.getJoinCount()
                            )
                    );

                } else if (currentArticle.getMomentIntType() == 11 ||
                        currentArticle.getMomentIntType() == 12) {

                    memberCountView.setText(
                            String.format(
                                    getString(R.string.join_share_play_num),
                                    currentArticle.getJoinCount()
                            )
                    );
                }

                joiners.add(joiner);

                // Clearing first leaves a single avatar in the row, the current user's.
                joinAvatarContainer.removeAllViews();

                ImageView imageView = new ImageView(FamilyDetailCompactActivity.this);
                x.image().bind(imageView, joiner.getAvatar(), imageOptions);

                joinAvatarContainer.addView(imageView, lp);
            }
        });
    }

    /**
     * The cover is the first of the comma-separated picture URLs: "a.jpg,b.jpg" gives "a.jpg".
     * With no pictures the author's avatar is used. The image is loaded as a drawable and passed
     * to shareArticleImage with the scene; a failed load shares nothing.
     */
    private void loadCoverAndShare(final int scene){
        String firstPic = null;

        if (!TextUtils.isEmpty(currentArticle.getC_pics())){ // 有图片

            String[] pics = currentArticle.getC_pics().split(",");
            if (pics != null && pics.length > 0){
                firstPic = pics[0];
            }
        }

        String url = TextUtils.isEmpty(firstPic) ? currentArticle.getUser_avatar() : firstPic;
        x.image().loadDrawable(url, null, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                shareArticleImage(drawable, scene);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Turns the showing loading dialog into a result with the server message and an OK button.
     * With no dialog showing, the call does nothing.
     */
    private void showSuccessDialog(String msg){
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.setTitleText(msg)
                    .setConfirmText(getString(R.string.ok))
                    .changeAlertType(2);
        }
    }

    /**
     * Same as showSuccessDialog but with the error alert type; an empty message leaves an empty
     * title.
     */
    private void showErrorDialog(String msg){
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.setTitleText(msg)
                    .setConfirmText(getString(R.string.ok))
                    .changeAlertType(1);
        }
    }

    /**
     * The column count follows the picture count. One picture gets 1 column, two or four get 2 (so
     * four form a square), and any other count gets 3.
     */
    private void showImageGrid(String pics){

        if (TextUtils.isEmpty(pics)) return;

        final String[] urls = pics.split(",");

        if (urls == null || urls.length == 0){
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                int columnCount = 3;
                if (urls.length == 1) {
                    columnCount = 1;
                } else if (urls.length == 2 || urls.length == 4) {
                    columnCount = 2;
                }

                imageGridView.setNumColumns(columnCount);

                // The URLs are appended to imageUrls, which is then given to a new adapter.
                imageUrls.addAll(ArrayUtil.toList(urls));
                imageAdapter = new BannerAdapter2(FamilyDetailCompactActivity.this, imageUrls);
                imageGridView.setAdapter(imageAdapter);

                imageGridView.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The tapped index is passed on so the viewer opens at that
                                // picture.
                                FamilyDetailCompactActivity.this.openPhotoViewer(view, urls, i);
                            }
                        }
                );
            }
        });
    }

    private void onHeaderInflated() {
        if (headerView != null){
        }
    }

    /**
     * 保存文章到数据库
     */
    private void saveArticle(){
        // Writes currentArticle with saveOrUpdate; a failure is printed and otherwise ignored.
        try {
            DbManager dbManager = DatabaseHelper.getDbManager(this);
            dbManager.saveOrUpdate(currentArticle);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 禁用like按钮
     */
    private void disableLikeButton(){
        likeCheckBox.setClickable(false);
    }

    /**
     * 启用like按钮
     */
    private void enableLikeButton(){
        likeCheckBox.setClickable(true);
    }

    /**
     * Resets the like box and its count text to the values last confirmed in currentArticle.
     */
    private void revertLike(){
        likeCheckBox.setChecked(currentArticle.isLike());
        likeCheckBox.setText(String.valueOf(currentArticle.getLikesCount()));
    }

    /**
     * 请求加入
     */
    private void requestJoin(){
        // Without a stored token the login screen opens instead. The note dialog is created once
        // and reused. An empty note is ignored and the dialog stays open; a non-empty note closes
        // the dialog and is submitted.
        String token = SharedPrefs.getString2(this, "token");
        if (TextUtils.isEmpty(token)){ // 未登录
            startActivity(new Intent(this, LoginActivity.class));

        } else {
            if (joinDialog == null) {
                joinDialog = new NoteInputDialog(this);
            }

            joinDialog.showWithListener(new NoteInputDialog.NoteConfirmListener() {
                @Override
                public void onNoteConfirmed(String note) {
                    if (!TextUtils.isEmpty(note)) {
                        joinDialog.dismiss();
                        submitJoin(note);
                    }
                }
            });
        }
    }

    /**
     * Builds a Joiner from the stored user; both id and user_id take the user's id.
     */
    private Joiner buildCurrentJoiner(){
        User user = SharedPrefs.loadUser(this);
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
     * Fetches the article by id with the token in the URL. The cache callback returns false and
     * does nothing with the cached text, so only the network reply feeds the handler. That reply
     * is parsed on a worker thread and sent as message 3, while an empty reply sends -1.
     */
    private void loadArticleDetail(){
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String token = SharedPrefs.getString2(this, "token");
        String url = ApiUrls.buildUrlWithToken("/family/detail", token);
        url += "&id=" + articleId;

        RequestParams params = new RequestParams(url);

        x.http().request(HttpMethod.GET, params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String response) {
                return false;
            }

            @Override
            public void onSuccess(final String content) {
                if (TextUtils.isEmpty(content)) {
                    Message msg = new Message();
                    msg.arg1 = -1;
                    handler.sendMessage(msg);

                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArticleMode articleMode = ResponseParser.parseArticle(content);

                            Message msg = new Message();
                            msg.obj = articleMode;
                            msg.arg1 = 3;

                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Creates a new non-cancelable dialog on each call, so the user cannot close it while the
     * request runs. The success and error helpers later turn this same dialog into a result.
     */
    private void showLoadingDialog() {
        loadingDialog = new SweetAlertDialog(this, 5)
                .setTitleText("Loading");
        loadingDialog.setCancelable(false);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        loadingDialog.show();
    }

    @Event(value = R.id.header_left_caret_txt)
    private void onBackAction(View v) {
        onBackPressed();
    }

    /**
     * Opens the comment editor with request code 33; onActivityResult reads its comment_count when
     * it returns OK.
     */
    @Event(value = R.id.commentAction)
    private void onCommentAction(View v) {
        Intent intent = new Intent(this, AddCommentActivity.class);
        intent.putExtra("article_id", articleId);
        intent.putExtra("moment", currentArticle);
        intent.putExtra("hint_text", getString(R.string.write_comment));
        startActivityForResult(intent, 33);
    }

    @Event(value = R.id.joinLayout)
    private void onJoinLayoutAction(View view){

        // Member taps open that user's page; the dialog receives the current joiners and the
        // article type after its listener is set.
        if (joinerDialog == null ){
            joinerDialog = new JoinMembersDialog(this);
        }

        joinerDialog.showWithListener(new JoinMembersDialog.MemberClickListener() {
            @Override
            public void onMemberClicked(int user_id) {
                Intent intent = new Intent(FamilyDetailCompactActivity.this, HomeThingBakActivity.class);
                intent.putExtra("id", user_id);
                startActivity(intent);
            }
        });
        joinerDialog.updateJoinersByType(joiners, currentArticle.getMomentIntType());
    }

    /**
     * The click has already toggled the box. Without a token the toggle is undone and a toast is
     * shown. Otherwise the shown count moves by one in the new direction before the request: text
     * 4 becomes 5 when checked and 3 when unchecked. requestLike then confirms or reverts it.
     */
    @Event(value = R.id.likeNumAction)
    private void onLikeAction(View view){
        String token = SharedPrefs.getString2(this, "token");
        if (TextUtils.isEmpty(token)){
            Toast.makeText(this, R.string.empty_msg_unlogin, Toast.LENGTH_SHORT).show();
            ((CheckBox) view).setChecked(!(((CheckBox) view).isChecked()));
        } else {

            CheckBox button = (CheckBox) (view);
            boolean checked = button.isChecked();
            String text = button.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                int count = (Integer.valueOf(button.getText().toString()));
                likeCheckBox.setText(checked
                        ? String.valueOf((count + 1))
                        : String.valueOf((count - 1)));
            }

            AnimationHelper.animateHeartBeat(view);
            requestLike(checked);
        }
    }

    @Event(value = R.id.shareAction)
    private void onShareAction(View view){
        if (currentArticle != null) {
            // The sheet's third action reads delete for the author and report for everyone else.
            int resId = (SharedPrefs.getInt2(this, "user_id")
                    == currentArticle.getC_uid() ? R.string.delete : R.string.action_report);

            ActionSheetDialog shareDialog = new ActionSheetDialog(this, resId);
            shareDialog.setActionListener(new ActionSheetDialog.ActionListener() {
                @Override
                public void onShareTimeline() {
                    // Every action in the sheet checks for a stored token first and shows the
                    // not-logged-in toast without one.
                    if (TextUtils.isEmpty(SharedPrefs.getString2(FamilyDetailCompactActivity.this, "token"))) {
                        Toast.makeText(FamilyDetailCompactActivity.this, R.string.empty_msg_unlogin, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loadCoverAndShare(1);
                }

                @Override
                public void onShareSession() {
                    if (TextUtils.isEmpty(SharedPrefs.getString2(FamilyDetailCompactActivity.this, "token"))) {
                        Toast.makeText(FamilyDetailCompactActivity.this, R.string.empty_msg_unlogin, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loadCoverAndShare(0);
                }

                @Override
                public void onDeleteOrReport() {
                    if (TextUtils.isEmpty(SharedPrefs.getString2(FamilyDetailCompactActivity.this, "token"))) {
                        Toast.makeText(FamilyDetailCompactActivity.this, R.string.empty_msg_unlogin, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The author deletes the article; for anyone else, reporting only shows a
                    // toast.
                    if (SharedPrefs.getInt2(FamilyDetailCompactActivity.this, "user_id")
                            == currentArticle.getC_uid()) {
                        deleteArticle();
                    } else {
                        reportArticle();
                    }

                }

                @Override
                public void onEdit() {

                }
            });
            shareDialog.show();
        }
    }

    /**
     * Inflates the header without a parent and binds this activity's annotated fields found in it,
     * which bindArticle later writes to. The transition name lets a shared-element transition
     * target the header.
     */
    private View createHeaderView(){
        headerView = LayoutInflater.from(this).inflate(R.layout.article_detail_header_view, null);
        x.view().inject(this, headerView);
        ViewCompat.setTransitionName(headerView, "card_view");

        onHeaderInflated();

        return headerView;
    }

    /**
     * A 40 dp square with a radius of half the width, so the avatar is drawn as a circle.
     */
    private ImageOptions buildAvatarOptions() {
        int w = DensityUtils.dpToPx(this, 40);
        int h = DensityUtils.dpToPx(this, 40);

        return new ImageOptions.Builder()
                .setSize(w, h)
                .setRadius(w / 2)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.loading_default)
                .setFailureDrawableId(R.mipmap.loading_default)
                .setFadeIn(true)
                .build();
    }

    /**
     * 删除文章
     */
    private void deleteArticle(){
        // On success the article gets status -1, is saved locally and the page closes. Any other
        // outcome leaves the page open with no message.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String url = ApiUrls.buildUrl("/user/delArticle");
        RequestParams params = new RequestParams(url);
        params.setMethod(HttpMethod.POST);
        params.addParameter("token", SharedPrefs.getString2(this, "token"));
        params.addParameter("id", currentArticle.getC_id());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Doom-----", result);
                    ResultMode result1 = ResponseParser.parseResult(result);
                    if (result1.isSucc()) {

                        currentArticle.setC_status(-1);
                        saveArticle();

                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 举报文章
     */
    private void reportArticle(){
        Toast.makeText(this, R.string.action_report_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empties only the current tab's list and the shown rows; the other tabs keep their data.
     */
    private void clearCommentList(){
        if (currentTab == 0) {
            commentTabList.clear();

        } else if (currentTab == 1) {
            likeTabList.clear();

        } else if (currentTab == 2) {
            joinTabList.clear();
        }
        visibleComments.clear();

        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Requests page 1 of the current tab's endpoint, which replaces its rows. A tab value outside
     * 0 to 2 falls back to comments.
     */
    private void reloadCurrentTab(){
        String targetUrl = "/family/commentList";
        switch (currentTab){
            case 0:
                targetUrl = "/family/commentList";
                break;

            case 1:
                targetUrl = "/family/likesList";
                break;

            case 2:
                targetUrl = "/family/joinList";
                break;
        }
        loadCommentPage(targetUrl, 1, currentTab);
    }

    // ==================== BaseActivity 回调 ====================

    @Override
    protected void initViews() {
        super.initViews();

        // toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText(R.string.detail);

        // recyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The header is added here, before any detail is bound, because createHeaderView injects
        // the views that bindArticle fills.
        recyclerView.addHeaderView(createHeaderView());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 0));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is given visibleComments, the list the handler refills in place.
        commentAdapter = new CommentAdapter(this, visibleComments);
        commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onAvatarClick(int user_id) {
                Intent intent = new Intent(FamilyDetailCompactActivity.this, HomeThingBakActivity.class);
                intent.putExtra("id", user_id);
                startActivity(intent);
            }

            @Override
            public void onCommentClick(final Comment comment) {

                // Opening the comment dialog requires a stored token; without one a toast is
                // shown.
                if (TextUtils.isEmpty(SharedPrefs.getString2(FamilyDetailCompactActivity.this, "token"))) {
                    Toast.makeText(FamilyDetailCompactActivity.this, R.string.empty_msg_unlogin, Toast.LENGTH_SHORT).show();
                    return;

                } else {

                    if (commentDialog == null) {
                        // The ended flag is read once, when the dialog is first built.
                        commentDialog = new CommentDialog(FamilyDetailCompactActivity.this, currentArticle.isEnd());
                        commentDialog.setListener(new CommentDialog.CommentDialogListener() {
                            @Override
                            public void onConfirmJoin(Comment comment) {
                                confirmJoin(comment);
                            }

                            @Override
                            public void onCall(Comment comment) {
                                if (!TextUtils.isEmpty(comment.getPhone())) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + comment.getPhone()));
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onReport(Comment comment) {
                                Toast.makeText(FamilyDetailCompactActivity.this, R.string.action_report_success, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    commentDialog.setComment(comment);
                    commentDialog.show();
                }
            }

            @Override
            public void onReplyClick(final Comment comment, final int position) {
                if (TextUtils.isEmpty(SharedPrefs.getString2(FamilyDetailCompactActivity.this, "token"))) {
                    Toast.makeText(FamilyDetailCompactActivity.this, R.string.empty_msg_unlogin, Toast.LENGTH_SHORT).show();
                    return;

                } else {
                    // isOwn decides the primary action: the reader's own comment can be deleted,
                    // and any other comment can be answered.
                    boolean isOwn = comment.getUid() == SharedPrefs.getInt2(FamilyDetailCompactActivity.this, "user_id");
                    CommentActionDialog commentActionDialog = new CommentActionDialog(FamilyDetailCompactActivity.this,
                            currentArticle.isEnd(),
                            isOwn ? R.string.delete : R.string.action_answer);

                    commentActionDialog.setListener(new CommentActionDialog.CommentActionListener() {
                        @Override
                        public void onPrimaryAction(Comment comment) {
                            if (isOwn) {
                                // position is the adapter's row index, which deleteComment removes
                                // from the shown list and from the current tab's list.
                                deleteComment(comment.getId(), position);

                            } else {
                                // A reply opens the editor with the target user and comment ids
                                // and uses the same request code 33, so the list refreshes on
                                // return.
                                Intent intent = new Intent(FamilyDetailCompactActivity.this, AddCommentActivity.class);
                                intent.putExtra("article_id", articleId);
                                intent.putExtra("moment", currentArticle);
                                intent.putExtra("to_user_id", comment.getUid());
                                intent.putExtra("comment_id", comment.getId());
                                intent.putExtra("hint_text", getString(R.string.answer_comment));
                                startActivityForResult(intent, 33);
                            }
                        }

                        @Override
                        public void onReport(Comment comment) {
                            Toast.makeText(FamilyDetailCompactActivity.this, R.string.action_report_success, Toast.LENGTH_SHORT).show();
                        }
                    });
                    commentActionDialog.setComment(comment);
                    commentActionDialog.show();
                }
            }
        });
        recyclerView.setAdapter(commentAdapter);

        recyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 of whichever tab is current.
                String targetUrl = "/family/commentList";
                switch (currentTab){
                    case 0:
                        targetUrl = "/family/commentList";
                        break;

                    case 1:
                        targetUrl = "/family/likesList";
                        break;

                    case 2:
                        targetUrl = "/family/joinList";
                        break;
                }
                loadCommentPage(targetUrl, 1, currentTab);
            }

            // Empty on purpose in effect: paging is driven by the scroll listener below.
            @Override
            public void onLoadMore() {
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Despite its name, this holds the last visible adapter position.
                int visibleItemCount = linearLayoutManager.findLastVisibleItemPosition();

                // Loads the next page once scrolling stops with the last item in view, but only
                // when the list is longer than what is laid out. Example: 12 items, 7 laid out and
                // last visible position 11 triggers a load; 6 items all laid out do not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && linearLayoutManager.getChildCount() > 0
                        && visibleItemCount >= linearLayoutManager.getItemCount() - 1
                        && linearLayoutManager.getItemCount() > linearLayoutManager.getChildCount()) {

                    String targetUrl = "/family/commentList";
                    // Each tab keeps its own next-page number, so switching tabs does not disturb
                    // another tab's paging.
                    int page = commentPage;
                    switch (currentTab){
                        case 0:
                            targetUrl = "/family/commentList";
                            page = commentPage;
                            break;

                        case 1:
                            targetUrl = "/family/likesList";
                            page = likePage;
                            break;

                        case 2:
                            targetUrl = "/family/joinList";
                            page = joinPage;
                            break;
                    }
                    loadCommentPage(targetUrl, page, currentTab);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
            }
        });

        // joinButton - 紧凑版
        joinButton.applyCompactStyle(15);
        // A tap on the join button goes through requestJoin, which checks login before asking for
        // a note.
        joinButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                requestJoin();
            }
        });

        // 在initViews中处理Intent参数
        Intent intent = getIntent();
        // A link with data reads the article id from its c_id query parameter. Otherwise the id
        // and list position come from extras, with 0 when absent.
        Uri data = intent.getData();
        if (data != null){
            articleId = Integer.parseInt(data.getQueryParameter("c_id"));
        } else {
            articleId = intent.getIntExtra("id", 0);
            position = intent.getIntExtra("position", 0);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The article is fetched once views exist; its reply is bound through handler message 3.
        loadArticleDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 33 with data is handled. A positive comment_count
        // replaces the shown count, and on the comment tab page 1 is refetched so the new comment
        // appears.
        if (resultCode == Activity.RESULT_OK
                && data != null
                && requestCode == 33
                ){
            int count = data.getIntExtra("comment_count", 0);
            if (count > 0) {
                hasChanges = true;
                commentCountView.setText(String.valueOf(count));
            }

            if (currentTab == 0) {
                hasChanges = true;
                reloadCurrentTab();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the article to the caller only when a like, comment, delete or join changed it;
        // otherwise no result is set.
        if (hasChanges){
            Intent intent = new Intent();
            intent.putExtra("moment", currentArticle);
            setResult(Activity.RESULT_OK, intent);
        }

        super.onBackPressed();
        // Lets a shared-element return transition run as the page finishes.
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep ticking after the views are gone.
        if (deadlineTimer != null) {
            deadlineTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean triggeredDown = false;
        // The back key is routed through onBackPressed so the changed article is returned, and the
        // event is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            triggeredDown = true;
        } else {
            triggeredDown = super.onKeyDown(keyCode, event);
        }

        return triggeredDown;
    }

    public void bindArticle(Moment article) {
        // Assigned first because the helpers called below, including updateVisibilityByType and
        // setupTabs, read currentArticle.
        currentArticle = article;

        userNameView.setText(article.getUser_name());
        estateNameView.setText(article.getUser_estate());
        // The description gets link spans in the main blue color.
        SpanUtils.applyLinkSpans(new SpannableString(article.getC_desc()),
                descView,
                R.color.main_blue,
                null);
        updateTimeView.setText(CommonUtil.formatRelativeTime(this, article.getC_createtime()));
        x.image().bind(avatarView, article.getUser_avatar(), buildAvatarOptions());

        showImageGrid(article.getC_pics());

        // The type chooses which views appear. Types 11 and 12 also get activity times, and type
        // 13 gets the score line. Any other value falls through and only the common fields below
        // are set.
        switch (article.getMomentIntType()) {
            case 0: // 普通文章
                updateVisibilityByType(0);
                break;

            case 11: // 活动
                updateVisibilityByType(11);
                showActivityTime(article);

                typeView.setVisibility(View.VISIBLE);
                typeView.setText(getString(R.string.moment_type_play));
                break;

            case 12: // 活动2
                updateVisibilityByType(12);
                showActivityTime(article);

                typeView.setVisibility(View.VISIBLE);
                typeView.setText(getString(R.string.moment_type_share));
                break;

            case 13:
                updateVisibilityByType(13);

                typeView.setVisibility(View.VISIBLE);
                typeView.setText(getString(R.string.moment_type_help));

                // With a stored token, type 13 shows the score text and relabels the join button;
                // without one the button is disabled.
                if (!TextUtils.isEmpty(SharedPrefs.getString2(this, "token"))) {
                    String scoreTxt = String.format(getString(R.string.help_score_other),
                            article.getC_score(), article.getC_comment());
                    scoreView.setText(scoreTxt);

                    joinButton.setText(R.string.help);
                } else {
                    joinButton.disable();
                }

                break;
        }

        likeCheckBox.setText(String.valueOf(article.getLikesCount()));
        likeCheckBox.setChecked(article.isLike());
        commentCountView.setText(String.valueOf(article.getCommentCount()));

        // A reader who has already joined sees a disabled button with the joined text.
        if (article.getIsJoin() == 1) {
            joinButton.disable();
            joinButton.setText(R.string.have_join);
        }

        // This check runs last, so an ended article shows the finished text even when the reader
        // has joined.
        if (article.isEnd()) {
            joinButton.disable();
            joinButton.setText(R.string.act_have_finished);
        }
    }
}
