/*
 * Pages a list of banner beans in a ViewPager, behaving the same as BannerAdapter but for
 * FirstPageBanner's BannersBean items. Each page is an inflated image view loaded through xUtils
 * from the item's image URL. A tap opens CommonWebActivity with the item's link plus the stored
 * token as a query parameter, and its title. Pages are added in instantiateItem and removed in
 * destroyItem, and the view itself is the page key.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrozo.R;
import com.calrozo.bean.FirstPageBanner;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.widget.MyImageView;
import com.calrozo.util.SharedPrefs;

import org.xutils.x;

import java.util.List;

/**
 * Function:首页轮播适配器
 */
public class FirstPageBannerAdapter extends PagerAdapter {
    private List<FirstPageBanner.DataBean.BannersBean> banners;
    private Context context;
    private LayoutInflater inflater;

    public FirstPageBannerAdapter(Context context, List<FirstPageBanner.DataBean.BannersBean> banners) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // banners must be non-null; there is no wrap-around, so the pager ends at the last item.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent and then added to the container manually, as PagerAdapter
        // requires of instantiateItem.
        View view =  inflater.inflate(R.layout.banner_layout,null);
        container.addView(view);
        MyImageView image = (MyImageView)view.findViewById(R.id.bannerImageView);
        x.image().bind(image,banners.get(position).getC_img());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, CommonWebActivity.class);
                Log.d("++++","banner_url = " + banners.get(position).getC_url());
                // The token is read from SharedPrefs on each tap. Example: link "X" becomes
                // "X?token=" followed by the stored value.
                i.putExtra("url", banners.get(position).getC_url() +
                        "?token=" + SharedPrefs.getStringValue(context, "token"));
                i.putExtra("title_text", banners.get(position).getC_title());
                Log.d("++++","banner_title " + banners.get(position).getC_title());
                context.startActivity(i);
            }
        });
        return view;
    }
}
