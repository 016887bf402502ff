/*
 * Supplies the service grid. Tab titles come from the service_tabs string array and icons from a
 * fixed array of ten drawables matched by index. getView reuses views through a holder filled by
 * xUtils view injection, and each tab's card reports its position and title to the
 * OnServiceTabClickListener.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.util.DensityUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ServiceTabAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private Context context;
    private String[] tabNames;
    private int[] tabIcons;
    private OnServiceTabClickListener clickListener;

    public ServiceTabAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        // getCount follows this array and getView indexes tabIcons with the same position, so each
        // title needs an icon at the same index and both arrays must keep the same order.
        tabNames = context.getResources().getStringArray(R.array.service_tabs);
        tabIcons = new int[]{
                R.mipmap.icon_tool,
                R.mipmap.icon_clean,
                R.mipmap.icon_complain,
                R.mipmap.icon_housekeeper,
                R.mipmap.icon_hot,
                R.mipmap.icon_cold,
                R.mipmap.icon_electricity,
                R.mipmap.icon_contract,
                R.mipmap.icon_cohabitant,
                R.mipmap.icon_movein
        };
    }

    public void setOnTabClickListener(OnServiceTabClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public Object getItem(int position) {
        return tabNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ServiceTabHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.my_radio_button_layout, null);
            holder = new ServiceTabHolder();
            // xUtils fills the holder's @ViewInject fields by looking up each id in convertView.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
            // Padding of 10 dp on the sides and 24 dp on the top and bottom is set only when the
            // view is created, because recycled views keep it.
            holder.contentLayout.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 24),
                    DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 24));
        }
        else{
            holder = (ServiceTabHolder) convertView.getTag();
        }
        holder.iconView.setImageResource(tabIcons[position]);
        final String tabName = tabNames[position];
        holder.titleView.setText(tabName);
        // position and tabName are captured for this bind; a recycled view gets a new listener
        // carrying its new position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onTabClick(position, tabName);
                }
            }
        });
        return convertView;
    }

    static class ServiceTabHolder{

        @ViewInject(R.id.radioImageView)
        ImageView iconView;

        @ViewInject(R.id.radioTextView)
        TextView titleView;

        @ViewInject(R.id.contentLayout)
        LinearLayout contentLayout;

        @ViewInject(R.id.cardView)
        View cardView;
    }

    public interface OnServiceTabClickListener{

        public void onTabClick(int index, String name);
    }
}
