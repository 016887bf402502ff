/*
 * Settings screen that wires each preference row to its action: turning push on or off, showing
 * and clearing the app cache, opening the black list and about pages, and logging out.
 * loadCacheSize measures the cache on a worker thread and posts the result back through handler to
 * the main thread. It runs once when the views are set up and again after each clearing. Logging
 * out clears the stored user and finishes with RESULT_OK so the starting activity can react.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.ui.widget.MyButton;
import com.calrozo.ui.widget.SwitchPreferenceLayout;
import com.calrozo.ui.widget.TextPreferenceLayout;
import com.calrozo.ui.widget.TitledConfirmDialog;
import com.calrozo.util.AppUtils;
import com.calrozo.util.FileUtil;
import com.calrozo.util.SharedPrefs;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.logoutButton)
    private MyButton logoutButton;
    @ViewInject(R.id.newsSwitchLayout)
    private SwitchPreferenceLayout newsSwitchLayout;
    @ViewInject(R.id.cacheLayout)
    private TextPreferenceLayout cacheLayout;
    @ViewInject(R.id.commentUsLayout)
    private TextPreferenceLayout commentUsLayout;
    @ViewInject(R.id.aboutUsLayout)
    private TextPreferenceLayout aboutUsLayout;
    @ViewInject(R.id.blackListLayout)
    private TextPreferenceLayout blackListLayout;
    private TitledConfirmDialog confirmDialog;
    /**
     * Bound to the main thread where the activity is created; loadCacheSize posts its UI update
     * through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Sums the cache directory off the main thread, since walking many files can take time, and
     * shows the formatted total on the cache row.
     */
    private void loadCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = AppUtils.getCacheDirectory(SettingActivity.this);
                    final String size = FileUtil.formatFileSize(FileUtil.getDirectorySize(dir));

                    // Views may only be changed on the main thread, so the text is posted back
                    // through handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cacheLayout.showText(size);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Event(R.id.btnBack)
    private void onBackAction(View view) {
        onBackPressed();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The toolbar becomes the action bar, so getSupportActionBar() on the next line returns it
        // and its title can be hidden.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        newsSwitchLayout.setCallback(new SwitchPreferenceLayout.SwitchCallback() {
            @Override
            public void onClick(boolean on) {
                // on is the new switch state: JPush is resumed when it is on and stopped when it
                // is off.
                if (on) {
                    JPushInterface.resumePush(SettingActivity.this);
                } else {
                    JPushInterface.stopPush(SettingActivity.this);
                }
            }
        });

        cacheLayout.setCallback(new TextPreferenceLayout.TextPreferenceCallback() {
            @Override
            public void onClick() {
                // Built once and kept in confirmDialog, so later taps reuse the same dialog and
                // listener.
                if (confirmDialog == null) {
                    confirmDialog = new TitledConfirmDialog(SettingActivity.this, getString(R.string.clean_cache));
                    confirmDialog.setListener(new TitledConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirmed() {
                            // Shows loading, deletes the cache directory's contents, then measures
                            // again so the row ends with the new size.
                            cacheLayout.showLoading();
                            FileUtil.deleteFiles(AppUtils.getCacheDirectory(SettingActivity.this).getAbsolutePath(), false);
                            loadCacheSize();
                        }
                    });
                }

                confirmDialog.show();
            }
        });

        blackListLayout.setCallback(new TextPreferenceLayout.TextPreferenceCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent(SettingActivity.this, BlackListActivity.class);
                startActivity(intent);
            }
        });

        commentUsLayout.setCallback(new TextPreferenceLayout.TextPreferenceCallback() {
            @Override
            public void onClick() {
            }
        });

        aboutUsLayout.setCallback(new TextPreferenceLayout.TextPreferenceCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        logoutButton.enable();
        logoutButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                // A new dialog for each tap, separate from the cache dialog held in the field.
                TitledConfirmDialog confirmDialog = new TitledConfirmDialog(SettingActivity.this, getString(R.string.logout_confirm));
                confirmDialog.setListener(new TitledConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed() {
                        // The stored user is cleared first, then RESULT_OK with an empty Intent
                        // reports the logout to a caller that started this screen for a result.
                        SharedPrefs.clearUser(SettingActivity.this);

                        Intent intent = new Intent();
                        SettingActivity.this.setResult(RESULT_OK, intent);

                        SettingActivity.this.finish();
                    }
                });
                confirmDialog.show();
            }
        });

        // Fills in the cache size as soon as the screen is set up.
        loadCacheSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
