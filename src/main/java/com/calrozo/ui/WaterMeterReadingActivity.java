/*
 * The meter type from the extra sets the title and chooses which history URL is loaded for the
 * last reading. Photo paths live in `picPaths`, which is shared with a horizontal adapter.
 * Deleting a photo and the activity results both change that list and then notify the adapter. A
 * request code 1 result replaces the whole list; a code 2 result appends the path the picker
 * reported earlier. Commit checks the reading and the photos, then hands everything to
 * PostPhotoService and closes.
 */
package com.calrozo.ui;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.library.PhotoView;
import com.calrozo.R;
import com.calrozo.bean.MeterHistoryBean;
import com.calrozo.http.RequestHelper;
import com.calrozo.ui.adapter.PhotoPickerAdapter2;
import com.calrozo.ui.service.PostPhotoService;
import com.calrozo.util.ImageEncoder;
import com.calrozo.util.ImagePicker;
import com.calrozo.util.PicOverlookLauncher;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 水表读数界面. The "activity" extra is the meter: 3 hot water, 2 cold water (the same numbers
 * MeterHistoryActivity takes as "history").
 */
public class WaterMeterReadingActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.guide_image_content)
    RelativeLayout guideImageContent;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.show_guide)
    TextView showGuide;
    @BindView(R.id.input_reading)
    EditText inputReading;
    @BindView(R.id.add_pic)
    ImageView addPic;
    @BindView(R.id.upload_hint)
    TextView uploadHint;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.reading)
    TextView reading;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.show_history)
    TextView showHistory;
    @BindView(R.id.big_pic)
    PhotoView bigPic;
    @BindView(R.id.guide_image)
    ImageView guideImage;
    @BindView(R.id.meter_tips)
    TextView meterTips;
    @BindView(R.id.parent)
    FrameLayout parent;

    /**
     * Only 3 is treated as hot. Any other value gets the cold title and history URL, but it is
     * still sent as is in "type".
     */
    private int meterType;
    private PhotoPickerAdapter2 photoAdapter;
    /**
     * Shared with photoAdapter, so each change here must be followed by a notify.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    /**
     * Holds a path between the picker callback and the later activity result.
     */
    private String pendingPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_meter_reading);
        ButterKnife.bind(this);
        // Without the extra the screen runs as the cold water meter (2).
        meterType = getIntent().getIntExtra("activity", 2);
        toolbarTitle.setText(meterType == 3 ? R.string.hot_water_reading : R.string.cold_water_reading);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        photoAdapter = new PhotoPickerAdapter2(this, picPaths, new PhotoPickerAdapter2.OnPhotoActionListener() {
            @Override
            public void onPhotoDelete(String path) {
                // Removes the first path equal to the deleted one.
                picPaths.remove(path);
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(PhotoView photoView, int position) {
                // Opens the preview at the tapped index with the full current list.
                PicOverlookLauncher.startPicOverlookList(WaterMeterReadingActivity.this, position, picPaths);
            }
        });
        recyclerView.setAdapter(photoAdapter);
        loadLastReading();
    }

    /**
     * 加载上次读数: the first entry of the meter's history.
     */
    private void loadLastReading() {
        // The history URL follows the same rule as the title: 3 selects the hot list, any other
        // value the cold one.
        String url = meterType == 3 ? "http://api.housing.example/ApiService/waterHotList"
                : "http://api.housing.example/ApiService/waterColdList";
        RequestHelper.getJson(this, url, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                List<MeterHistoryBean.DataBean> list = new Gson().fromJson(json, MeterHistoryBean.class).getData();
                // The first entry is shown as the last reading. A null or empty list leaves both
                // views unchanged.
                if (list != null && list.size() > 0) {
                    // The label string and the value are joined with no separator in between.
                    reading.setText(getString(R.string.reading) + list.get(0).getCount());
                    date.setText(getString(R.string.upload_date) + list.get(0).getDate());
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(WaterMeterReadingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交水表读数: the reading and the photos go to PostPhotoService, which uploads them.
     */
    private void submitReading() {
        String number = inputReading.getText().toString().trim();
        // The reading is checked before the photos, so with both missing only the reading prompt
        // is shown.
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, R.string.input_water_reading, Toast.LENGTH_SHORT).show();
        } else if (picPaths.size() == 0) {
            Toast.makeText(this, R.string.upload_water_reading_photo, Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("num", number);
            params.put("type", String.valueOf(meterType));
            // ImageEncoder turns all selected photos into a single string field.
            params.put("c_ele_picture", ImageEncoder.encodeImages(picPaths));
            // The upload URL travels inside the map so the service knows where to post.
            params.put("url", "http://api.apartment.example/ApiService/elePicUp");
            Intent intent = new Intent(this, PostPhotoService.class);
            // The cast selects the Serializable overload of putExtra; HashMap implements
            // Serializable.
            intent.putExtra("params", (Serializable) params);
            startService(intent);
            // The screen closes right after starting the service, so the upload's outcome is not
            // shown here.
            finish();
        }
    }

    private void openHistory() {
        Intent intent = new Intent(this, MeterHistoryActivity.class);
        // The same meter number is passed on as "history".
        intent.putExtra("history", meterType);
        startActivity(intent);
    }

    private void pickPhoto() {
        new ImagePicker(9).show2(this, picPaths, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(String filePath, String fileName) {
                // Added once the camera reports RESULT_OK (request code 2).
                pendingPhotoPath = filePath;
            }
        });
    }

    @OnClick({R.id.guide_image_content, R.id.back, R.id.show_guide, R.id.add_pic, R.id.commit, R.id.show_history})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_image_content:
                // A tap on the guide overlay hides it; "show guide" makes it visible again.
                guideImageContent.setVisibility(View.GONE);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.show_guide:
                guideImageContent.setVisibility(View.VISIBLE);
                break;
            case R.id.add_pic:
                pickPhoto();
                break;
            case R.id.commit:
                submitReading();
                break;
            case R.id.show_history:
                openHistory();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored; a stale `pendingPhotoPath` is replaced by the next
        // picker callback.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("path_list");
                if (paths != null) {
                    // The returned list replaces the selection instead of adding to it. With [a,
                    // b] selected, a returned [b, c] leaves exactly [b, c].
                    picPaths.clear();
                    picPaths.addAll(paths);
                }
            } else if (requestCode == 2 && !TextUtils.isEmpty(pendingPhotoPath)) {
                picPaths.add(pendingPhotoPath);
                // Cleared so that a later OK result with code 2 cannot add the same path again.
                pendingPhotoPath = null;
            }
            // The adapter is redrawn after every OK result, whatever the request code.
            photoAdapter.notifyDataSetChanged();
        }
    }
}
