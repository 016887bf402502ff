/*
 * Drives an expandable list of works grouped by industry, with a check box on each child.
 * getChildView derives each box's state from the selectedGroup and selectedChild indices, so
 * scrolling and rebinding redraw the selection. A click on a box first unchecks the previously
 * clicked row through selectedView and then updates the indices. Click handling runs only after an
 * OnWorkItemCheckListener has been set.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.KVEntry;
import com.calrozo.bean.Work;

import java.util.List;

/**
 * Works grouped by industry; each child shows a KVEntry value. The last clicked row is tracked by
 * its view and by its position.
 */
public class WorkListAdapter extends BaseExpandableListAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<Work> works;
    private OnWorkItemCheckListener clickListener;
    private View selectedView;
    /**
     * -1 in both fields means no child is selected; a click that leaves the box unchecked resets
     * both to -1.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public WorkListAdapter(Context context, List<Work> works){
        this.context = context;
        this.works = works;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemCheckListener(OnWorkItemCheckListener listener){
        this.clickListener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Work work = works.get(groupPosition);
        // Children are the work's KVEntry list, and the row shows only each entry's value.
        return work.getItemEntryList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        WorkChildHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.work_list_child_layout, null);
            holder = new WorkChildHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.childTitle);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.rightCheckBox);
            convertView.setTag(holder);
        }
        else{
            holder = (WorkChildHolder) convertView.getTag();
        }
        Work work = works.get(groupPosition);
        KVEntry entry = work.getItemEntryList().get(childPosition);
        holder.titleView.setText(entry.getValue());
        // The box is checked only for the stored pair; setChecked does not fire the
        // OnClickListener set below, so binding reports nothing.
        holder.checkBox.setChecked(groupPosition == selectedGroup && childPosition == selectedChild);
        final View rowView = convertView;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click still toggles the box, but no other row is unchecked
                // and the indices stay as they were.
                if(clickListener != null){
                    // The listener receives the group and child positions on every click, whether
                    // the box ends up checked or unchecked, and before the indices change.
                    clickListener.onItemChecked(groupPosition, childPosition);
                    // Skips the clicked row itself so that a second tap on it is not undone.
                    if(selectedView != null && selectedView != rowView){
                        CheckBox checkBox = (CheckBox) selectedView.findViewById(R.id.rightCheckBox);
                        checkBox.setChecked(false);
                    }
                    // Stores the row view itself; the clicked entry is also kept as the
                    // group and child indices passed to the listener.
                    selectedView = rowView;
                    boolean checked = ((CheckBox) v).isChecked();
                    // Checking group 1, child 2 stores 1 and 2; tapping the same box again
                    // unchecks it and stores -1 and -1.
                    selectedGroup = checked ? groupPosition : -1;
                    selectedChild = checked ? childPosition : -1;
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Work work = works.get(groupPosition);
        return work.getItemEntryList().size();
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
        WorkGroupHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.work_list_group_layout, null);
            holder = new WorkGroupHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.groupTitle);
            holder.iconView = (ImageView)convertView.findViewById(R.id.groupRightImage);
            convertView.setTag(holder);
        }
        else{
            holder = (WorkGroupHolder) convertView.getTag();
        }
        Work work = works.get(groupPosition);
        holder.titleView.setText(work.getIndustry());
        if(isExpanded){
            holder.iconView.setImageResource(R.mipmap.arrow_down);
        }else{
            holder.iconView.setImageResource(R.mipmap.right);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class WorkChildHolder{
        TextView titleView;
        CheckBox checkBox;
    }

    static class WorkGroupHolder{
        TextView titleView;
        ImageView iconView;
    }

    public interface OnWorkItemCheckListener{

        /**
         * group and position are the clicked child's indices.
         */
        public void onItemChecked(int group, int position);
    }
}
