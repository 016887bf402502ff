/*
 * Lets the user pick a work type from an expandable list loaded from a cached JSON row in the
 * local database, and hands the pick back to the calling screen. initViews builds the adapter over
 * the shared works list and records the checked child entry in selectedEntry. initData reads and
 * parses the cached row on a background thread, then adds the results on the UI thread. The finish
 * button and the hardware back key both go through finishWithSelection, which returns the entry's
 * key and value with RESULT_OK only when something was checked.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.calrozo.R;
import com.calrozo.db.DatabaseHelper;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.Json;
import com.calrozo.bean.KVEntry;
import com.calrozo.bean.Work;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.adapter.WorkListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_list)
public class WorkListActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.workExpandableListView)
    private ExpandableListView workList;

    /**
     * Backing list shared with the adapter; it is only changed on the UI thread, followed by
     * notifyDataSetChanged.
     */
    private List<Work> works = new ArrayList<>();
    private WorkListAdapter workAdapter;

    /**
     * Stays null until a child is checked; each later check replaces it.
     */
    private KVEntry selectedEntry; //被选择的工种

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        workAdapter = new WorkListAdapter(this, works);
        workAdapter.setOnItemCheckListener(new WorkListAdapter.OnWorkItemCheckListener() {
            @Override
            public void onItemChecked(int groupPosition, int childPosition) {
                // groupPosition indexes works and childPosition indexes that group's entry list; a
                // group with a null entry list leaves the current selection unchanged.
                Work work = works.get(groupPosition);
                if (work != null && work.getItemEntryList() != null) {
                    selectedEntry = work.getItemEntryList().get(childPosition);
                }
            }
        });

        // A null group indicator removes the default expand arrow from each group row.
        workList.setGroupIndicator(null);
        workList.setAdapter(workAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The database read runs off the main thread; any exception in the lookup or
                    // parsing is caught below and leaves the list empty.
                    DbManager dbManager = DatabaseHelper.getDbManager(WorkListActivity.this);
                    // Only the row named user_work with page_index 1 is read.
                    Json json = dbManager.selector(Json.class)
                            .where("json_name", "=", "user_work")
                            .and("page_index", "=", 1)
                            .findFirst();
                    // The manager is closed before parsing because the content string has already
                    // been read from the row.
                    dbManager.close();
                    if (!TextUtils.isEmpty(json.getContent())) {
                        final List<Work> workList = ResponseParser.parseWorks(json.getContent());
                        if (workList.size() == 0) {//当作没有任何工种
                            return;
                        }
                        // The parsed list is applied on the UI thread because the adapter's data
                        // must change where the view reads it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                works.addAll(workList);
                                workAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event(R.id.toolbar_back)
    private void onBackAction(View v) {
        onBackPressed();
    }

    @Event(R.id.work_option_finish)
    private void onOkButtonAction(View v) {
        finishWithSelection();
    }

    private void finishWithSelection() {
        // With nothing selected, no result is set, so the caller gets the default cancelled
        // result.
        if (null != selectedEntry) {
            Intent data = new Intent();
            data.putExtra("work_key", selectedEntry.getKey());
            data.putExtra("work_value", selectedEntry.getValue());
            setResult(RESULT_OK, data);
        }

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, returning true, so the selection is delivered instead of the
        // default back handling running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSelection();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
