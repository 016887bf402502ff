/*
 * Builds the rows for a SimpleExpandableListAdapter from works, with one group per industry and
 * one child per profession, in the same order as works. Because of that order, a click's positions
 * index straight back into works to pick the profession.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.CompleteContractBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Lists the professions of the "dataBean" extra grouped by industry; a tap returns its "name" and
 * "id" as the result.
 */
@ContentView(R.layout.activity_choose_profession)
public class ChooseProfessionActivity extends BaseActivity {
    @ViewInject(R.id.professionListView)
    private ExpandableListView listView;

    /**
     * Starts empty, so a missing extra or a null works list shows an empty list instead of
     * failing.
     */
    private List<CompleteContractBean.DataBean.WorksBean> works = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
        CompleteContractBean.DataBean dataBean = (CompleteContractBean.DataBean) getIntent().getSerializableExtra("dataBean");
        if (dataBean != null && dataBean.getWorks() != null) {
            works = dataBean.getWorks();
        }
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (CompleteContractBean.DataBean.WorksBean work : works) {
            // singletonMap gives each row a single "name" entry, which the from array maps into
            // text1.
            groups.add(Collections.singletonMap("name", work.getValue().getIndustry()));
            List<Map<String, String>> items = new ArrayList<>();
            for (CompleteContractBean.DataBean.WorksBean.ValueBean.ListBean item : work.getValue().getList()) {
                items.add(Collections.singletonMap("name", item.getName()));
            }
            // Each child list is added in step with its group, so children.get(g) matches
            // groups.get(g).
            children.add(items);
        }
        String[] from = {"name"};
        int[] to = {android.R.id.text1};
        listView.setAdapter(new SimpleExpandableListAdapter(this,
                groups, android.R.layout.simple_expandable_list_item_1, from, to,
                children, android.R.layout.simple_list_item_1, from, to));
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions come from the adapter built above, so they index the same works list;
                // for example, group 1 and child 2 pick the third profession of the second
                // industry.
                CompleteContractBean.DataBean.WorksBean.ValueBean.ListBean item =
                        works.get(groupPosition).getValue().getList().get(childPosition);
                Intent data = new Intent();
                data.putExtra("name", item.getName());
                data.putExtra("id", item.getId());
                // The result is set before finish so the caller's onActivityResult receives it;
                // returning true marks the click as handled.
                setResult(RESULT_OK, data);
                finish();
                return true;
            }
        });
    }

    /**
     * Bound by xUtils to the back view. It goes through onBackPressed, which finishes with no
     * result set, so the caller sees RESULT_CANCELED.
     */
    @Event(R.id.back)
    private void onBackAction(View v) {
        onBackPressed();
    }
}
