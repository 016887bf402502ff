/*
 * Fills a pager with a BannerPagerAdapter over the string list from the "pics" extra. The pager
 * then moves to the requested starting page.
 */
package com.calrozo.ui;

import android.support.v4.view.ViewPager;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.ui.adapter.BannerPagerAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Full-screen pictures ("pics", urls or local paths), opened at "check_pos"; a tap closes it.
 */
@ContentView(R.layout.activity_pic_overlook)
public class PicOverlookBakActivity extends BaseActivity {
    @ViewInject(R.id.picViewPager)
    private ViewPager viewPager;

    @Override
    protected void initViews() {
        super.initViews();
        // The adapter gets the extra's list as it is, so a missing "pics" extra passes null.
        viewPager.setAdapter(new BannerPagerAdapter(this, getIntent().getStringArrayListExtra("pics")));
        // Without "check_pos" the pager starts at index 0, the first picture.
        viewPager.setCurrentItem(getIntent().getIntExtra("check_pos", 0));
    }
}
