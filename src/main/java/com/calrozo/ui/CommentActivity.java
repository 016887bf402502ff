/*
 * Collects a repair review (free text, four good/middle/bad ratings and up to nine photos), then
 * hands the fields to a background upload service and closes. Taps on rating icons go through
 * onClick to setLevel. setLevel redraws the three icons of that row and, via storeLevel, writes
 * the level into one of four fields chosen by the row's tag, which initEvent assigns. Photo paths
 * live in picPaths and selectedPaths, which the picker result handlers and the adapter's delete
 * callback keep in step, each followed by updatePicState and a list refresh. onCreate binds views
 * and reads the intent extras before initViews and initEvent run, since both use them.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.library.PhotoView;
import com.calrozo.R;
import com.calrozo.util.ImageEncoder;
import com.calrozo.util.ImagePicker;
import com.calrozo.util.PicOverlookLauncher;
import com.calrozo.ui.adapter.PhotoPickerAdapter2;
import com.calrozo.ui.service.PostPhotoService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, so back, submit, add-photo and every rating icon share one
 * onClick dispatch.
 */
public class CommentActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.hint_dot)
    ImageView hintDot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.malfunction_area)
    TextView malfunctionArea;
    @BindView(R.id.add_pic)
    ImageView addPic;
    @BindView(R.id.upload_hint)
    TextView uploadHint;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.instant)
    View instant;
    @BindView(R.id.quality)
    View quality;
    @BindView(R.id.attitude)
    View attitude;
    @BindView(R.id.synthesize)
    View synthesize;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.comment)
    EditText comment;
    @BindView(R.id.big_pic)
    PhotoView bigPic;
    @BindView(R.id.parent)
    FrameLayout parent;
    /**
     * Adapter over picPaths, created in initViews and refreshed after every change to the photo
     * lists.
     */
    private PhotoPickerAdapter2 photoAdapter;
    // 好评
    private final int goodLevel = 3;
    // 中评
    private final int midLevel = 2;
    // 差评
    private final int badLevel = 1;
    // 选中的维修即时性
    private int timelyLevel = 3;
    // 选中的维修质量
    private int qualityLevel = 3;
    // 选中的服务态度
    private int attitudeLevel = 3;
    // 选中的综合评分
    private int totalLevel = 3;
    // 已选中的图片路径
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    // 图片路径集合
    private List<String> picPaths = new ArrayList<String>();
    /**
     * Fault area from the "c_area" extra, shown after a fixed label in initViews.
     */
    private String area;
    /**
     * Repair order id from the "c_id" extra; buildCommentParams returns no map while it is empty.
     */
    private String repairId;
    /**
     * Recreated on each add-photo tap in openPhotoPicker.
     */
    private ImagePicker photoPicker;
    /**
     * Set by the picker's result callback; handleCapturedPhoto appends it to both path lists when
     * request code 2 returns.
     */
    private String pendingPhotoPath;
    /**
     * Child count of the content layout, captured in initEvent; initCommentIconEvent uses it to
     * turn a child index into a row tag.
     */
    private int childCount;

    /**
     * 根据等级设置图片
     */
    private void setLevel(TextView view, int level) {
        // Records the level for this row before redrawing; storeLevel finds the row through the
        // tapped icon's grandparent.
        storeLevel(view, level);
        // The three icons are siblings in one LinearLayout, so lookups through the tapped icon's
        // parent stay inside the same rating row.
        LinearLayout parentLayout = (LinearLayout) view.getParent();
        // 好评
        TextView good = (TextView) parentLayout.findViewById(R.id.good);
        // 中评
        TextView mid = (TextView) parentLayout.findViewById(R.id.mid);
        // 差评
        TextView bad = (TextView) parentLayout.findViewById(R.id.bad);
        // 选中的好评图片
        Drawable goodSelectedDrawable = getResources().getDrawable(
                R.mipmap.icon_good_selected);
        // setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic
        // size, so every drawable gets bounds of its minimum size first.
        goodSelectedDrawable.setBounds(0, 0,
                goodSelectedDrawable.getMinimumWidth(),
                goodSelectedDrawable.getMinimumHeight());
        // 未选中的好评图片
        Drawable goodDrawable = getResources().getDrawable(R.mipmap.icon_good);
        goodDrawable.setBounds(0, 0, goodDrawable.getMinimumWidth(),
                goodDrawable.getMinimumHeight());
        // 选中的中评图片
        Drawable midSelectedDrawable = getResources().getDrawable(
                R.mipmap.icon_mid_selected);
        midSelectedDrawable.setBounds(0, 0,
                midSelectedDrawable.getMinimumWidth(),
                midSelectedDrawable.getMinimumHeight());
        // 未选中的中评图片
        Drawable midDrawable = getResources().getDrawable(R.mipmap.icon_mid);
        midDrawable.setBounds(0, 0, midDrawable.getMinimumWidth(),
                midDrawable.getMinimumHeight());
        // 选中的差评图片
        Drawable badSelectedDrawable = getResources().getDrawable(
                R.mipmap.icon_bad_selected);
        badSelectedDrawable.setBounds(0, 0,
                badSelectedDrawable.getMinimumWidth(),
                badSelectedDrawable.getMinimumHeight());
        // 未选中的差评图片
        Drawable badDrawable = getResources().getDrawable(R.mipmap.icon_bad);
        badDrawable.setBounds(0, 0, badDrawable.getMinimumWidth(),
                badDrawable.getMinimumHeight());
        // Exactly one icon in the row shows as selected: 1 selects bad, 2 mid, 3 good; any other
        // level leaves all three as they were.
        switch (level) {
            case 1:
                good.setCompoundDrawables(goodDrawable, null, null, null);
                mid.setCompoundDrawables(midDrawable, null, null, null);
                bad.setCompoundDrawables(badSelectedDrawable, null, null, null);
                break;
            case 2:
                good.setCompoundDrawables(goodDrawable, null, null, null);
                mid.setCompoundDrawables(midSelectedDrawable, null, null, null);
                bad.setCompoundDrawables(badDrawable, null, null, null);
                break;
            case 3:
                good.setCompoundDrawables(goodSelectedDrawable, null, null, null);
                mid.setCompoundDrawables(midDrawable, null, null, null);
                bad.setCompoundDrawables(badDrawable, null, null, null);
                break;

        }
    }

    /**
     * 打开浏览全部图片界面
     */
    private void previewPhoto(PhotoView view, int position) {
        // The tapped view is not used; the preview opens the whole picPaths list starting at the
        // tapped position.
        PicOverlookLauncher.startPicOverlookList(this, position, picPaths);
    }

    /**
     * 保存评分结果
     */
    private void storeLevel(TextView view, int level) {
        // 获取爷爷布局
        RelativeLayout line = (RelativeLayout) view.getParent().getParent();
        // The row's tag is an Integer set by initCommentIconEvent, and the unboxing cast needs it
        // present. Tag 0 stores the overall score, 1 attitude, 2 quality, 3 timeliness; any other
        // tag stores nothing.
        int levels = (Integer) line.getTag();
        switch (levels) {
            case 0:
                totalLevel = level;
                break;
            case 1:
                attitudeLevel = level;
                break;
            case 2:
                qualityLevel = level;
                break;
            case 3:
                timelyLevel = level;
                break;
        }

    }

    /**
     * Handles request code 1 by replacing both path lists with the "path_list" extra, so the
     * returned list is the full new selection rather than an addition. A null intent or a missing
     * or empty list leaves the current photos unchanged.
     */
    private void handlePickedPaths(Intent data) {
        if (data == null) {
            return;
        }
        try {
            ArrayList<String> tempPaths = data.getStringArrayListExtra("path_list");
            if (tempPaths == null || tempPaths.size() == 0) {
                return;
            }
            // 保存图片路径
            picPaths.clear();
            selectedPaths.clear();
            picPaths.addAll(tempPaths);
            selectedPaths.addAll(tempPaths);
            updatePicState();
            photoAdapter.notifyDataSetChanged();
        } catch (Exception exc) {
            // Any exception here is printed and otherwise ignored.
            exc.printStackTrace();
        }
    }

    /**
     * Handles request code 2 without reading the intent: the path comes from pendingPhotoPath,
     * recorded earlier by the picker callback, and is appended to both lists. A null or empty path
     * adds nothing.
     */
    private void handleCapturedPhoto(Intent data) {
        if (TextUtils.isEmpty(pendingPhotoPath)) {
            return;
        }
        picPaths.add(pendingPhotoPath);
        selectedPaths.add(pendingPhotoPath);
        updatePicState();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Uses area and the bound views, so it runs after ButterKnife.bind and after the extras are
     * read in onCreate.
     */
    private void initViews() {
        // 设置标题
        toolbarTitle.setText(R.string.repair_comment);
        // 显示故障区域
        malfunctionArea.setText("故障区域: " + area);
        // 隐藏右边按钮
        rightText.setVisibility(View.GONE);
        // 设置布局管理器
        LinearLayoutManager ms = new LinearLayoutManager(this);
        // Horizontal, so the chosen photos form one scrolling strip.
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(ms);
        // 设置适配器
        photoAdapter = new PhotoPickerAdapter2(this,
                picPaths, new PhotoPickerAdapter2.OnPhotoActionListener() {
            @Override
            public void onItemClick(PhotoView view, int position) {
                previewPhoto(view, position);
            }

            @Override
            public void onPhotoDelete(String path) {
                // Removes the first matching path from both lists so they stay equal; the add
                // button reappears once the count drops below nine.
                picPaths.remove(path);
                selectedPaths.remove(path);
                updatePicState();
                photoAdapter.notifyDataSetChanged();
            }
        }
        );
        recyclerView.setAdapter(photoAdapter);
    }

    /**
     * Passes selectedPaths to the picker. The callback only records the file path; the photo joins
     * the lists later, in onActivityResult.
     */
    private void openPhotoPicker() {
        photoPicker = new ImagePicker();
        photoPicker.show2(this, selectedPaths, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(String file, String album) {
                pendingPhotoPath = file;
            }
        });
    }

    /**
     * Does nothing when validation fails, since buildCommentParams has already shown the reason.
     * Otherwise the map, plus the endpoint under "url", goes to PostPhotoService as a Serializable
     * extra (HashMap is Serializable). The activity finishes at once, leaving the upload to the
     * service.
     */
    private void submitComment() {
        Map<String, String> params = buildCommentParams();
        if (params != null) {
            params.put("url", "http://api.rental-app.example/ApiService/repairComment");
            Intent intent = new Intent(this, PostPhotoService.class);
            intent.putExtra("params", (Serializable) params);
            startService(intent);
            finish();
        }
    }

    /**
     * Checks in order and stops at the first failure with a toast: comment text, then the four
     * levels, then at least one photo. Levels are sent as decimal strings, so 3 becomes "3", and
     * all photos are encoded into the single "c_pics" value. A map is returned only if repairId is
     * also non-empty; in every other case the result is null.
     */
    private Map<String, String> buildCommentParams() {
        Map<String, String> params = new HashMap<String, String>();
        // 获取评价内容
        String commentStr = comment.getText().toString().trim();

        // The text was trimmed, so a comment of only spaces counts as empty.
        if (TextUtils.isEmpty(commentStr)) {
            Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show();
        } else if (timelyLevel == 0 || attitudeLevel == 0 || qualityLevel == 0
                || totalLevel == 0) {
            Toast.makeText(this, "请点击图标对服务作出评价", Toast.LENGTH_SHORT).show();
        } else {
            params.put("c_msg", commentStr);
            params.put("c_level_timely", timelyLevel + "");
            params.put("c_level_quality", qualityLevel + "");
            params.put("c_level_attitude", attitudeLevel + "");
            params.put("c_level_total", totalLevel + "");
            // 验证图片
            if (picPaths.size() == 0) {
                Toast.makeText(this, "请上传维修后图片", Toast.LENGTH_SHORT)
                        .show();

            } else {
                params.put("c_pics", ImageEncoder.encodeImages(picPaths));
                if (!TextUtils.isEmpty(repairId)) {
                    params.put("c_repair_id", repairId);
                    return params;
                }
            }
        }
        return null;
    }

    /**
     * Labels one rating row and wires its three icons to onClick. The row tag, childCount - index
     * - 1, is what storeLevel reads. With 10 children, index 9 gives tag 0 (overall), 8 gives 1
     * (attitude), 7 gives 2 (quality) and 6 gives 3 (timeliness).
     */
    private void initCommentIconEvent(View view, int index) {
        // 评分item
        TextView item = (TextView) view.findViewById(R.id.item);
        // 评分布局
        RelativeLayout comment = (RelativeLayout) item.getParent();
        // The label and the icons' LinearLayout must share this RelativeLayout, because storeLevel
        // reaches it as the icons' grandparent.
        comment.setTag(childCount - index - 1);
        // 设置item
        switch (childCount - index - 1) {
            case 0:
                item.setText(R.string.synthesis);
                break;
            case 1:
                item.setText(R.string.attitude_of_service_man);
                break;
            case 2:
                item.setText(R.string.repair_quality);
                break;
            case 3:
                item.setText(R.string.repair_instant);
                break;
        }
        // 好评
        View good = view.findViewById(R.id.good);
        good.setOnClickListener(this);
        // 中评
        View mid = view.findViewById(R.id.mid);
        mid.setOnClickListener(this);
        // 差评
        View bad = view.findViewById(R.id.bad);
        bad.setOnClickListener(this);
    }

    /**
     * Treats the last four children of content as rating rows; the layout needs at least four
     * children for the loop to reach real rows.
     */
    private void initEvent() {
        // 返回
        back.setOnClickListener(this);
        // 提交评价
        commit.setOnClickListener(this);
        // 添加图片
        addPic.setOnClickListener(this);
        // 最后四个子布局为评分项
        childCount = content.getChildCount();
        // Runs four times, with i going from childCount - 1 down to childCount - 4.
        for (int i = childCount - 1; i > childCount - 5; i--) {
            initCommentIconEvent(content.getChildAt(i), i);
        }

    }

    /**
     * With 0 photos the upload hint shows; with 9 or more the add button hides, so no further
     * photos can be added through it until one is deleted.
     */
    public void updatePicState() {
        if (picPaths.size() == 0) {
            uploadHint.setVisibility(View.VISIBLE);
        } else {
            uploadHint.setVisibility(View.GONE);
        }
        if (picPaths.size() >= 9) {
            addPic.setVisibility(View.GONE);
        } else {
            addPic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; code 1 brings a list of picked paths and code 2
        // a single photo.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 1:
                handlePickedPaths(data);
                break;
            case 2:
                handleCapturedPhoto(data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Rating icons share the same ids in every row, so one case per id covers all four rows;
        // storeLevel tells the rows apart by tag.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.commit:
                submitComment();
                break;
            case R.id.add_pic:
                openPhotoPicker();
                break;
            case R.id.good:
                setLevel((TextView) v, 3);
                break;
            case R.id.mid:
                setLevel((TextView) v, 2);
                break;
            case R.id.bad:
                setLevel((TextView) v, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // bind must follow setContentView so the ids exist, and the extras below must be read
        // before initViews uses area.
        ButterKnife.bind(this);
        // 获取故障区域
        area = getIntent().getStringExtra("c_area");
        // 获取维修单号
        repairId = getIntent().getStringExtra("c_id");
        initViews();
        initEvent();
    }


}
