/*
 * Screen for composing and posting a moment: the user picks a type, writes text with #topic#
 * markers and attaches pictures from the gallery or camera. Play and share types also take an
 * address and start and end times, while the help type takes a score and a note. Views are
 * injected by xUtils from the content layout and initViews wires all listeners. Pictures are shown
 * at once and compressed on a three-thread pool, with results posted back to the main thread into
 * picPaths. Child screens return through onActivityResult keyed by request code, and post
 * validates input, then hands a built Moment to PostMomentService, saves it as a draft and
 * finishes.
 */
package com.calrozo.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.Entry;
import com.calrozo.bean.Moment;
import com.calrozo.bean.PostMomentHintBean;
import com.calrozo.http.RequestHelper;
import com.calrozo.ui.service.PostMomentService;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.GuideDialog;
import com.calrozo.ui.widget.ListItemLayoutCompact;
import com.calrozo.ui.widget.MyImageButton;
import com.calrozo.ui.widget.PicSourceDialog;
import com.calrozo.util.AppUtils;
import com.calrozo.util.BitmapUtils;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.util.SpanUtils;
import com.calrozo.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加时刻页面
 */
@ContentView(R.layout.activity_add_moment)
public class AddMomentActivity extends BaseActivity implements PicSourceDialog.PicSourceListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.momentTypeRadioGroup)
    private RadioGroup momentTypeGroup;

    @ViewInject(R.id.momentContent)
    private EditText contentEditText;

    @ViewInject(R.id.picLinearLayout)
    private LinearLayout picLayout;

    /**
     * Tile that opens the picture source dialog; addAddPicButton inflates it once and reuses it,
     * and callers remove it before adding picture tiles so it stays last in picLayout.
     */
    private View addPicButtonView;

    @ViewInject(R.id.sendCodeLayout)
    private View sendCodeLayout;

    @ViewInject(R.id.sendOtherLayout)
    private View sendOtherLayout;

    @ViewInject(R.id.addressLayout)
    private View addressLayout;

    @ViewInject(R.id.addressEditText)
    private EditText addressEditText;

    /**
     * Its right-hand text holds the formatted start time; validateInput treats empty text here as
     * a missing time.
     */
    @ViewInject(R.id.startTimeLayout)
    private ListItemLayoutCompact startTimeLayout;

    @ViewInject(R.id.endTimeLayout)
    private ListItemLayoutCompact endTimeLayout;

    /* 回馈积分 */
    @ViewInject(R.id.sendCodeEditText)
    private EditText sendCodeEditText;

    /* 回馈其他的描述 */
    @ViewInject(R.id.sendOtherEditText)
    private EditText sendOtherEditText;

    @ViewInject(R.id.addPicImageButton)
    private MyImageButton addPicImageButton;

    @ViewInject(R.id.addTopicImageButton)
    private MyImageButton addTopicImageButton;

    @ViewInject(R.id.checkbox)
    private CheckBox agreeCheckBox;

    /* 发布提示文字 */
    @ViewInject(R.id.post_moment_hint)
    private TextView postMomentHint;

    /**
     * Gson maps the whole response onto PostMomentHintBean and only its data part is returned,
     * which is null when the response has no data object.
     */
    private PostMomentHintBean.DataBean parseHintBean(String json) {
        final Gson parser = new Gson();
        PostMomentHintBean bean = parser.fromJson(json, PostMomentHintBean.class);
        PostMomentHintBean.DataBean dataBean = bean.getData();
        return dataBean;
    }

    /**
     * 处理类型变更
     *
     * @param checkedId 时刻类型的id
     */
    private void onTypeChanged(final int checkedId) {
        // The help type swaps the time and address rows for the score and note rows.
        if (checkedId == R.id.radioHelp) {
            sendCodeLayout.setVisibility(View.VISIBLE);
            sendOtherLayout.setVisibility(View.VISIBLE);

            endTimeLayout.setVisibility(View.GONE);
            startTimeLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);

            // score stays at -1 until a loadScore response with code 1 arrives, so the request is
            // sent on the first switch to help and repeated on later switches only while no score
            // has loaded.
            if (score < 0) {
                loadScore();
            }
        } else {
            // The reset runs only while the time rows are hidden, as after help; switching between
            // play and share keeps the times already picked.
            if (endTimeLayout.getVisibility() != View.VISIBLE) {
                sendCodeLayout.setVisibility(View.GONE);
                sendOtherLayout.setVisibility(View.GONE);
                endTimeLayout.setVisibility(View.VISIBLE);
                startTimeLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);

                // Start and end are both reset to now and both rows show the same text, so the
                // start-not-after-end check in validateInput passes until the user changes either.
                startTimeMillis = Calendar.getInstance().getTimeInMillis();
                startTimeSelected = startTimeMillis;
                String timeStr = dateFormat.format(new Date(startTimeMillis));
                startTimeLayout.setRightText(timeStr);
                endTimeLayout.setRightText(timeStr);
            }
        }
    }

    /**
     * Request codes for the gallery and camera screens; the date pickers, topic chooser and
     * storage permission use the literals 4, 5, 6, 7 and 110 instead.
     */
    private static final int REQUEST_CODE_ALBUM = 1;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 2;

    /* 最大可以选择的图片数量 */
    private int maxPicCount = 9;
    /**
     * Paths of the compressed files, appended on the main thread in the order compressions finish;
     * buildMoment joins these, not the originals, into c_pics.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    /**
     * Original paths still being compressed; validateInput refuses to post while this list is
     * non-empty.
     */
    private List<String> compressingPaths = new ArrayList<>();

    /**
     * Topics inserted via the chooser, a link or saved prefs; the text watcher compares its size
     * with the number of # in the text, and it is cleared when the text becomes empty.
     */
    private List<String> topicList = new ArrayList<>();

    /* 当前可回馈的积分, 默认为-1 */
    private int score = -1;

    /**
     * Created lazily by showPics or handleCameraResult, whichever runs first.
     */
    private LayoutInflater inflater;

    /**
     * Mirror of agreeCheckBox, starting true in initViews; post shows a toast and stops while it
     * is false.
     */
    private boolean agreed;

    /**
     * Trimmed text length recorded by the text watcher whenever the text grew or kept its length;
     * deletions leave the earlier larger value in place.
     */
    private int lastTextLength;

    private ArrayList<String> urlList = new ArrayList<>();

    /**
     * 绑定图片点击操作
     */
    private void bindPicView(final ImageView imageView1, final int i, final String path) {
        // Delegates to addPicClickListener, which also records the path in selectedUrls.
        addPicClickListener(imageView1, i, path);
    }

    /**
     * 存储时刻草稿
     *
     * @param moment 时刻对象实例
     */
    private void saveMomentDraft(Moment moment) {
        // The draft is stored through SharedPrefs, keyed by that helper rather than by this
        // screen.
        SharedPrefs.saveMoment(this, moment);
    }

    /**
     * Created on the first compressPic call and stopped in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Built with the activity on the main thread, so runnables posted to it run there; compression
     * results and loadScore both use it.
     */
    private Handler mainHandler = new Handler();
    /* 图片选择批次, 重新选择图片时递增 */
    private int compressGeneration;

    /**
     * 压缩图片
     */
    private void compressPic(final String path, final ProgressBar progressBar) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }

        // The path is marked pending before the task is queued, so posting is blocked from this
        // moment until the posted result removes it.
        compressingPaths.add(path);
        // The batch number is captured now so the result can be compared with the batch current
        // when it arrives.
        final int generation = compressGeneration;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; the returned file is null when compression fails.
                final File file = BitmapUtils.compressImage(AddMomentActivity.this, path);
                // picPaths, compressingPaths and the progress bar are changed on the main thread,
                // which is also where validateInput reads them. Results from an earlier selection
                // are dropped.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != compressGeneration) {
                            return;
                        }
                        // A failed compression leaves the picture out of picPaths while its tile
                        // stays on screen; the pending entry is still removed so posting is not
                        // blocked.
                        if (file != null) {
                            picPaths.add(file.getAbsolutePath());
                        }
                        progressBar.setVisibility(View.GONE);
                        compressingPaths.remove(path);
                    }
                });
            }
        });
    }

    /**
     * 获取权限
     *
     * @param permission 权限
     * @param rationale  解释
     * @param requestCode 请求码
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When a rationale should be shown, as after an earlier denial, a dialog explains why and
        // the system prompt appears only if the user taps OK; cancel leaves the request unmade.
        // Otherwise the prompt appears directly, and the outcome arrives in
        // onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(AddMomentActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    private ImageOptions imageOptions;

    /**
     * 显示已经选择的图片
     */
    private void showPics(ArrayList<String> list) {
        try {
            // The add tile is taken out first and re-added after the new tiles so it stays last.
            picLayout.removeView(addPicButtonView);

            if (inflater == null) {
                inflater = LayoutInflater.from(this);
            }
            final int size = list.size();
            List<String> innerImages = list;
            // At most the first nine paths are shown; with eleven paths, tiles are made for
            // indices 0 to 8 and the rest are dropped.
            if (size > maxPicCount) {
                innerImages = list.subList(0, 9);
            }
            for (int i = 0; i < innerImages.size(); i++) {
                final String path = innerImages.get(i);
                // Each tile shows the original file at once while its compressed copy is made in
                // the background; the tile's progress bar is hidden when that compression ends.
                final View view = inflater.inflate(R.layout.image_layout, null);
                final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                x.image().bind(imageView, path);
                picLayout.addView(view);
                bindPicView(imageView, i, path);

                compressPic(path, progressBar);
            }

            // The add tile was removed above, so the child count here is the number of picture
            // tiles; with nine tiles no add tile is shown.
            if (picLayout.getChildCount() < maxPicCount) {
                addAddPicButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ArrayList<String> selectedUrls = new ArrayList<>();

    /**
     * 为图片添加点击监听器
     */
    private void addPicClickListener(final ImageView imageView, final int i, final String path) {
        // Every bound path is appended here, so selectedUrls tracks the tiles shown; it is sent to
        // the gallery as the current selection and checked against nine before the camera opens.
        selectedUrls.add(path);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 显示话题信息
     */
    private void showTopicText(String text) {
        // Callers pass the full content, the current text plus the formatted topic, and SpanUtils
        // highlights the topic within the edit text.
        SpannableString spannableString = new SpannableString(text);
        SpanUtils.highlightTopic(spannableString, contentEditText, R.color.main_blue);
    }

    /**
     * 处理拍照之后的结果
     */
    private void handleCameraResult(Intent data) {
        // openCamera sets cameraImagePath before the capture starts; the photo is read from that
        // path and the returned intent is not used.
        if (!TextUtils.isEmpty(cameraImagePath)) {
            Log.i("-----Debug-----", cameraImagePath);

            if (inflater == null) {
                inflater = LayoutInflater.from(this);
            }
            final View view = inflater.inflate(R.layout.image_layout, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            x.image().bind(imageView, cameraImagePath, getImageOptions());
            picLayout.removeView(addPicButtonView);
            picLayout.addView(view);
            // The index is the new tile's position, since the add tile was removed just before
            // adding it.
            bindPicView(imageView, picLayout.getChildCount() - 1, cameraImagePath);

            compressPic(cameraImagePath, progressBar);

            // Nine tiles is the same limit as maxPicCount; once reached, the add tile is left off.
            if (picLayout.getChildCount() < 9) {
                addAddPicButton();
            }
        }
    }

    /**
     * Goes through onBackPressed so cancelling plays the same exit animation as the back key.
     */
    @Event(R.id.cancelButton)
    private void cancel(View v) {
        onBackPressed();
    }

    /**
     * 处理从图库选择的图片路径数据
     */
    private void handleGalleryResult(Intent data) {
        // The gallery returns the whole selection rather than additions, so a non-empty list
        // replaces every picture: the batch number is bumped so in-flight compressions are
        // ignored, and all lists and tiles are cleared before showPics rebuilds them. A missing or
        // empty list leaves the current pictures as they are.
        if (data != null) {
            try {
                ArrayList<String> pathList = data.getStringArrayListExtra("path_list");
                if (pathList != null && pathList.size() != 0) {
                    compressGeneration++;
                    selectedUrls.clear();
                    picPaths.clear();
                    compressingPaths.clear();
                    picLayout.removeAllViews();
                    showPics(pathList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载发布的提示
     */
    private void loadPublishedHint() {
        String url = "http://api.service.example/public/published";
        // On success the message from the data part replaces postMomentHint's text; on failure the
        // error message is shown as a toast and the hint keeps its layout text.
        RequestHelper.getJson(this, url, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                PostMomentHintBean.DataBean dataBean = parseHintBean(result);
                postMomentHint.setText(dataBean.getMsg());
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(AddMomentActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 恢复临时所插入的话题
     */
    private void restoreTopic() {
        // Another screen can leave a chosen topic in prefs under create_topic; it is appended to
        // the current text, in the keyboard format when is_from_keyboard is set, and both keys are
        // then reset so it is inserted only once.
        String topic = SharedPrefs.getString2(this, "create_topic");
        if (!TextUtils.isEmpty(topic)) {
            topicList.add(topic);
            boolean isFromKeyboard = SharedPrefs.getBoolean2(this, "is_from_keyboard");
            if (isFromKeyboard) {
                showTopicText(contentEditText.getText() + String.format(getString(R.string.topic_format_other), topic));
            } else {
                showTopicText(contentEditText.getText() + String.format(getString(R.string.topic_format_other_2), topic));
            }

            SharedPrefs.saveFlag(this, "is_from_keyboard", false);
            SharedPrefs.saveString(this, "create_topic", "");
        }
    }

    /* 发布按钮 */
    @Event(R.id.postMomentButton)
    private void post(View v) {
        // Checks run in order, agreement then input; each failure shows its own toast and leaves
        // the screen open.
        if (!agreed) {
            Toast.makeText(this, R.string.agree_clause_before_post_moment, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!validateInput()) {
            return;
        }
        // The moment travels to PostMomentService as a Serializable extra, so the posting is
        // handed off before this screen finishes.
        final Intent intent = new Intent(this, PostMomentService.class);
        final Bundle bundle = new Bundle();

        Moment moment = buildMoment();
        bundle.putSerializable("moment", moment);
        intent.putExtras(bundle);
        startService(intent);

        // The same moment object is also kept as a draft.
        saveMomentDraft(moment);

        finish();
    }

    /**
     * 验证输入内容
     * @return true.验证通过; false.验证不通过
     */
    private boolean validateInput() {
        // Empty trimmed content fails first. Play and share then need an address, both time texts
        // and a start not later than the end; help only needs the score, if typed, to parse as an
        // int. Pictures still compressing fail last, and any other type, including none checked,
        // skips the type checks.
        boolean result = false;
        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            Toast.makeText(this, R.string.empty_moment_content, Toast.LENGTH_SHORT).show();
        } else {
            switch (momentTypeGroup.getCheckedRadioButtonId()) {
                case R.id.radioPlay:
                case R.id.radioShare:
                    if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
                        Toast.makeText(this, R.string.act_address_hint, Toast.LENGTH_SHORT).show();
                        return result;
                    }
                    if (TextUtils.isEmpty(startTimeLayout.getRightText())
                            || TextUtils.isEmpty(endTimeLayout.getRightText())) {
                        Toast.makeText(this, R.string.empty_moment_duration_time, Toast.LENGTH_SHORT).show();
                        return result;
                    }
                    // startTimeSelected holds the end time set by the end-time picker; equal times
                    // pass, so start and end both reset to now are accepted.
                    if (startTimeMillis > startTimeSelected) {
                        Toast.makeText(this, R.string.start_time_biger, Toast.LENGTH_SHORT).show();
                        return result;
                    }
                    break;
                case R.id.radioHelp:
                    String codeText = sendCodeEditText.getText().toString().trim();
                    // An empty score is allowed and becomes 0 in buildMoment; text such as "12a"
                    // or a value beyond int range fails here with a hint showing the loaded score.
                    if (!TextUtils.isEmpty(codeText)) {
                        try {
                            Integer.parseInt(codeText);
                        } catch (NumberFormatException e) {
                            Toast.makeText(this, String.format(getString(R.string.help_send_code_hint), score), Toast.LENGTH_SHORT).show();
                            return result;
                        }
                    }
                    break;
            }

            if (compressingPaths.size() > 0) {
                Toast.makeText(AddMomentActivity.this, R.string.pic_compress_not_finished, Toast.LENGTH_SHORT).show();
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 构造时刻对象
     * @return Moment对象实例
     */
    private Moment buildMoment() {
        Moment moment = new Moment();
        String content = contentEditText.getText().toString().trim();
        moment.setC_desc(content);
        moment.setC_title("test");

        // Topics are taken from the text itself, not from topicList: each #...# run whose inside
        // has no #, | or . becomes one topic with the # removed. For "go #run# #a.b#" the array is
        // ["run"], since "a.b" holds a dot.
        final Pattern p = Pattern.compile("#([^\\#|.]+)#");
        final Matcher m = p.matcher(content);
        JSONArray topicArray = new JSONArray();
        while (m.find()) {
            String findStr = m.group();
            if (!TextUtils.isEmpty(findStr)) {
                findStr = findStr.replaceAll("#", "");
                topicArray.put(findStr);
            }
        }

        moment.setTopicList(topicArray.toString());

        // The same numeric type is stored both as text and as an int.
        final int type = getMomentType();
        moment.setType(String.valueOf(type));
        moment.setMomentType(type);
        // Compressed paths are joined with commas in completion order, so three files give
        // "p1,p2,p3"; with no pictures c_pics is left unset.
        if (picPaths.size() > 0) {
            int count = picPaths.size();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < count; i++) {
                sb.append(picPaths.get(i));
                if (i != count - 1) {
                    sb.append(",");
                }
            }
            moment.setC_pics(sb.toString());
        }

        // Play and share send the address, the start and end times and deadlineMillis, which only
        // the end-time picker sets; help sends the score and note.
        switch (momentTypeGroup.getCheckedRadioButtonId()) {
            case R.id.radioPlay:
            case R.id.radioShare:
                moment.setC_address(addressEditText.getText().toString());
                moment.setC_join_time_start(startTimeMillis);
                moment.setC_join_time_end(startTimeSelected);
                moment.setC_deadline(deadlineMillis);
                break;
            case R.id.radioHelp:
                if (TextUtils.isEmpty(sendCodeEditText.getText().toString().trim())) {
                    moment.setC_score(0);
                } else {
                    // validateInput has already parsed this same trimmed text, so this conversion
                    // succeeds.
                    moment.setC_score(Integer.valueOf(sendCodeEditText.getText().toString().trim()));
                }
                moment.setC_comment(sendOtherEditText.getText().toString().trim());
                break;
            default:
                break;
        }

        return moment;
    }

    private String cameraImagePath;

    /**
     * 打开相机拍照
     */
    private void openCamera() {
        // Writing the photo file needs storage permission; without it the request is made with
        // code 110, and onRequestPermissionsResult calls this method again once granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale_write_storage), 110);
        } else {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A fresh path is made for each capture and kept in cameraImagePath, since the
                // camera writes to it and handleCameraResult reads it afterwards.
                cameraImagePath = createImageFilePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCameraSelected() {
        // selectedUrls holds one entry per bound tile, so nine bound pictures block the camera
        // with a toast.
        if (selectedUrls.size() == 9) {
            Toast.makeText(this, R.string.pic_count_tip, Toast.LENGTH_SHORT).show();
        } else {
            openCamera();
        }
    }

    @Override
    public void onStoreSelected() {
        // The gallery receives the current selection and returns its result under
        // REQUEST_CODE_ALBUM.
        Intent intent = new Intent(this, LocalGalleryActivity.class);
        intent.putStringArrayListExtra("selected_urls", selectedUrls);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /** 开始时间 */
    private long startTimeMillis;
    /** 活动结束时间 */
    private long startTimeSelected;
    /** 截止报名时间 */
    private long deadlineMillis;

    /**
     * Formats the text of both time rows, using the default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    @Override
    protected void initViews() {
        super.initViews();

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The agreement box starts checked, so posting works without touching it.
        agreeCheckBox.setChecked(true);
        agreed = true;

        loadPublishedHint();

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
                agreeCheckBox.setChecked(isChecked);
            }
        });

        // Every type change goes through onTypeChanged, which swaps the visible rows.
        momentTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onTypeChanged(checkedId);
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing all text also forgets the inserted topics and resets the length
                // baseline.
                if (TextUtils.isEmpty(s.toString())) {
                    lastTextLength = 0;
                    topicList.clear();
                    return;
                }

                String text = s.toString().trim();
                int currentLength = text.length();
                // Only text that grew or kept its trimmed length is checked, so deleting back to a
                // trailing # does not reopen the chooser.
                if (currentLength >= lastTextLength) {

                    // 新输入的 # 不属于已插入的话题时, 打开话题选择
                    if (text.endsWith("#")
                            && StringUtils.countOccurrences(text, "#") > 2 * topicList.size()) {
                        // With one inserted topic "#a#" the text holds two #, so typing one more
                        // makes three, above 2 × 1, and the chooser opens; its result comes back
                        // under code 6.
                        Intent intent = new Intent(AddMomentActivity.this, ChooseTopicActivity.class);
                        intent.putExtra("is_from_keyboard", true);
                        startActivityForResult(intent, 6);
                    }
                    lastTextLength = currentLength;
                }
            }
        });

        startTimeLayout.setVerticalPadding(5);
        endTimeLayout.setVerticalPadding(5);

        // The start row opens the date-time picker with code 4 and the end row with code 5; both
        // write back through onActivityResult.
        startTimeLayout.setCallback(new ListItemLayoutCompact.ClickCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent(AddMomentActivity.this, DateTimeActivity.class);
                startActivityForResult(intent, 4);
            }
        });
        endTimeLayout.setCallback(new ListItemLayoutCompact.ClickCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent(AddMomentActivity.this, DateTimeActivity.class);
                startActivityForResult(intent, 5);
            }
        });

        // A topic can arrive as the topic query parameter of the link that opened this screen, or
        // else as a topic_title extra; it is recorded in topicList and shown as the initial
        // content.
        Intent intent = getIntent();
        Uri uri = intent.getData();
        String topicFromUrl;
        if (uri != null) {
            topicFromUrl = uri.getQueryParameter("topic");
        } else {
            topicFromUrl = intent.getStringExtra("topic_title");
        }

        if (!TextUtils.isEmpty(topicFromUrl)) {
            topicList.add(topicFromUrl);
            showTopicText(String.format(getString(R.string.topic_format_other_2), topicFromUrl));
        }

        // The add-picture button and the add tile open the same source dialog, which calls back
        // onCameraSelected or onStoreSelected.
        addPicImageButton.setCallback(new MyImageButton.MyImageButtonCallback() {
            @Override
            public void onAction() {
                final PicSourceDialog dialog = new PicSourceDialog(AddMomentActivity.this);
                dialog.showWithListener(AddMomentActivity.this);
            }
        });

        // Topics picked from this button return under code 7.
        addTopicImageButton.setCallback(new MyImageButton.MyImageButtonCallback() {
            @Override
            public void onAction() {
                Intent intent = new Intent(AddMomentActivity.this, ChooseTopicActivity.class);
                startActivityForResult(intent, 7);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 添加添加照片按钮
     */
    private void addAddPicButton() {
        // A view that already has a parent cannot be added again, which is why every caller
        // removes the tile before this runs.
        if (addPicButtonView == null) {
            addPicButtonView = LayoutInflater.from(this).inflate(R.layout.add_pic_button, null);
            addPicButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PicSourceDialog dialog = new PicSourceDialog(AddMomentActivity.this);
                    dialog.showWithListener(AddMomentActivity.this);
                }
            });
        }
        picLayout.addView(addPicButtonView);
    }

    /**
     * 获取时刻类型
     * @return 时刻类型
     */
    private int getMomentType() {
        // Maps the checked radio to the stored type code: play 11, share 12, help 13; nothing
        // checked or any other id gives 0.
        int momentType = 0;
        final int checkedId = momentTypeGroup.getCheckedRadioButtonId();

        if (checkedId == -1) {
            return momentType;
        }

        switch (checkedId) {
            case R.id.radioPlay:
                momentType = 11;
                break;
            case R.id.radioShare:
                momentType = 12;
                break;
            case R.id.radioHelp:
                momentType = 13;
                break;
        }

        return momentType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so closing a picker keeps the current values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE_CAPTURE:
                    handleCameraResult(data);
                    break;
                case REQUEST_CODE_ALBUM:
                    handleGalleryResult(data);
                    break;
                case 4:
                    if (data != null) {
                        // A missing or zero time_millis leaves the start time unchanged.
                        final long millis = data.getLongExtra("time_millis", 0l);
                        if (millis != 0l) {
                            String strTime = dateFormat.format(new Date(millis));

                            startTimeLayout.setRightText(strTime);
                            startTimeMillis = millis;
                        }
                    }
                    break;
                case 5:
                    if (data != null) {
                        final long millis = data.getLongExtra("time_millis", 0l);
                        if (millis != 0l) {
                            String strTime = dateFormat.format(new Date(millis));

                            endTimeLayout.setRightText(strTime);
                            // An end-time pick sets both the end time and the deadline to the same
                            // value.
                            startTimeSelected = millis;
                            deadlineMillis = startTimeSelected;
                        }
                    }
                    break;
                case 6:
                    if (data != null) {
                        String topic = data.getStringExtra("topic");
                        topicList.add(topic);
                        // Code 6 comes from a typed # and code 7 from the topic button; each
                        // builds the new content with its own format string.
                        showTopicText(String.format(getString(R.string.topic_format_other), contentEditText.getText() + topic));
                    }
                    break;
                case 7:
                    if (data != null) {
                        String topic = data.getStringExtra("topic");
                        topicList.add(topic);
                        showTopicText(contentEditText.getText() + String.format(getString(R.string.topic_format_other_2), topic));
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The slide-down exit animation is set after the default back handling.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.go_bottom_out);
        finish();
    }

    /**
     * 创建图片文件路径
     *
     * @return 文件路径字符串
     */
    private String createImageFilePath() {
        // A random UUID name makes every capture a new .png file in the app image directory.
        return AppUtils.getImageDir(this) + File.separator + UUID.randomUUID().toString() + ".png";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 110 is handled here: a grant reruns openCamera, a denial does nothing.
        switch (requestCode) {
            case 110:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 气泡引导
     */
    private void showGuide() {
        // The bubble guide over the play option is shown until closed or dismissed, each of which
        // sets is_guide_p3_shown. Its top sits at status bar plus action bar plus 6 dp, 10 dp from
        // the left, sized to the anchor view.
        final boolean shown = SharedPrefs.getBoolean2(this, "is_guide_p3_shown");
        if (!shown) {
            View anchorView = findViewById(R.id.radioPlay);
            int shareY = AppUtils.getStatusBarHeight(this) + AppUtils.getActionBarHeight(this) + DensityUtils.dpToPx(this, 6f);
            Entry entry = new Entry(DensityUtils.dpToPx(this, 10f), shareY, anchorView.getWidth(), anchorView.getHeight());

            GuideDialog guideDialog = new GuideDialog(this, entry, null);
            guideDialog.setGuideListener(new GuideDialog.GuideListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onClose() {
                    SharedPrefs.saveFlag(AddMomentActivity.this, "is_guide_p3_shown", true);
                }
            });

            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SharedPrefs.saveFlag(AddMomentActivity.this, "is_guide_p3_shown", true);
                }
            });

            guideDialog.show();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so a topic left in prefs by another screen is picked
        // up here.
        super.onResume();

        showGuide();

        restoreTopic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued compressions and tries to interrupt running ones when the screen goes away.
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    private int maxImageBytes = 1 * 1024 * 1024;

    /**
     * 构造图片加载选项
     *
     * @return 图片加载选项
     */
    private ImageOptions getImageOptions() {
        // Built once and cached: 50 dp square, center-cropped thumbnails with a placeholder for
        // loading and failure; only camera tiles use these options, gallery tiles bind with the
        // defaults.
        if (imageOptions == null) {
            int targetSize = DensityUtils.dpToPx(this, 50f);
            imageOptions = new ImageOptions.Builder()
                    .setSize(targetSize, targetSize)
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.loading_default)
                    .setFailureDrawableId(R.mipmap.loading_default)
                    .setFadeIn(true)
                    .build();
        }

        return imageOptions;
    }

    /**
     * 加载当前可回馈的积分
     */
    private void loadScore() {
        // Sends the saved token by POST to the infoScore endpoint.
        RequestParams requestParams = new RequestParams(ApiUrls.buildUrl("/user/infoScore"));
        requestParams.setMethod(HttpMethod.POST);
        requestParams.addParameter("token", SharedPrefs.getString2(this, "token"));

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Debug-----", result);

                    // Parsing and view updates run through mainHandler on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                JSONObject resultObject = new JSONObject(result);
                                if (resultObject != null) {
                                    // A missing code counts as 0, so only code 1 loads a score,
                                    // and a missing score becomes 0.
                                    int code = resultObject.isNull("code") ? 0 : resultObject.getInt("code");
                                    if (code == 1) {
                                        JSONObject dataObject = resultObject.optJSONObject("data");
                                        score = dataObject.isNull("score") ? 0 : dataObject.getInt("score");

                                        sendCodeEditText.setHint(String.format(getString(R.string.help_send_code_hint), score));
                                    }

                                    // A score of zero or less disables the field; this also
                                    // happens when the code was not 1 and score is still -1.
                                    if (score <= 0) {
                                        sendCodeEditText.setEnabled(false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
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
