/*
 * Backs a ListView of shops, where each row is a ListItemLayout showing the shop name as title,
 * its contact as subtitle and its picture as left icon. Views are recycled through a ShopHolder
 * filled by xUtils injection, and item ids are positions.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrozo.R;
import com.calrozo.bean.Shop;
import com.calrozo.ui.widget.ListItemLayout;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShopListAdapter extends BaseAdapter{

    private List<Shop> shops;
    private LayoutInflater inflater;
    private Context context;

    public ShopListAdapter(Context context, List<Shop> shops){
        this.context = context;
        this.shops = shops;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.shop_list_item, null);
            holder = new ShopHolder();
            // Injection finds listItemLayout in the new row and stores it in the holder, which is
            // kept as the view tag for reuse.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (ShopHolder)convertView.getTag();
        }
        Shop shop = shops.get(position);
        // All three fields are set on every bind, so a recycled row keeps no values from a
        // previous shop.
        holder.itemLayout.setLeftTitle(shop.getC_name());
        holder.itemLayout.setSubTitle(shop.getC_contact());
        holder.itemLayout.setLeftIcon(shop.getC_picture());
        holder.itemLayout.setCallback(new ListItemLayout.ClickCallback() {
            @Override
            public void onClick() {

            }
        });
        return convertView;
    }

    static class ShopHolder{

        @ViewInject(R.id.listItemLayout)
        ListItemLayout itemLayout;
    }
}
