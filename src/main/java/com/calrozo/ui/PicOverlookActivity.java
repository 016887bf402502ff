package com.calrozo.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.ui.adapter.BannerPagerAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Preview of the pictures picked for a post ("pics"), opened at "path"; pictures can be removed.
 * After a removal the result carries the remaining "pics" and "is_change" true.
 */
@ContentView(R.layout.activity_pic_overlook)
public class PicOverlookActivity extends BaseActivity {
    @ViewInject(R.id.picViewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.deletePic)
    private View deleteView;

    private ArrayList<String> pics;

    @Override
    protected void initViews() {
        super.initViews();
        pics = getIntent().getStringArrayListExtra("pics");
        deleteView.setVisibility(View.VISIBLE);
        showPics(Math.max(0, pics.indexOf(getIntent().getStringExtra("path"))));
    }

    /**
     * A new adapter each time, because the pager keeps the pages of an adapter it already has.
     */
    private void showPics(int position) {
        viewPager.setAdapter(new BannerPagerAdapter(this, pics));
        viewPager.setCurrentItem(position);
    }

    @Event(R.id.deletePic)
    private void onDeleteAction(View view) {
        int position = viewPager.getCurrentItem();
        pics.remove(position);
        Intent data = new Intent();
        data.putStringArrayListExtra("pics", pics);
        data.putExtra("is_change", true);
        setResult(RESULT_OK, data);
        if (pics.isEmpty()) {
            finish();
        } else {
            showPics(Math.min(position, pics.size() - 1));
        }
    }
}
