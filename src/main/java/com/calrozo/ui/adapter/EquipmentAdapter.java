/*
 * Flattens a two-level price list into an expandable list. Every entry of every top-level group
 * becomes one expandable row, and that entry's equipment list gives the row's children. A flat row
 * position is mapped back by getGroupIndex, which finds the top-level group, and by getChildIndex,
 * which subtracts the sizes of the groups before it; each getter repeats this mapping. The row
 * that starts a top-level group also shows that group's name as a heading above the entry's own
 * name.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.ItemPriceBean;

import java.util.List;

/**
 * 服务价格中家电设备的适配器
 */
public class EquipmentAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Top-level groups; the list must hold at least one, since getGroupIndex reads the first group
     * unconditionally.
     */
    private List<ItemPriceBean.DataBean.ListBeanX> groups;

    public EquipmentAdapter(Context context, List<ItemPriceBean.DataBean.ListBeanX> groups) {
        this.context = context;
        this.groups = groups;
    }

    private int getTotalItemCount(){
        // Adds up the entries over all top-level groups; this total is the number of rows the
        // expandable list shows.
        int sum = 0;
        for (int i = 0;i<groups.size();i++){
            sum += groups.get(i).getList().size();
        }
        return sum;
    }

    /*
    * 返回二级列表中的二级条目所在父条目中的索引
    * */
    private int getChildIndex(int groupPosition){
        int index;
        // Example with group sizes [3,2,4]: position 4 is in group 1, whose predecessors hold 3
        // entries, so the index is 4-3=1, the second entry of that group.
        int sum = 0;
        int groupIndex = getGroupIndex(groupPosition);
        for (int i = 0;i<groupIndex;i++){
            sum +=groups.get(i).getList().size();
        }
        index = groupPosition-sum;
        return index;
    }

    /*
    * 返回一条展开的二级列表中的父列表在顶级列表中的索引
    * */
    private int getGroupIndex(int groupPosition){
        int index;
        // Positions below the first group's size belong to group 0.
        if(groupPosition<groups.get(0).getList().size()){
            index = 0;
        }else {
            // With sizes [3,2,4] there are 9 rows and the last group starts at 9-4=5. Positions
            // below 5 are located by scanning running sums, while positions 5 to 8 go straight to
            // the last group.
            if(groupPosition>=getGroupCount()||groupPosition<getGroupCount()-groups.get(groups.size()-1).getList().size()){
                int sum = 0;
                for (int i = 0;i<groups.size();i++){
                    sum += groups.get(i).getList().size();
                    // The running sum is the start of group i+1. For position 4 after i=0, sum is
                    // 3, and 3 <= 4 < 3+2, so the result is group 1.
                    if(groupPosition>=sum&&groupPosition<sum+groups.get(i+1).getList().size()){
                        index = i + 1;
                        return  index;
                    }
                }
                // Falls back to group 0 when no range matched.
                index = 0;

            }else {
                index = groups.size()-1;
            }
        }
        return index;
    }

    @Override public Object getChild(int groupPosition, int childPosition) {
        int groupIndex = getGroupIndex(groupPosition);
        // childPosition indexes the equipment list of the entry resolved from the flat position.
        return groups.get(groupIndex).getList().get(getChildIndex(groupPosition)).getEquipments().get(childPosition);
    }

    @Override public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override public View getChildView(int groupPosition, int childPosition,
        boolean isLastChild, View convertView, ViewGroup parent) {
        EquipmentChildHolder holder;
        if (convertView == null) {
            convertView
                = LayoutInflater.from(context).inflate(R.layout.equipment_child_item, parent, false);
            holder = new EquipmentChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EquipmentChildHolder) convertView.getTag();
        }
        // The mapping is redone on every bind because reused rows move between positions.
        int groupIndex = getGroupIndex(groupPosition);
        int childIndex = getChildIndex(groupPosition);
        ItemPriceBean.DataBean.ListBeanX.ListBean.EquipmentsBean equipmentsBean = groups.get(groupIndex).getList().get(childIndex).getEquipments().get(childPosition);
        holder.factory.setText(equipmentsBean.getFactory());
        holder.type.setText(equipmentsBean.getType());
        // Purchase price and compensation are shown as the strings the bean holds, with no cents
        // conversion here.
        holder.purchasePrice.setText(equipmentsBean.getPurchase_price());
        holder.compensate.setText(equipmentsBean.getCompensate());
        return convertView;
    }

    @Override public int getChildrenCount(int groupPosition) {
        int groupIndex = getGroupIndex(groupPosition);
        int childIndex = getChildIndex(groupPosition);
        return groups.get(groupIndex).getList().get(childIndex).getEquipments().size();
    }

    @Override public Object getGroup(int groupPosition) {
        int groupIndex = getGroupIndex(groupPosition);
        return groups.get(groupIndex).getList().get(getChildIndex(groupPosition));
    }

    @Override public int getGroupCount() {
        return getTotalItemCount();
    }

    @Override public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
        ViewGroup parent) {
        EquipmentGroupHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.equipment_group_item, null);
            holder = new EquipmentGroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EquipmentGroupHolder) convertView.getTag();
        }
        int groupIndex = getGroupIndex(groupPosition);
        // In group 0 the flat position is already the entry index, and the heading is set visible
        // on each of its rows.
        if(groupIndex==0){
            List<ItemPriceBean.DataBean.ListBeanX.ListBean> list = groups.get(0).getList();
            holder.grandTitle.setVisibility(View.VISIBLE);
            holder.grandTitle.setText(groups.get(groupIndex).getName());
            holder.grandTitleEn.setText(groups.get(groupIndex).getNameEn());

            holder.parentTitle.setText(list.get(groupPosition).getName());
            holder.parentTitleEn.setText(list.get(groupPosition).getName_en());

        }else {

            List<ItemPriceBean.DataBean.ListBeanX.ListBean> list = groups.get(groupIndex).getList();
            // sum becomes the flat position of this group's first entry. Example: with sizes
            // [3,2,4] and group 2, sum is 5.
            int sum = 0;
            for (int i = 0;i<groupIndex;i++){
                sum += groups.get(i).getList().size();
            }
            // Only the row at the group's start shows the heading; the others hide it, so a reused
            // row does not keep an old heading.
            if(sum==groupPosition){
                holder.grandTitle.setVisibility(View.VISIBLE);
                holder.grandTitle.setText(groups.get(groupIndex).getName());
                holder.grandTitleEn.setText(groups.get(groupIndex).getNameEn());
            }else {
                holder.grandTitle.setVisibility(View.GONE);
            }
            // groupPosition-sum is the same entry index getChildIndex computes.
            holder.parentTitle.setText(list.get(groupPosition-sum).getName());
            holder.parentTitleEn.setText(list.get(groupPosition-sum).getName_en());
        }
        // The arrow is set on every bind to match the current expansion state of a possibly reused
        // row.
        if (isExpanded) {
            holder.arrow.setBackgroundResource(R.mipmap.down);
        } else {
            holder.arrow.setBackgroundResource(R.mipmap.right);
        }
        return convertView;
    }

    @Override public boolean hasStableIds() {
        return true;
    }

    @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Equipment rows are for display only and do not take selection.
        return false;
    }

    class EquipmentGroupHolder {
        private TextView grandTitle;
        private TextView parentTitle;
        private TextView parentTitleEn;
        private TextView grandTitleEn;
        private ImageView arrow;

        public EquipmentGroupHolder(View view) {
            grandTitle = (TextView) view.findViewById(R.id.grandParent_title);
            parentTitle = (TextView) view.findViewById(R.id.parent_title);
            parentTitleEn = (TextView) view.findViewById(R.id.parent_title_en);
            arrow = (ImageView) view.findViewById(R.id.arrow);
            grandTitleEn = (TextView) view.findViewById(R.id.grandParent_title_en);
        }
    }

    class EquipmentChildHolder {
        private TextView factory;
        private TextView type;
        private TextView purchasePrice;
        private TextView compensate;

        public EquipmentChildHolder(View view) {
            factory = (TextView) view.findViewById(R.id.equipment);
            type = (TextView) view.findViewById(R.id.detail);
            purchasePrice = (TextView) view.findViewById(R.id.purchase_price);
            compensate = (TextView) view.findViewById(R.id.compensation_price);
        }
    }
}
