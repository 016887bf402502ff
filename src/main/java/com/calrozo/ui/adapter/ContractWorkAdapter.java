/*
 * Backs an expandable list of contract works grouped by industry, where each child row has a check
 * box and one child at a time is meant to be chosen. Selection lives in two places. The chose flag
 * on each child bean is read by getChildView when it binds a row. The selectedCheckBox,
 * selectedName and selectedId fields are updated by the check listener before it reports a name
 * and id to the ContractSelectListener. The ExpandableListView passed in lets onGroupExpanded
 * collapse the other groups. setSelectListener must be called before the first check change,
 * because the listener is invoked without a null check.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.CompleteContractBean;

import java.util.List;

public class ContractWorkAdapter extends BaseExpandableListAdapter{

    private LayoutInflater inflater;
    private Context context;
    private List<CompleteContractBean.DataBean.WorksBean> works;
    private String selectedName;
    private String selectedId;
    private ExpandableListView listView;
    /**
     * The last check box that fired a change; it is unchecked before a newer box takes its place,
     * so only one box shows as checked on screen.
     */
    private CompoundButton selectedCheckBox;
    private ContractSelectListener selectListener;

    public ContractWorkAdapter(Context context, List<CompleteContractBean.DataBean.WorksBean> works, ExpandableListView listView){
        this.context = context;
        this.works = works;
        inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    /**
     * Sets chose to false on every child except the one at (parentPosition, childPosition),
     * walking all groups, so the bean flags agree with the single on-screen selection; the kept
     * child's flag is left as it is.
     */
    private void clearOtherChoices(int parentPosition,int childPosition){
        for (int i=0;i<getGroupCount();i++){
            for (int j=0;j<getChildrenCount(i);j++){
                if (!(i==parentPosition&&j==childPosition)){
                    CompleteContractBean.DataBean.WorksBean.ValueBean.ListBean childObj = (CompleteContractBean.DataBean.WorksBean.ValueBean.ListBean) getChild(i, j);
                    childObj.setChose(false);
                }
            }
        }
    }

    public void setSelectListener(ContractSelectListener listener){
        this.selectListener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CompleteContractBean.DataBean.WorksBean group = works.get(groupPosition);
        // Children come from the group's value list; callers cast the result to ListBean, as
        // clearOtherChoices does.
        return group.getValue().getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ContractChildHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.work_list_child_layout, null);
            holder = new ContractChildHolder();
            holder.content = (RelativeLayout)convertView.findViewById(R.id.item_content);
            holder.title = (TextView)convertView.findViewById(R.id.childTitle);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.rightCheckBox);
            convertView.setTag(holder);
        }
        else{
            holder = (ContractChildHolder)convertView.getTag();
        }
        final CompleteContractBean.DataBean.WorksBean group = works.get(groupPosition);
        holder.title.setText(group.getValue().getList().get(childPosition).getName());
        // Detaches the listener from a recycled box first, so setting the bound child's state does
        // not fire the previous row's listener with a different position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(group.getValue().getList().get(childPosition).isChose());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the previous box fires that box's own listener with isChecked false,
                // which clears its child's flag and reports a null name before this call
                // continues, so the select listener can receive two calls for one tap.
                if(selectedCheckBox != null){
                    selectedCheckBox.setChecked(false);
                }
                selectedCheckBox = buttonView;
                buttonView.setChecked(isChecked);
                // This child's flag follows isChecked and is set before the others are cleared.
                // After clearOtherChoices, no other child has chose set to true.
                group.getValue().getList().get(childPosition).setChose( isChecked);
                clearOtherChoices(groupPosition, childPosition);
                // Checking stores the child's name and id; unchecking clears only the name.
                if(isChecked){
                    selectedName = group.getValue().getList().get(childPosition).getName();
                    selectedId = group.getValue().getList().get(childPosition).getId();
                }else{
                    selectedName = null;
                }
                selectListener.onSelected(selectedName, selectedId);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CompleteContractBean.DataBean.WorksBean group = works.get(groupPosition);
        return group.getValue().getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return works.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return works.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ContractGroupHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.work_list_group_layout, null);
            holder = new ContractGroupHolder();
            holder.title = (TextView)convertView.findViewById(R.id.groupTitle);
            holder.icon = (ImageView)convertView.findViewById(R.id.groupRightImage);
            convertView.setTag(holder);
        }
        else{
            holder = (ContractGroupHolder)convertView.getTag();
        }
        CompleteContractBean.DataBean.WorksBean work = works.get(groupPosition);
        // The group title is the industry read from the work's value.
        holder.title.setText(work.getValue().getIndustry());
        if(isExpanded){
            holder.icon.setImageResource(R.mipmap.arrow_down);
        }else{
            holder.icon.setImageResource(R.mipmap.right);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift whenever works changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Collapses every other group so at most one stays open; the selected name is reset
        // whenever at least one other group exists, so with a single group nothing is reset.
        for(int i=0; i<works.size(); i++){
            if(i != groupPosition){
                listView.collapseGroup(i);
                selectedName = null;
            }
        }
    }


    static class ContractChildHolder{
        RelativeLayout content;
        TextView title;
        CheckBox checkBox;
    }


    static class ContractGroupHolder{
        TextView title;
        ImageView icon;
    }

    /**
     * Called after each check change with the child's name and id; the name is null when the
     * change was an uncheck.
     */
    public interface ContractSelectListener{
        public void onSelected(String name, String id);
    }
}
