/*
 * Shows one topic: a header with the topic's title, author, counts, summary and a blurred
 * background image, and below it a paged list of moments posted under the topic. The topic name
 * comes from the launching intent. initData then requests the topic detail and the first page of
 * moments, and a scroll listener requests later pages. Network callbacks parse on worker threads
 * and hand results to the main-thread handler by an arg1 code, and only the handler or posted
 * runnables change the shared moments list. Like, join, share, delete, edit and post actions reach
 * the server and other screens from here, and a shared loading dialog reports join and delete
 * results.
 */
package com.calrozo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.BaseMode;
import com.calrozo.bean.FamilyMode;
import com.calrozo.bean.Joiner;
import com.calrozo.bean.Moment;
import com.calrozo.bean.ResultMode;
import com.calrozo.bean.Topic;
import com.calrozo.bean.User;
import com.calrozo.db.DatabaseHelper;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.adapter.MomentAdapter;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.ActionSheetDialog;
import com.calrozo.ui.widget.CollapseTextView;
import com.calrozo.ui.widget.NoteInputDialog;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.ImageBlur;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.util.WeChatHelper;
import com.warmjarlib.sweetalert.SweetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Activity whose layout and views are injected through the xUtils annotations. Its state is the
 * topic header, the moments list shared with the adapter, and the paging flags used by the scroll
 * listener.
 */
@ContentView(R.layout.activity_topic)
public class TopicActivity extends BaseActivity {
    @ViewInject(R.id.topicRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.userAvatarView)
    private ImageView userAvatarView;
    @ViewInject(R.id.countAndTodayTextView)
    private TextView countAndTodayView;
    @ViewInject(R.id.topicContentTextView)
    private CollapseTextView topicContentView;
    @ViewInject(R.id.topicImageView)
    private ImageView topicImageView;
    @ViewInject(R.id.topicTitleTextView)
    private TextView topicTitleView;
    @ViewInject(R.id.userPortrait)
    private ImageView userPortraitView;
    @ViewInject(R.id.userNameTextView)
    private TextView userNameView;
    /**
     * Adapter built in initViews over the same moments list instance, so changing moments and then
     * calling a notify method is how rows get redrawn.
     */
    private MomentAdapter momentAdapter;
    private String topicName;
    /**
     * Null until the topic detail response is handled in case 1. The toolbar action button,
     * sharing and deleting all depend on it being set.
     */
    private Topic topic;
    // 当前已加载的动态列表.
    private List<Moment> moments = new ArrayList<>();
    /**
     * Next page to request when scrolling. It starts at 2 because initData always loads page 1,
     * and it only increases after a later page actually returns moments, so an empty page is asked
     * for again on the next scroll to the bottom.
     */
    private int pageNumber = 2;
    // True while a later page is being requested, so the scroll listener does not ask for it again.
    private boolean isLoadingMore;
    /**
     * Created lazily by showLoading and reused for every join and delete. The result dialogs only
     * change it while it is showing.
     */
    private SweetDialog loadingDialog;
    /**
     * Row whose detail screen was opened with request code 33, so onActivityResult knows which
     * moment to remove or update.
     */
    private int clickedPosition;
    /**
     * Reused across join clicks and given a new confirm listener each time it is shown.
     */
    private NoteInputDialog joinDialog;


