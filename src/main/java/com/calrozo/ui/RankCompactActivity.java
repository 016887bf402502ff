/*
 * initViews builds a list whose adapter is backed by `ranks`, and wires row taps to the user page.
 * initData sends a GET for the ranking and passes the parsed RankMode to showRanks. showRanks
 * splits the result into three parts: the user's own rank goes to one text view, the first three
 * entries go to a second, and the entries after them go to the list.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.Rank;
import com.calrozo.bean.RankMode;
import com.calrozo.http.RequestHelper;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.adapter.RankAdapter;
import com.calrozo.ui.url.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Score ranking: the user's own score and level, the first three places, then the rest in a list
 * (RankAdapter numbers its rows from 4). A tap on a row opens that user's page.
 */
@ContentView(R.layout.activity_rank_compact)
public class RankCompactActivity extends BaseActivity {
    @ViewInject(R.id.myRankTextView)
    private TextView myRankView;
    @ViewInject(R.id.topRankTextView)
    private TextView topRankView;
    @ViewInject(R.id.rankRecyclerView)
    private RecyclerView recyclerView;

    /**
     * Shared with the adapter. It holds only the entries after the third place.
     */
    private List<Rank> ranks = new ArrayList<>();
    private RankAdapter adapter;

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RankAdapter(this, ranks);
        adapter.setOnRankClickListener(new RankAdapter.OnRankClickListener() {
            @Override
            public void onRankClick(int uid) {
                // The tapped row's user id goes to the user page as "id".
                Intent intent = new Intent(RankCompactActivity.this, HomeThingBakActivity.class);
                intent.putExtra("id", uid);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        RequestHelper.getJson(this, ApiUrls.buildUrl("/family/rank"), true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                // Parsing happens in the callback, and the views are filled directly from there.
                showRanks(ResponseParser.parseRankMode(json));
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(RankCompactActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showRanks(RankMode mode) {
        Rank me = mode.getMeRank();
        if (me != null) {
            // Set only when the response carries the user's own rank; otherwise the view keeps its
            // layout text.
            myRankView.setText(getString(R.string.my_rank_format, me.getScore(), me.getLevel()));
        }
        List<Rank> list = mode.getRankList();
        // With no list, the top view and the list both stay empty.
        if (list == null) {
            return;
        }
        StringBuilder top = new StringBuilder();
        // Stops at whichever comes first, the list's end or three entries. A list of 2 gives two
        // lines, numbered 1 and 2.
        for (int i = 0; i < list.size() && i < 3; i++) {
            Rank rank = list.get(i);
            top.append(getString(R.string.rank_line_format, i + 1, rank.getName(), rank.getScore())).append('\n');
        }
        // Trimming drops the newline appended after the last line.
        topRankView.setText(top.toString().trim());
        // A list of 5 fills the top view with entries 0 to 2 and adds entries 3 and 4 to `ranks`.
        // Lists of three or fewer leave the list empty.
        if (list.size() > 3) {
            // subList is a view, and addAll copies its elements into `ranks`.
            ranks.addAll(list.subList(3, list.size()));
            adapter.notifyDataSetChanged();
        }
    }

    @Event(R.id.back)
    private void onBackAction(View v) {
        onBackPressed();
    }
}
