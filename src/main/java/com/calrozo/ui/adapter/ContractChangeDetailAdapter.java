/*
 * Drives a two-level expandable list of contract change entries. Each group is one item of the
 * supplied list and shows its name and amount. Its children are that item's nested entries, each
 * with a name, a description and an amount. At both levels, amounts stored in cents are turned
 * into yuan strings by formatCents, and child descriptions are broken into lines by
 * formatDescription. Row views are reused through holder objects kept in each view's tag.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.ContractChangeDetailBean;

import java.util.List;

/*
* 合同变更明细二级列表
* */
public class ContractChangeDetailAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference; group positions index straight into this list and child positions into
     * each group's nested list.
     */
    private List<ContractChangeDetailBean.DataBean.ListBean> contracts;
    private LayoutInflater inflater;

    public ContractChangeDetailAdapter(Context context, List<ContractChangeDetailBean.DataBean.ListBean> contracts) {
        this.context = context;
        this.contracts = contracts;
        this.inflater = LayoutInflater.from(context);
        // Calling size here means a null list fails at construction rather than on the first bind.
        Log.d("++++","dataBean = "+contracts.size());
    }

    //格式化描述文字，即在每一项描述内容后换行
    public String formatDescription(String content){
        String description;
        // Splitting on ';' drops trailing empty pieces, so "a;b;" and "a;b" both give ["a","b"].
        // Both then become "a;\nb;": every piece gets its semicolon back, with a line break
        // between pieces but none after the last.
        String[] split = content.split(";");
        // The array is empty only when the text is made of nothing but semicolons, and then null
        // is returned. An empty string still yields one empty piece, and a null content throws at
        // the split.
        if(split.length==0){
           return null;
        }else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                if(i==split.length-1){
                    sb.append(split[i]+";");
                }else {
                    sb.append(split[i]+";\n");
                }
            }
            description = sb.toString();
        }
        return description;
    }

    //将以分为单位的金额格式化为元，保留两位小数
    private String formatCents(long cents) {
        // The sign is handled apart so the remainder is never negative. For -12345 this gives "-",
        // 123 and 45, so "-123.45"; 5 gives "0.05", because remainders below 10 get a leading
        // zero.
        String sign = cents < 0 ? "-" : "";
        long abs = Math.abs(cents);
        long rest = abs % 100;
        return sign + abs / 100 + "." + (rest < 10 ? "0" : "") + rest;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child lookups go through the group at groupPosition to its nested list, so both
        // positions must stay within the counts from getGroupCount and getChildrenCount.
        return contracts.get(groupPosition).getLists().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
        ViewGroup parent) {
        ChildViewHolder hold = null;
        // A view is inflated only when none is offered for reuse; its holder is stored in the tag
        // so reused rows skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.changed_contract_detail_child_item, null);
            hold = new ChildViewHolder(convertView);
            convertView.setTag(hold);
        } else {
            hold = (ChildViewHolder) convertView.getTag();
        }

        ContractChangeDetailBean.DataBean.ListBean.ListsBean listsBean = contracts.get(groupPosition).getLists().get(childPosition);
        hold.title.setText(listsBean.getName());
        // The entry's description must be non-null, since formatDescription splits it directly.
        String describe = formatDescription(listsBean.getDesc());
        hold.describe.setText(describe);
        // The child amount is also stored in cents and is shown in yuan, like the group fee.
        hold.detailNum.setText(formatCents(listsBean.getNum()));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return contracts.get(groupPosition).getLists().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contracts.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return contracts.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder hold = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.changed_contract_group_itemt, null);
            hold = new GroupViewHolder(convertView);
            convertView.setTag(hold);
        } else {
            hold = (GroupViewHolder) convertView.getTag();
        }
        ContractChangeDetailBean.DataBean.ListBean listBean = contracts.get(groupPosition);
        hold.title.setText(listBean.getName());
        hold.fee.setText(formatCents(listBean.getNum()));
        // The arrow is set on every bind because a reused row may still show the other expansion
        // state.
        if (isExpanded) {
            hold.arrow.setImageResource(R.mipmap.arrow_down);
        } else {
            hold.arrow.setImageResource(R.mipmap.right);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        TextView title;
        TextView fee;
        ImageView arrow;

        public GroupViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.groupTitle);
            this.fee = (TextView) view.findViewById(R.id.fee);
            this.arrow = (ImageView) view.findViewById(R.id.groupRightImage);
        }
    }

    class ChildViewHolder {
        TextView title;
        TextView describe;
        TextView detailNum;

        public ChildViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.childTitle);
            this.detailNum = (TextView) view.findViewById(R.id.detail_num);
            this.describe = (TextView) view.findViewById(R.id.describe);
        }
    }
}
