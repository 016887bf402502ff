/*
 * Collects a malfunction report (an area chosen from a server list, a description and photos) and
 * passes it to PostPhotoService for upload. onCreate binds the views, builds the photo adapter
 * over picPaths, starts the area fetch and registers this activity as the click listener, in that
 * order. Photos arrive from the camera or a gallery screen through onActivityResult and are
 * appended to both picPaths and selectedPaths, after which updateUploadHint and the adapter are
 * refreshed. Storage permission for the camera is requested on demand, and a grant retries
 * takePhoto. Submitting validates the inputs, starts the service with the parameters and closes
 * the screen.
 */
package com.calrozo.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

import com.bm.library.PhotoView;
import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.bean.RepairServiceAreaBean;
import com.calrozo.http.RequestHelper;
import com.calrozo.ui.adapter.PhotoPickerAdapter2;
import com.calrozo.ui.service.PostPhotoService;
import com.calrozo.ui.widget.PicSourceDialog;
import com.calrozo.util.AppUtils;
import com.calrozo.util.ArrayUtil;
import com.calrozo.util.ImageEncoder;
import com.calrozo.util.PermissionUtils;
import com.calrozo.util.PicOverlookLauncher;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RepairServiceActivity extends AppCompatActivity implements View.OnClickListener, PicSourceDialog.PicSourceListener {
    /**
     * ADD_FROM_CAMERA and REQUEST_CAMERA_PERMISSION share the value 2 without clashing, because
     * one is matched in onActivityResult and the other in onRequestPermissionsResult.
     */
    private static final int ADD_FROM_CAMERA = 2;
    private static final int ADD_FROM_GALLERY = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    @BindView(R.id.big_pic)
    PhotoView bigPic;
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
    @BindView(R.id.parent)
    FrameLayout parent;
    @BindView(R.id.picture)
    ImageView picture;
    @BindView(R.id.chose_item)
    TextView choseItem;
    @BindView(R.id.malfunction_area_content)
    RelativeLayout malfunctionAreaContent;
    @BindView(R.id.malfunction_detail)
    EditText malfunctionDetail;
    @BindView(R.id.add_pic)
    ImageView addPic;
    @BindView(R.id.upload_hint)
    TextView uploadHint;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.commit)
    Button commit;
    /**
     * Filled by fetchAreaList and read by showAreaDialog; it stays empty until the fetch succeeds.
     */
    private List<String> areaList = new ArrayList<>();
    /**
     * Mirrors picPaths and is passed to the gallery screen as the paths already selected.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * The list the adapter displays. It is created in initViews, and every change to it must be
     * followed by notifyDataSetChanged.
     */
    private List<String> picPaths;
    private PhotoPickerAdapter2 picAdapter;
    private boolean hasPermission;
    /**
     * Set in takePhoto before the camera starts and read in addCameraResult, because the camera
     * writes the image to this file rather than returning it.
     */
    private String capturePath;
    /**
     * Set, trimmed, as a side effect of validateInput and read by submitRepair.
     */
    private String malfunctionText;
    private String selectedArea;

    /**
     * Deserializes the area response with Gson and returns its data list as is.
     */
    private List<String> parseAreas(String json) {
        Gson gson = new Gson();
        RepairServiceAreaBean responseBean = gson.fromJson(json, RepairServiceAreaBean.class);
        return responseBean.getData();
    }

    /**
     * The view argument is unused; the preview opens the whole picPaths list at the tapped index.
     */
    private void previewPicture(PhotoView v, int index) {
        PicOverlookLauncher.startPicOverlookList(this, index, picPaths);
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale should be shown, the permission is requested only after
        // the user accepts the dialog. Cancel leaves it unrequested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.mis_permission_dialog_title).setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(RepairServiceActivity.this,
                                    new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    private void addGalleryResult(Intent data) {
        if (data != null) {
            try {
                // The gallery returns its picks under path_list; a null or empty list means there
                // is nothing to add.
                ArrayList<String> pathList = data.getStringArrayListExtra("path_list");
                if (pathList == null || pathList.size() == 0) {
                    return;
                }
                // Both lists are appended with the same paths, so removal by path in onPhotoDelete
                // keeps them matched.
                picPaths.addAll(pathList);
                selectedPaths.addAll(pathList);
                updateUploadHint();
                picAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addCameraResult(Intent data) {
        // data is ignored because the photo is at capturePath, which the camera was told to write.
        // An empty path adds nothing.
        if (!TextUtils.isEmpty(capturePath)) {
            picPaths.add(capturePath);
            selectedPaths.add(capturePath);
            updateUploadHint();
            picAdapter.notifyDataSetChanged();
        }
    }

    private void loadAreas() {
        fetchAreaList();
    }

    private void initViews() {
        toolbarTitle.setText(R.string.malfunction_report);
        rightText.setText(R.string.malfunction_report_history);
        picPaths = new ArrayList<>();
        picAdapter = new PhotoPickerAdapter2(this, picPaths, new PhotoPickerAdapter2.OnPhotoActionListener() {
            @Override
            public void onPhotoDelete(String path) {
                // Deleting removes the first equal path from both lists, then refreshes the hint
                // and the list.
                picPaths.remove(path);
                selectedPaths.remove(path);
                updateUploadHint();
                picAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(PhotoView picture, int position) {
                previewPicture(picture, position);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The horizontal layout shows the thumbnails in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(picAdapter);

    }

    private void initEvent() {
        addPic.setOnClickListener(this);
        back.setOnClickListener(this);
        rightText.setOnClickListener(this);
        commit.setOnClickListener(this);
        malfunctionAreaContent.setOnClickListener(this);
    }

    private void checkPermissions() {
        // All three permissions are passed on every call. hasPermission keeps PermissionUtils's
        // answer, which decides in onClick whether the picker opens at once.
        List<String> lackedPermissions = new ArrayList<>();
        lackedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        lackedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        lackedPermissions.add(Manifest.permission.CAMERA);
        hasPermission = PermissionUtils.requestPermissions(lackedPermissions, this);
    }

    private void fetchAreaList() {
        RequestHelper.getJson(this, "http://api.host.example/ApiService/getArea", true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // The list is refilled in place rather than reassigned, so it stays the same
                // object that showAreaDialog reads.
                areaList.clear();
                areaList.addAll(parseAreas(result));
            }

            @Override
            public void onFailure(String msg) {
                // On failure the message is shown and areaList keeps whatever it held, which is
                // empty on the first load.
                Toast.makeText(RepairServiceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void submitRepair() {
        if (validateInput()) {
            Map<String, Object> params = new HashMap<>();
            params.put("url", "http://api.host.example/ApiService/repair");
            params.put("c_area", selectedArea);
            params.put("c_message", malfunctionText);
            params.put("c_pics", ImageEncoder.encodeImages(picPaths));
            Intent intent = new Intent(RepairServiceActivity.this, PostPhotoService.class);
            // The map goes to the service as Serializable, so every value put in it must be
            // serializable. finish then closes the screen while the service carries on with the
            // upload.
            intent.putExtra("params", (Serializable) params);
            startService(intent);
            finish();
        }
    }

    /**
     * Checks area, then description, then pictures, and stops at the first gap with a toast. A
     * description of only spaces counts as empty after trim.
     */
    private Boolean validateInput() {
        if (TextUtils.isEmpty(selectedArea)) {
            Toast.makeText(this, "请选择故障区域", Toast.LENGTH_SHORT).show();
            return false;
        }
        malfunctionText = malfunctionDetail.getText().toString().trim();
        if (TextUtils.isEmpty(malfunctionText)) {
            Toast.makeText(this, "请说明故障区域详情", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (picPaths.size() == 0) {
            Toast.makeText(this, "请上传故障区域图片", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void showAreaDialog() {
        final String[] areas = ArrayUtil.toStringArray(areaList);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item 0 appears checked, but selectedArea is set only when the user taps an item, so even
        // the first area must be tapped to be chosen.
        builder.setSingleChoiceItems(areas, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choseItem.setText(areas[which]);
                selectedArea = areas[which];
                dialog.dismiss();
            }
        }).create().show();
    }

    private void openPhotoPicker() {
        new PicSourceDialog(this).showWithListener(this);
    }

    private void takePhoto() {
        // Without write-storage permission, the request uses code 110, and
        // onRequestPermissionsResult calls takePhoto again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale_write_storage), 110);
        } else {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capturePath = createImageFile();
                // The camera app is told to save the full image at capturePath, which
                // addCameraResult adds when the result is OK.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, ADD_FROM_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a path only, without creating the file: the app image directory, a separator, a
     * random UUID and ".png".
     */
    private String createImageFile() {
        return AppUtils.getImageDir(this) +
                File.separator +
                UUID.randomUUID().toString() +
                ".png";
    }

    @Override
    public void onCameraSelected() {
        takePhoto();
    }

    @Override
    public void onStoreSelected() {
        Intent intent = new Intent(this, LocalGalleryActivity.class);
        // The gallery gets the current picks so it can show them as selected. Its result comes
        // back under ADD_FROM_GALLERY.
        intent.putStringArrayListExtra("selected_urls", selectedPaths);
        startActivityForResult(intent, ADD_FROM_GALLERY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_service);
        // Binding comes first because initViews and initEvent use the bound views, and initViews
        // creates picPaths, which the result handlers append to.
        ButterKnife.bind(this);
        initViews();
        loadAreas();
        initEvent();
    }

    public void updateUploadHint() {
        // The hint is shown only while there are no pictures.
        if (picPaths.size() == 0) {
            uploadHint.setVisibility(View.VISIBLE);
        } else {
            uploadHint.setVisibility(View.GONE);
        }
        // no more pictures can be added once nine are selected
        if (picPaths.size() == 9) {
            addPic.setVisibility(View.GONE);
        } else {
            addPic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results add pictures; a cancelled capture leaves capturePath set but unused.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case ADD_FROM_CAMERA:
                    addCameraResult(data);
                    break;

                case ADD_FROM_GALLERY:
                    addGalleryResult(data);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.commit:
                submitRepair();
                break;

            case R.id.add_pic:
                // If PermissionUtils reports false, the picker is not opened here. A grant that
                // arrives under REQUEST_CAMERA_PERMISSION opens it from
                // onRequestPermissionsResult.
                checkPermissions();
                if (hasPermission) {
                    openPhotoPicker();
                }
                break;

            case R.id.right_text:
                Intent intent = new Intent(RepairServiceActivity.this, MalfunctionHistoryActivity.class);
                startActivity(intent);
                break;

            case R.id.malfunction_area_content:
                showAreaDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Only the first result is checked. A denial, or an empty result from an
                // interrupted request, closes the whole screen.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    Toast.makeText(RepairServiceActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    hasPermission = true;
                    openPhotoPicker();
                }
                break;
            case 110:
                // A grant for the storage request retries the capture, and a denial does nothing
                // further.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
            default:
                break;
        }
    }
}
