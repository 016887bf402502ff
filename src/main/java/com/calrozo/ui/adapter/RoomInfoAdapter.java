/*
 * Shows the rooms of a house in an AdapterView. Each cell shows the room type, the occupant count
 * with the "人" suffix, and a coloured upload state. It also shows a row of person icons, one per
 * occupant. A cell's views are looked up once into a holder kept in the tag. The icon row is
 * cleared and rebuilt on every bind because its length varies with the room.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.AirConditionBean;

import java.util.List;

/**
 * Function:空调录入房间信息适配器
 */
public class RoomInfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<AirConditionBean.DataBean.HouseBean.RoomInfo> rooms;

    public RoomInfoAdapter(Context context, List<AirConditionBean.DataBean.HouseBean.RoomInfo> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        // A null room list yields an empty view.
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null list; otherwise indexes directly, so an out-of-range index still
        // throws.
        return rooms == null ? null : rooms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RoomViewHolder mViewHolder;
        if(view == null){    //缓存convertView
            view = View.inflate(context, R.layout.air_condition_gridview_item, null);
            mViewHolder = new RoomViewHolder(view);
            view.setTag(mViewHolder);  //设置绑定，利用tag
        }else {
            mViewHolder = (RoomViewHolder)view.getTag();
        }
        AirConditionBean.DataBean.HouseBean.RoomInfo room = rooms.get(i);
        mViewHolder.typeText.setText(room.getType());
        // Example: getNum 3 shows "3人".
        mViewHolder.numText.setText(room.getNum() + "人");
        // Only a value of exactly 1 counts as uploaded. Any other value, including 0, shows the
        // un_upload text in light gray.
        if (room.getIs_upload() == 1){
            mViewHolder.stateText.setText(R.string.uploaded);
            mViewHolder.stateText.setTextColor(context.getResources().getColor(R.color.orange_text));
        }else {
            mViewHolder.stateText.setText(R.string.un_upload);
            mViewHolder.stateText.setTextColor(context.getResources().getColor(R.color.light_gray_text));
        }
        //加载居住人数
        mViewHolder.iconContainer.removeAllViews();
        // The container was emptied just above because a recycled cell still holds its previous
        // room's icons, which would otherwise pile up. Example: getNum 3 inflates three icons, and
        // 0 or less adds none.
        for(int j = 0;j < room.getNum();j++) {
            ImageView iconI = (ImageView) View.inflate(context, R.layout.icon_person, null);
            mViewHolder.iconContainer.addView(iconI);
        }
        return view;
    }

    /**
     * Caches the type, count and state texts and the icon container of one cell.
     */
    class RoomViewHolder{
        private TextView typeText;
        private LinearLayout iconContainer;
        private TextView numText;
        private TextView stateText;

        public RoomViewHolder(View view) {
            typeText = (TextView) view.findViewById(R.id.room_type);
            iconContainer = (LinearLayout) view.findViewById(R.id.icon_content);
            numText = (TextView) view.findViewById(R.id.live_in_num);
            stateText = (TextView) view.findViewById(R.id.state);
        }
    }
}
