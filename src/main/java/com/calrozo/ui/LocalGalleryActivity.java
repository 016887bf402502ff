/*
 * Lets the user pick local JPEG and PNG images, grouped by folder, and returns the chosen paths to
 * the caller. initViews starts a read-permission check that leads to loadLocalImages. That method
 * scans the MediaStore on a worker thread, builds folderList, makes the folder with the most
 * images currentDir, then posts to messageHandler. The handler fills the grid through
 * initGridAdapter and builds the folder popup; picking a folder there rebuilds the grid. Adapter
 * callbacks keep selectedPaths current, and onOkAction returns it with the flag extra when it fits
 * maxSelectCount.
 */
package com.calrozo.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.ImageFolder;
import com.calrozo.bean.ImageFolderComparator;
import com.calrozo.util.DensityUtils;
import com.calrozo.ui.adapter.LocalGalleryAdapter;
import com.calrozo.ui.widget.FolderPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @brief 本地相册
 */
@ContentView(R.layout.activity_local_gallery)
public class LocalGalleryActivity extends BaseActivity {

    /**
     * Static, so all instances share it; onResume overwrites it from the maxPicCount extra and
     * falls back to 9 when that extra is absent or 0.
     */
    public static int maxSelectCount;
    /**
     * Value read from the flag extra in onResume and put back unchanged into the result intent.
     */
    private String flag;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.toolbar_title)
    private TextView toolbarTitle;

    @ViewInject(R.id.localPicGridView)
    private GridView localPicGridView;

    /**
     * Created in loadLocalImages just before the worker thread starts and dismissed by
     * messageHandler, so the handler relies on a load having run first.
     */
    private ProgressDialog progressDialog;
    /**
     * Folder whose images fill the grid; the scan sets it to the folder with the highest count and
     * a popup selection replaces it. Stays null when no scanned folder holds a matching file.
     */
    private File currentDir;
    private int totalImageCount = 0;
    /**
     * Parent directories already turned into an ImageFolder, so each folder is counted once even
     * though the cursor yields one row per image.
     */
    private HashSet<String> scannedDirs = new HashSet<>();

    private List<ImageFolder> folderList = new ArrayList<>();
    private List<String> imagePaths = new ArrayList<>();

    /**
     * Working selection, seeded from the selected_urls extra in onResume, then changed by the
     * adapter's select and deselect callbacks; returned as path_list.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Caller's earlier selection, given to every new adapter; its emptiness also keeps onResume
     * from seeding the lists a second time.
     */
    private ArrayList<String> initialSelectedPaths = new ArrayList<>();

    private LocalGalleryAdapter imageAdapter;

    private FolderPopupWindow folderPopup;

    /**
     * Highest per-folder count seen so far; it starts at 0, so a folder needs at least one
     * matching file to become currentDir.
     */
    private int largestFolderCount;

    /**
     * Created with the activity, so handleMessage runs on the UI thread even though the worker
     * thread sends the message; the message's what value is not examined.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();

            // currentDir is set only when some folder had images, so null means nothing to show;
            // grid and popup stay unbuilt and the title tap does nothing.
            if (currentDir == null) {
                Toast.makeText(getApplicationContext(), R.string.no_pics, Toast.LENGTH_SHORT).show();
                return;
            }

            // Appends to imagePaths, which nothing fills before this first scan completes.
            imagePaths.addAll(listImageFiles(currentDir));
            initGridAdapter();
            initFolderPopup();
        }
    };

    /**
     * 获取当前目录的所有图片
     * @param dir : 当前目录
     * @return 所有图片
     */
    private List<String> listImageFiles(File dir) {

        // Reads currentDir, which each caller passes as dir, keeping names ending in .jpg, .png or
        // .jpeg; the match is case-sensitive, so photo.JPG is left out. Entries are bare file
        // names, which is why the adapter also receives the directory path.
        return Arrays.asList(currentDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".jpg") || filename.endsWith(".png")
                        || filename.endsWith(".jpeg");
            }
        }));
    }

    /**
     * 请求获取权限
     */
    private void requestPermissionWithRationale(final String permission, final String rationale, final int requestCode) {
        final Activity thisActivity = LocalGalleryActivity.this;
        // True after an earlier denial: the rationale dialog shows first and the request goes out
        // only from its positive button, while cancel leaves the images unloaded.
        if (ActivityCompat.shouldShowRequestPermissionRationale(thisActivity, permission)) {
            new AlertDialog.Builder(LocalGalleryActivity.this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            ActivityCompat.requestPermissions(thisActivity, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            // The outcome arrives in onRequestPermissionsResult under requestCode.
            ActivityCompat.requestPermissions(thisActivity, new String[]{permission}, requestCode);
        }
    }

    private void onSelectionChanged(boolean selected) {
    }

    /**
     * 创建图片网格适配器并监听选中变化
     */
    private void initGridAdapter() {
        // A fresh adapter is built on every call, bound to the current imagePaths and directory
        // and seeded with initialSelectedPaths, not selectedPaths.
        imageAdapter = new LocalGalleryAdapter(LocalGalleryActivity.this,
                imagePaths, currentDir.getAbsolutePath(), initialSelectedPaths);

        imageAdapter.setOnSelectListener(new LocalGalleryAdapter.OnGallerySelectListener() {
            @Override
            public void onSelected(final String path) {
                // The size of selectedPaths is what onOkAction checks against maxSelectCount.
                selectedPaths.add(path);
                onSelectionChanged(true);
            }

            @Override
            public void onDeselected(final String path) {
                // ArrayList.remove drops the first equal entry; a path not in the list leaves it
                // unchanged.
                selectedPaths.remove(path);
                onSelectionChanged(false);
            }
        });

        localPicGridView.setAdapter(imageAdapter);
    }

    /**
     * 初始化目录选择弹窗
     */
    private void initFolderPopup() {
        // With no folders, folderPopup stays null and onSelectDirAction never shows anything.
        if (folderList.size() != 0) {
            // Sorted in place, so the popup receives folderList in ImageFolderComparator order.
            Collections.sort(folderList, new ImageFolderComparator());
            // Popup height is 70 percent of DensityUtils.getScreenHeight, truncated by the int
            // cast; a value of 1920 gives 1344.
            folderPopup = new FolderPopupWindow(LayoutInflater.from(this).inflate(R.layout.listview, null),
                    WindowManager.LayoutParams.MATCH_PARENT,
                    (int) (DensityUtils.getScreenHeight(this) * 0.7), folderList);
            folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the window alpha to 1.0 on each dismissal, however the popup was
                    // closed.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });

            folderPopup.setOnFolderSelectListener(new FolderPopupWindow.FolderSelectListener() {
                @Override
                public void onFolderSelected(final ImageFolder folder) {
                    if (folder != null) {
                        // Switching folders clears the old paths, relists the new directory and
                        // rebuilds the adapter before closing the popup.
                        currentDir = new File(folder.getDir());
                        imagePaths.clear();
                        imagePaths.addAll(listImageFiles(currentDir));
                        initGridAdapter();
                        folderPopup.dismiss();
                    }
                }
            });
        }
    }

    /**
     * load images
     */
    private void loadLocalImages() {
        // Without mounted external storage no progress dialog is created and no scan runs, so
        // messageHandler is never triggered.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, R.string.no_extra_store, Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));

        // loading in sub-thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                String firstImagePath = null;
                Uri imageLoadUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = LocalGalleryActivity.this.getContentResolver();
                // Rows whose MIME type is image/jpeg or image/png, ordered by DATE_MODIFIED with
                // SQL's default ascending order, so each folder's first row, which becomes its
                // cover, is the earliest modified there.
                Cursor cursor = contentResolver.query(imageLoadUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[] {"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (firstImagePath == null) {
                        firstImagePath = path;
                    }

                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }

                    String dir = parentFile.getAbsolutePath();
                    if (scannedDirs.contains(dir)) {
                        continue;
                    }

                    scannedDirs.add(dir);
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.setDir(dir);
                    imageFolder.setFirstImagePath(path);

                    // list() returns null for an unreadable directory; the folder is skipped but
                    // stays in scannedDirs, so its later rows are skipped too.
                    String[] array = parentFile.list();
                    if (array == null) {
                        continue;
                    }

                    // Counts by file name suffix rather than MIME type, so the number can differ
                    // from the rows the MediaStore returned for that folder.
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(".jpg") || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg");
                        }
                    }).length;

                    totalImageCount += picSize;

                    imageFolder.setCount(picSize);
                    folderList.add(imageFolder);

                    // Strictly greater, so ties keep the earlier folder: counts 3, 7, 7 in cursor
                    // order make the first seven-image folder currentDir.
                    if (picSize > largestFolderCount) {
                        largestFolderCount = picSize;
                        currentDir = parentFile;
                    }
                }

                // The message goes out only after the loop ends, so the handler sees the completed
                // folderList and currentDir.
                cursor.close();
                scannedDirs = null;

                // Notify the handler finish scan
                messageHandler.sendEmptyMessage(0x0110);
            }
        }).start();
    }

    private void checkReadPermission() {
        // The runtime check applies from JELLY_BEAN on; below that, or when already granted,
        // loading starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    101);
        } else {
            loadLocalImages();
        }
    }

    @Event(R.id.id_choose_dir)
    private void onCancelAction(final View view) {
        // Clears the adapter's checks if the grid exists, then leaves without setResult, so the
        // caller gets RESULT_CANCELED and no paths.
        if (imageAdapter != null) {
            imageAdapter.clearSelection();
        }

        onBackPressed();
    }

    @Event(R.id.id_total_count)
    private void onOkAction(final View view) {

        // With maxSelectCount 9, ten selected paths show the toast and keep the screen open; nine
        // or fewer return RESULT_OK.
        if (selectedPaths.size() > maxSelectCount) {
            Toast.makeText(this, "最多选择"+maxSelectCount+"张图片", Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra("path_list", selectedPaths);
            data.putExtra("flag", flag);
            setResult(RESULT_OK, data);

            onBackPressed();
        }
    }

    @Event(R.id.toolbar_title)
    private void onSelectDirAction(final View view) {
        // The guard skips the call before the popup exists and while it is already open.
        if (folderPopup != null && !folderPopup.isShowing()) {
            folderPopup.showAsDropDown(toolbarTitle, 0, 0);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        checkReadPermission();
    }

    /**
     * initialize data
     */
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super.onBackPressed so it applies to this activity's
        // closing transition.
        overridePendingTransition(0, R.anim.go_bottom_out);
        finish();
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == 101) {
            // An empty grantResults or a denial leaves the grid empty with no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadLocalImages();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        ArrayList<String> selectedList = getIntent().getStringArrayListExtra("selected_urls");
        flag = getIntent().getStringExtra("flag");
        // The extras are reread on every resume, so maxSelectCount and flag always match the
        // launching intent.
        maxSelectCount = getIntent().getIntExtra("maxPicCount", 0);
        if (maxSelectCount == 0) {
            maxSelectCount = 9;
        }


        // Seeds both lists once; later resumes find initialSelectedPaths non-empty and skip, so
        // paths are not appended twice.
        if (selectedList != null && selectedList.size() > 0 && initialSelectedPaths.isEmpty()) {
            initialSelectedPaths.addAll(selectedList);
            selectedPaths.addAll(selectedList);
        }
    }
}