    /**
     * 加载所有话题相关动态的内容。
     *
     * @param page 分页号
     */
    private void loadMoments(final int page) {
        // Without a network the method returns before isLoadingMore is set, so a failed check
        // never leaves paging blocked.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        RequestParams params = new RequestParams(ApiUrls.buildUrl("/topic/articleList"));
        params.setMethod(HttpMethod.POST);
        params.addParameter("token", SharedPrefs.getString(TopicActivity.this, "token"));
        // Page 1 replaces the list and any higher page is appended. Only higher pages set
        // isLoadingMore, which is what the scroll listener checks.
        params.addParameter("p", page);
        if (page > 1) {
            isLoadingMore = true;
        }
        params.addParameter("topic", topicName);
        org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(final String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Doom-----", result);
                    if (TextUtils.isEmpty(result)) {
                        Message msg = new Message();
                        msg.arg1 = -1;
                        handler.sendMessage(msg);
                    } else {
                        // Parsing runs on a worker thread, and the result goes to the handler.
                        // Code 2 replaces the list for page 1, and code 3 appends for later pages,
                        // so the list is only touched on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FamilyMode familyMode = ResponseParser.parseFamily(result);
                                Message msg = new Message();
                                msg.obj = familyMode;
                                msg.arg1 = page > 1 ? 3 : 2;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                } else {
                    // An empty body, an error or a cancel all clear the flag here. A parsed page
                    // clears it in handler case 3 instead.
                    isLoadingMore = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isLoadingMore = false;
            }

            @Override
            public void onCancelled(CancelledException cex) {
                isLoadingMore = false;
            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * 申请参与某条动态。
     *
     * @param id       动态ID
     * @param position 用户选中的位置
     * @param reason   申请参与的理由
     */
    private void joinMoment(final int id, final int position, String reason) {
        // Unlike loading, a join without a network tells the user with a toast, and no loading
        // dialog is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            // The loading dialog is shown before the request, because the success and error
            // dialogs below only change it while it is showing.
            showLoading();
            // The token goes into the URL here, while the list and detail requests send it as a
            // "token" parameter.
            String url = ApiUrls.buildUrlWithToken("/family/join", SharedPrefs
                    .getString(TopicActivity.this, "token"));
            RequestParams params = new RequestParams(url);
            params.setMethod(HttpMethod.POST);
            params.addParameter("article_id", String.valueOf(id));
            params.addParameter("content", reason);

            org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(final String result) {
                    if (!TextUtils.isEmpty(result)) {
                        ResultMode resultMode = ResponseParser.parseResult(result);
                        Log.i("-----Doom-----", result);
                        // Only a successful result is applied. A failed result shows an error in
                        // the loading dialog.
                        if (resultMode.isSucc()) {
                            applyJoin(resultMode.getMsg());
                        } else {
                            showErrorDialog(resultMode.getMsg());
                        }
                    } else {
                        // An empty body is shown as an error with an empty message.
                        showErrorDialog("");
                    }
                }

                private void applyJoin(String msg) {
                    // The success dialog becomes alert type 2, and confirming it runs the dismiss
                    // listener from showLoading, which leaves this screen.
                    showSuccessDialog(msg);
                    // Posted to the handler so that the list and the adapter change on the main
                    // thread. The position is the one captured when the join was clicked.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Joiner joiner = buildJoiner();
                            Moment moment = moments.get(position);
                            // The local row is updated without reloading. For example, a join
                            // count of 3 becomes 4, isJoin becomes 1, and the current user is
                            // added to the joiner list.
                            moment.setJoinCount(moment.getJoinCount() + 1);
                            moment.setIsJoin(1);
                            moment.getJoinerList().add(joiner);
                            moments.set(position, moment);
                            momentAdapter.notifyItemChanged(position);
                        }

                        // Builds the joiner from the user saved in SharedPrefs. The user id is
                        // used for both the id and the user_id fields.
                        private Joiner buildJoiner() {
                            User user = SharedPrefs.loadUser(TopicActivity.this);
                            Joiner joiner = new Joiner();
                            joiner.setId(user.getUser_id());
                            joiner.setUser_id(user.getUser_id());
                            joiner.setStatus(user.getStatus());
                            joiner.setPhone(user.getPhone());
                            joiner.setAvatar(user.getAvatar());
                            joiner.setUser_name(user.getName());
                            return joiner;
                        }
                    });
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showErrorDialog("");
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
     * Sends a like toggle for one moment. On any failure the row is redrawn from the stored
     * moment, which undoes a like the adapter showed before the server answered.
     */
    private void likeMoment(final int articleId, final boolean toBeLike, final int position) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            // Without a network, the toast is followed by a redraw that puts the row back to its
            // stored like state.
            refreshMoment(position);
        } else {
            String url = ApiUrls.buildUrlWithToken("/family/likes", SharedPrefs
                    .getString(TopicActivity.this, "token"));
            RequestParams params = new RequestParams(url);
            params.addParameter("article_id", articleId);
            org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(final String result) {
                    if (TextUtils.isEmpty(result)) {
                        refreshMoment(position);
                    } else {
                        // Parsing and the model change run on the main thread through
                        // handler.post, so reading and writing moments does not race the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ResultMode resultMode = ResponseParser.parseResult(result);
                                if (resultMode.isSucc()) {
                                    // This runs on the main thread. The like count moves by one
                                    // from its current value, e.g. 7 becomes 8 when liking and 6
                                    // when unliking. isLike becomes 1 or 0.
                                    Moment moment = moments.get(position);
                                    int likeCount = toBeLike ? moment.getLikesCount() + 1 : moment
                                            .getLikesCount() - 1;
                                    int isLike = toBeLike ? 1 : 0;
                                    moment.setLikesCount(likeCount);
                                    moment.setIsLike(isLike);
                                    // The changed moment is saved to the local database first.
                                    // Only after the save succeeds is message 5 sent to replace
                                    // and redraw the row. If the save throws, the stack trace is
                                    // printed and no message is sent.
                                    DbManager dbManager = DatabaseHelper.getDbManager(TopicActivity.this);
                                    try {
                                        dbManager.saveOrUpdate(moment);
                                        Message msg = new Message();
                                        msg.arg1 = 5;
                                        msg.obj = moment;
                                        msg.arg2 = position;
                                        handler.sendMessage(msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    refreshMoment(position);
                                }
                            }
                        });

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    refreshMoment(position);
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
     * Main-thread dispatcher keyed on msg.arg1. Code 1 is the topic detail, 2 is the first page of
     * moments, 3 is a later page, and 5 is a single updated moment at arg2. Any other code is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    BaseMode<Topic> baseMode = (BaseMode<Topic>) msg.obj;

                    // The first topic in the data list is shown only when the response succeeded
                    // and the list is not empty. Otherwise the server's message is shown as a
                    // toast.
                    if (baseMode.isSucc() && baseMode.getDataList() != null && baseMode.getDataList().size() > 0) {
                        showTopic(baseMode.getDataList().get(0));
                    } else {
                        Toast.makeText(TopicActivity.this, baseMode.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2: {
                    FamilyMode familyMode = (FamilyMode) msg.obj;
                    // An empty or missing first page leaves the current list and the adapter as
                    // they are.
                    if (familyMode.getMomentList() != null && familyMode.getMomentList().size() > 0) {
                        List<Moment> tempList = familyMode.getMomentList();
                        moments.clear();
                        moments.addAll(tempList);
                        momentAdapter.notifyDataSetChanged();
                    }
                    break;
                }

                case 3: {
                    FamilyMode familyMode = (FamilyMode) msg.obj;
                    if (familyMode.getMomentList() != null && familyMode.getMomentList().size() > 0) {
                        List<Moment> tempList = familyMode.getMomentList();
                        int lastIndex = moments.size();
                        // New moments are added after the last current index. For example, with 20
                        // loaded and 10 returned, they take indices 20 to 29 and pageNumber goes
                        // from 2 to 3.
                        moments.addAll(lastIndex, tempList);
                        momentAdapter.notifyDataSetChanged();
                        pageNumber++;
                    }
                    // Cleared whether or not the page had moments, so the next scroll to the
                    // bottom can try again.
                    isLoadingMore = false;
                    break;
                }
                case 5: {
                    Moment moment = (Moment) msg.obj;
                    if (moment != null) {
                        int pos = msg.arg2;
                        // Replaces the row at arg2 with the saved moment from likeMoment and
                        // redraws only that row.
                        moments.set(pos, moment);
                        momentAdapter.notifyItemChanged(pos);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 显示分享对话框.
     *
     * @param drawable 话题图片
     */
    private void showShareDialog(Drawable drawable, int type) {
        // A missing drawable means nothing is shared, and no message is shown.
        if (drawable == null) {
            return;
        }

        // The drawable is drawn into a bitmap of its own intrinsic size. An opaque image uses
        // RGB_565, which has no alpha and takes half the memory, and any other image keeps alpha
        // with ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config
                .ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        WeChatHelper weChatHelper = new WeChatHelper(TopicActivity.this);
        String description;
        String summary = topic.getSummary();
        // An empty topic summary falls back to the share_desc string resource as the share
        // description.
        if (TextUtils.isEmpty(summary)) {
            description = getString(R.string.share_desc);
        } else {
            description = summary;
        }

        // type is passed through unchanged from shareTopic. The action sheet uses 1 for
        // onShareTimeline and 0 for onShareSession, and the link shared is the topic's share_url.
        weChatHelper.shareWebpage(type, getString(R.string.share_title), description,
                bitmap, topic.getShare_url(), new WeChatHelper.WeChatCallback() {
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

    /**
     * 显示独立话题的软文信息。
     *
     * @param topic 话题的软文信息
     */
    private void showTopic(Topic topic) {
        // The topic is stored so that the share, delete and edit actions can use it later.
        this.topic = topic;
        topicTitleView.setText(String.format(getString(R.string.topic_format), topic.getTitle()));
        // 对用户肖像进行裁剪，变成圆形
        org.xutils.x.image().bind(userPortraitView, topic.getUser_head_pic(), buildCircleOptions());
        // 显示话题数量与今日更新数量
        countAndTodayView.setText(String.format(getString(R.string.topic_count_today), topic.getCount
                (), topic.getToday()));
        topicContentView.setCollapsibleText(4, topic.getSummary());
        userNameView.setText(topic.getUser_name());

        // With a topic picture, the picture is loaded twice. One copy is bound to topicImageView
        // as a 60dp rounded square. The other is loaded at screen width by 150dp, blurred with
        // radius 25, and set as the header background.
        if (!TextUtils.isEmpty(topic.getPic())) {
            org.xutils.x.image().bind(topicImageView, topic.getPic(), buildAvatarOptions());

            org.xutils.x.image().loadDrawable(topic.getPic(), buildImageOptions(), new Callback
                    .CommonCallback<Drawable>() {

                @Override
                public void onSuccess(Drawable result) {
                    // Only a BitmapDrawable has a bitmap that can be blurred. Any other drawable
                    // type, or a missing or recycled bitmap, leaves the background unchanged.
                    if (result != null && result instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }

                        Bitmap bitmap2 = ImageBlur.blurBitmap(TopicActivity.this, bitmap, 25);
                        if (bitmap2 != null) {
                            userAvatarView.setImageBitmap(bitmap2);
                        }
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
            // Without a picture, the new-topic icon is used both as the topic image and, blurred
            // the same way, as the header background.
            topicImageView.setImageResource(R.mipmap.icon_creat_new_topic);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap
                    .icon_creat_new_topic, null);
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            Bitmap bitmap2 = ImageBlur.blurBitmap(TopicActivity.this, bitmap, 25);
            if (bitmap2 != null) {
                userAvatarView.setImageBitmap(bitmap2);
            }
        }
    }

    /**
     * Turns the showing loading dialog into alert type 2 with an OK button. Because of the dismiss
     * listener in showLoading, confirming it calls onBackPressed.
     */
    private void showSuccessDialog(String successMsg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setContentText(successMsg).setConfirmText(getString(R.string
                    .ok)).changeAlertType(2);
        }
    }

    /**
     * Same as showSuccessDialog, but it also sets the success state. deleteTopic passes true, so a
     * confirmed delete result also leaves the screen.
     */
    private void showResultDialog(String result, boolean succ) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setSuccessState(succ);
            loadingDialog.setContentText(result).setConfirmText(getString(R.string
                    .ok)).changeAlertType(2);
        }
    }

    private void refreshMoment(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Setting the same element changes nothing. The full notify redraws the rows so
                // that a like toggled in the UI but not confirmed falls back to the stored state.
                // This is posted so that the redraw always runs on the main thread.
                moments.set(position, moments.get(position));
                momentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Alert type 1 is not the type the dismiss listener checks, so confirming an error keeps the
     * user on this screen.
     */
    private void showErrorDialog(String errorMsg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setContentText(errorMsg).setConfirmText(getString(R.string
                    .ok)).changeAlertType(1);
        }
    }

    /**
     * 分享话题.
     */
    private void shareTopic(final int type) {
        // Sharing needs a loaded topic with a share URL. Otherwise the call does nothing.
        if (topic == null || TextUtils.isEmpty(topic.getShare_url())) {
            return;
        }

        // The picture is loaded with null options, which gives showShareDialog a drawable to turn
        // into the share thumbnail. Load errors are ignored.
        org.xutils.x.image().loadDrawable(topic.getPic(), null, new Callback.CommonCallback<Drawable>() {

            @Override
            public void onSuccess(Drawable result) {
                showShareDialog(result, type);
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

    private void readTopicFromIntent() {
        Intent intent = getIntent();
        intent.getScheme();
        // A launch from a URI reads the topic from its "title" query parameter. Any other launch
        // reads the "topic" string extra.
        Uri uri = intent.getData();
        if (uri == null)
            topicName = intent.getStringExtra("topic");
        else {
            Log.d("++++", "URI = " + uri.toString());
            topicName = uri.getQueryParameter("title");
            Log.d("++++", "topic = " + topicName);
        }
        // Every '#' is removed, so "#travel#" becomes "travel" before it is sent as the topic
        // parameter or passed on as the topic title.
        if (topicName != null && topicName.contains("#")) {
            topicName = topicName.replace("#", "");
        }
    }

    private void initPlaceholder() {
    }

    /**
     * 获取动态的图片显示规则
     *
     * @return ImageOptions
     */
    private ImageOptions buildImageOptions() {
        // Fills the screen width at a height of 150dp and center-crops, which is the size used for
        // the blurred header source.
        int height = DensityUtils.dpToPx(this, 150.0F);
        return new ImageOptions.Builder()
                .setSize(DensityUtils.getScreenWidth(this), height)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFadeIn(true)
                .build();
    }

    private ImageOptions buildAvatarOptions() {
        int width = DensityUtils.dpToPx(this, 60.0F);
        return new ImageOptions.Builder()
                .setSize(width, width)
                .setRadius(width / 10)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFadeIn(true)
                .build();
    }

    private ImageOptions buildCircleOptions() {
        int width = DensityUtils.dpToPx(this, 22.0F);
        return new ImageOptions.Builder()
                .setSize(width, width)
                .setRadius(width / 2)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFadeIn(true)
                .build();
    }

    /**
     * Being logged in here just means a non-empty "token" in SharedPrefs.
     */
    private boolean isNotLoggedIn() {
        return TextUtils.isEmpty(SharedPrefs.getString(this, "token"));
    }

    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * The dialog is built once. It cannot be cancelled by back or by tapping outside, so it stays
     * until the user confirms a result.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            // 弹出的消息框
            loadingDialog = new SweetDialog(this, 5).setContentText("Loading");
            loadingDialog.setCancelable(false);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The screen is left only when the dialog ended as alert type 2 and was closed
                    // with its confirm button. That happens after a successful join or delete.
                    if (loadingDialog.getAlertType() == 2 && loadingDialog
                            .isClosedByConfirm()) {
                        onBackPressed();
                    }
                }
            });
        }
        loadingDialog.show();
    }

    private void deleteTopic() {
        // Without a network, this returns before any dialog is shown, so nothing is shown to the
        // user.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        showLoading();

        RequestParams params = new RequestParams(ApiUrls.buildUrl("/topic/deleteTopic"));
        params.setMethod(HttpMethod.POST);
        params.addParameter("token", SharedPrefs.getString(TopicActivity.this, "token"));
        // topic is not null here, because deleteTopic is only reached from the action sheet, which
        // is only built when topic is set.
        params.addParameter("id", topic.getId());

        org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(final String result) {
                if (TextUtils.isEmpty(result)) {
                    showErrorDialog(getString(R.string.delete_fail));
                } else {
                    Log.i("-----Doom-----", result);

                    ResultMode resultMode = ResponseParser.parseResult(result);
                    if (resultMode.isSucc()) {
                        // The server's success message is shown in the result dialog, and
                        // confirming it leaves the screen.
                        showResultDialog(resultMode.getMsg(), true);
                    } else {
                        showErrorDialog(getString(R.string.delete_fail));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("-----Doom-----", ex.toString());
                showErrorDialog(getString(R.string.delete_fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event(R.id.toolbar_left_action_button)
    private void onBackAction(View view) {
        finish();
    }

    @Event(R.id.postButton)
    private void onPostButtonAction(View view) {
        // The current topic name is passed on as the new moment's topic title, and this screen is
        // closed once the composer is started.
        Intent intent = new Intent(this, AddMomentActivity.class);
        intent.putExtra("topic_title", topicName);
        startActivity(intent);
        finish();
    }

    @Event(R.id.toolbar_right_action_button)
    private void onRightActionButton(View view) {
        // The button does nothing until the topic detail has loaded. isAuthor compares the stored
        // user_id with the topic author's id and is passed to the action sheet.
        if (topic != null) {
            final boolean isAuthor = SharedPrefs.getInt(TopicActivity.this, "user_id")
                    == topic.getUser_id();
            ActionSheetDialog dialog = new ActionSheetDialog(this, isAuthor);
            dialog.setActionListener(new ActionSheetDialog.ActionListener() {
                @Override
                public void onShareTimeline() {
                    // Both share actions and delete-or-report need a token. Without one, the user
                    // gets a toast instead of being sent to login.
                    if (TextUtils.isEmpty(SharedPrefs.getString(TopicActivity.this, "token"))) {
                        Toast.makeText(TopicActivity.this, R.string.empty_msg_unlogin, Toast
                                .LENGTH_SHORT).show();
                    } else {
                        shareTopic(1);
                    }

                }

                @Override
                public void onShareSession() {
                    if (TextUtils.isEmpty(SharedPrefs.getString(TopicActivity.this, "token"))) {
                        Toast.makeText(TopicActivity.this, R.string.empty_msg_unlogin, Toast
                                .LENGTH_SHORT).show();
                    } else {
                        shareTopic(0);
                    }
                }

                @Override
                public void onDeleteOrReport() {
                    if (TextUtils.isEmpty(SharedPrefs.getString(TopicActivity.this, "token"))) {
                        Toast.makeText(TopicActivity.this, R.string.empty_msg_unlogin, Toast
                                .LENGTH_SHORT).show();
                    } else {
                        // The author of the topic deletes it through the server, and anyone else
                        // reports it.
                        if (SharedPrefs.getInt(TopicActivity.this, "user_id")
                                == topic.getUser_id()) {
                            // 删除话题
                            deleteTopic();
                        } else {
                            // 举报话题
                            reportTopic();
                        }

                    }
                }

                @Override
                public void onEdit() {
                    Intent intent = new Intent(TopicActivity.this, CreateOrEditTopicActivity.class);
                    // The whole Topic is passed to the edit screen as an intent extra.
                    intent.putExtra("topic_to_edit", topic);
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    private void reportTopic() {
        Toast.makeText(this, R.string.action_report_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // topicName has to be set here, because the detail and moment requests in initData send it
        // as their topic parameter.
        readTopicFromIntent();
        initPlaceholder();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        momentAdapter = new MomentAdapter(this, moments);
        momentAdapter.setListener(new MomentAdapter.MomentActionListener() {

            @Override
            public void onUserClick(int userId) {
                Intent intent = new Intent(TopicActivity.this, HomeThingBakActivity.class);
                intent.putExtra("id", userId);
                startActivity(intent);
            }

            @Override
            public void onCommentClick(int articleId, int position) {
                Intent intent = new Intent(TopicActivity.this, FamilyDetailCompactActivity.class);
                intent.putExtra("id", articleId);
                // The row index is remembered before the detail screen opens with request code 33,
                // so its result can update or remove that row. onMomentClick below does the same.
                clickedPosition = position;
                startActivityForResult(intent, 33);
            }

            @Override
            public void onImageClick(View view, int position, String[] images) {
                Intent intent = new Intent(TopicActivity.this, PicOverlookBakActivity.class);
                // position is the tapped image's index within images. It is passed with the whole
                // image list as an ArrayList extra.
                intent.putExtra("check_pos", position);
                ArrayList<String> imageList = new ArrayList<>();
                List<String> temp = Arrays.asList(images);
                imageList.addAll(temp);
                intent.putStringArrayListExtra("pics", imageList);
                startActivity(intent);
            }

            @Override
            public void onMomentClick(View view, Moment moment, int position) {
                Intent intent = new Intent(TopicActivity.this, FamilyDetailCompactActivity.class);
                intent.putExtra("id", moment.getC_id());
                clickedPosition = position;
                startActivityForResult(intent, 33);
            }

            @Override
            public void onLikeClick(Moment moment, boolean toBeLike, int position) {
                // A logged-out like opens login. The row is then reset to the given moment and
                // redrawn, so no like is shown.
                if (isNotLoggedIn()) {
                    goToLogin();
                    moments.set(position, moment);
                    momentAdapter.notifyItemChanged(position);
                } else {
                    likeMoment(moment.getC_id(), toBeLike, position);
                }
            }

            @Override
            public void onLinkClick(String url) {

            }

            @Override
            public void onJoinClick(final int articleId, final int position) {
                if (TextUtils.isEmpty(SharedPrefs.getString(TopicActivity.this, "token"))) {
                    goToLogin();
                } else {
                    Moment moment = moments.get(position);
                    // A moment that has ended, or that the user has already joined, ignores the
                    // click.
                    if (moment.isEnd() || moment.getIsJoin() == 1) {
                        return;
                    }
                    if (joinDialog == null) {
                        joinDialog = new NoteInputDialog(TopicActivity.this);
                    }
                    joinDialog.showWithListener(new NoteInputDialog.NoteConfirmListener() {
                        @Override
                        public void onNoteConfirmed(String note) {
                            // An empty note keeps the dialog open, and no request is sent.
                            if (!TextUtils.isEmpty(note)) {
                                joinDialog.dismiss();
                                joinMoment(articleId, position, note);
                            }
                        }
                    });
                }
            }
        });
        recyclerView.setAdapter(momentAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // 滚动停止且已到列表底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager
                        .getChildCount() > 0 && lastVisibleItem >= layoutManager.getItemCount() -
                        1 && layoutManager.getItemCount() > layoutManager.getChildCount()
                        && !isLoadingMore) {
                    loadMoments(pageNumber);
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
        if (NetworkUtils.isNetworkAvailable(this)) {

            // Needs a network, and without one neither the detail nor the first page is requested.
            RequestParams params = new RequestParams(ApiUrls.buildUrl("/topic/topicDetail"));
            params.setMethod(HttpMethod.POST);
            params.addParameter("token", SharedPrefs.getString(TopicActivity.this, "token"));
            params.addParameter("topic", topicName);
            org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(final String result) {
                    if (!TextUtils.isEmpty(result)) {
                    }
                    Log.i("-----Doom-----", result);
                    // The detail is parsed on a worker thread and handed to handler case 1, which
                    // fills the header on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseMode<Topic> baseMode = ResponseParser.parseTopicDetail(result);
                            Message msg = new Message();
                            msg.obj = baseMode;
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        }
                    }).start();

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
            // The first page is requested right after the detail request, without waiting for it.
            // Its result goes to handler case 2.
            loadMoments(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {

            if (requestCode == 33) {
                // 是否删除了动态
                boolean deleteSuccess = data.getBooleanExtra("delete_success", false);
                if (deleteSuccess) {
                    momentAdapter.notifyItemRemoved(clickedPosition);
                    moments.remove(clickedPosition);
                }

                // 改动发生变化时，设置数据
                boolean dataChanged = data.getBooleanExtra("is_data_change", false);
                if (dataChanged) {
                    int commentCount = data.getIntExtra("comment_count", 0);
                    Moment moment = moments.get(clickedPosition);
                    moment.setCommentCount(commentCount);
                    moment.setIsLike(data.getIntExtra("is_like", 0));
                    moment.setLikesCount(data.getIntExtra("like_counts", 0));
                    momentAdapter.notifyItemChanged(clickedPosition);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
