/*
 * Connects HomePageFragment's view fields to the views of its inflated layout and sends clicks on
 * seven of those views to the fragment's single onViewClicked handler, using ButterKnife's helper
 * calls. The constructor does every lookup at once: each view is found by id and cast to the
 * field's type, and a missing or mistyped view makes the lookup throw, with the quoted description
 * in the message. Views that also get a click listener are kept in the private view fields so
 * unbind can later detach exactly those listeners. unbind is meant to run once, after the fragment
 * stops using its views, and it clears every bound field and every listener.
 */
package com.calrozo.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.calrozo.R;
import com.calrozo.ui.widget.LoopViewPagerCompact;
import com.calrozo.ui.widget.MyCardView;
import com.calrozo.ui.widget.indicator.CirclePageIndicator;
import com.calrozo.view.MySwitcherTextView;

public class HomePageFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled here; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private HomePageFragment target;
    /**
     * Views that carry a click listener, held only so unbind can remove it; each listener captures
     * the fragment, so a listener left attached would keep the fragment reachable from the view.
     */
    private View viewMoreOperation;
    private View viewPayBill;
    private View viewAnnouncementDetail;
    private View viewMoreStar;
    private View viewMoreLiteratureHome;
    private View viewMoreSublet;
    private View viewMoreWarmHome;

    /**
     * source is the root view searched for every id; the fragment's fields are assigned directly,
     * so they must be visible from this package.
     */
    public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
        this.target = target;

        // Reused holder for views that need both a field and a listener: findRequiredView fetches
        // the view once, castView checks its type for the field, and the same object then gets the
        // listener.
        View view;
        target.homeLoopViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.homeLoopViewPager, "field 'homeLoopViewPager'", LoopViewPagerCompact.class);
        target.circlePageIndicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.circlePageIndicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
        target.billData = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bill_data, "field 'billData'", TextView.class);
        target.billNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bill_num, "field 'billNum'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.pay_bill, "field 'payBill' and method 'onViewClicked'");
        target.payBill = butterknife.internal.Utils.castView(view, R.id.pay_bill, "field 'payBill'", TextView.class);
        viewPayBill = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the re-enable
        // step posted after the previous click has run, so a fast double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven clickable views share this one handler, so onViewClicked can only tell
                // them apart by the id of v.
                target.onViewClicked(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.more_operation, "field 'moreOperation' and method 'onViewClicked'");
        target.moreOperation = butterknife.internal.Utils.castView(view, R.id.more_operation, "field 'moreOperation'", ImageView.class);
        viewMoreOperation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.announcementContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.announcement_content, "field 'announcementContent'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.announcement_detail, "field 'announcementDetail' and method 'onViewClicked'");
        target.announcementDetail = butterknife.internal.Utils.castView(view, R.id.announcement_detail, "field 'announcementDetail'", TextView.class);
        viewAnnouncementDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.more_sublet, "field 'more_sublet' and method 'onViewClicked'");
        target.more_sublet = butterknife.internal.Utils.castView(view, R.id.more_sublet, "field 'more_sublet'", TextView.class);
        viewMoreSublet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.switcherView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switcherView, "field 'switcherView'", MySwitcherTextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.more_literature_home, "field 'moreLiteratureHome' and method 'onViewClicked'");
        target.moreLiteratureHome = butterknife.internal.Utils.castView(view, R.id.more_literature_home, "field 'moreLiteratureHome'", TextView.class);
        viewMoreLiteratureHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Plain lookups like this one get no listener, so they need no view holder and unbind only
        // nulls the field.
        target.literatureHomeRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.literature_home_recyclerView, "field 'literatureHomeRecyclerView'", RecyclerView.class);
        target.warmHomeRecycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.warm_home_recycler, "field 'warmHomeRecycler'", RecyclerView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.more_warm_home, "field 'moreWarmHome' and method 'onViewClicked'");
        target.moreWarmHome = butterknife.internal.Utils.castView(view, R.id.more_warm_home, "field 'moreWarmHome'", TextView.class);
        viewMoreWarmHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.firstStar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.first_star, "field 'firstStar'", MyCardView.class);
        target.secondStar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.second_star, "field 'secondStar'", MyCardView.class);
        target.announcementTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.announcement_title, "field 'announcementTitle'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.more_star, "field 'moreStar' and method 'onViewClicked'");
        target.moreStar = butterknife.internal.Utils.castView(view, R.id.more_star, "field 'moreStar'", TextView.class);
        viewMoreStar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.billParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bill_parent, "field 'billParent'", LinearLayout.class);
        target.announcementParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.announcement_parent, "field 'announcementParent'", LinearLayout.class);
        target.subletParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sublet_parent, "field 'subletParent'", LinearLayout.class);
        target.hint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled first while the fragment's fields are still
        // cleared through the local.
        HomePageFragment target = this.target;
        // A second call throws here, before the listener holders below, already null after the
        // first call, would be dereferenced.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields lets the views be released even while the fragment object
        // itself stays alive.
        target.homeLoopViewPager = null;
        target.circlePageIndicator = null;
        target.billData = null;
        target.billNum = null;
        target.payBill = null;
        target.moreOperation = null;
        target.announcementContent = null;
        target.announcementDetail = null;
        target.more_sublet = null;
        target.switcherView = null;
        target.moreLiteratureHome = null;
        target.literatureHomeRecyclerView = null;
        target.warmHomeRecycler = null;
        target.moreWarmHome = null;
        target.firstStar = null;
        target.secondStar = null;
        target.announcementTitle = null;
        target.moreStar = null;
        target.billParent = null;
        target.announcementParent = null;
        target.subletParent = null;
        target.hint = null;

        // Removing each listener drops the view's reference to the anonymous listener and, through
        // it, to the fragment; the holder is nulled after.
        viewPayBill.setOnClickListener(null);
        viewPayBill = null;
        viewMoreOperation.setOnClickListener(null);
        viewMoreOperation = null;
        viewAnnouncementDetail.setOnClickListener(null);
        viewAnnouncementDetail = null;
        viewMoreSublet.setOnClickListener(null);
        viewMoreSublet = null;
        viewMoreLiteratureHome.setOnClickListener(null);
        viewMoreLiteratureHome = null;
        viewMoreWarmHome.setOnClickListener(null);
        viewMoreWarmHome = null;
        viewMoreStar.setOnClickListener(null);
        viewMoreStar = null;
    }
}
