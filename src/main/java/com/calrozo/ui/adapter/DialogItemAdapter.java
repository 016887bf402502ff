/*
 * Backs a single-choice list of strings in a dialog, where each row shows a string and a checkbox.
 * Only the row at selectedPosition is checked. Tapping a row just reports its position to the
 * registered listener; the adapter does not change its own selection. The caller passes the choice
 * back through setSelectedPosition for the check to move.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;

import java.util.List;

public class DialogItemAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * A negative value means no row is checked.
     */
    private int selectedPosition;
    private OnItemSelectedListener listener;

    public DialogItemAdapter(Context context, List<String> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int position){
        super.notifyDataSetChanged();
        // Only stores the index; rows show it when they are next bound by getView.
        selectedPosition = position;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        this.listener = listener;
    }

    @Override public int getCount() {
        // A null list yields zero rows, so no row is requested from getView.
        return items == null ? 0 : items.size();
    }

    @Override public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        DialogItemHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.dialog_item,null);
            holder = new DialogItemHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (DialogItemHolder) convertView.getTag();
        }
        // Both branches set the checkbox because a reused row may still carry the check of another
        // position.
        if(selectedPosition >= 0 && position == selectedPosition){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }
        holder.textView.setText(items.get(position));
        // A new click listener is attached on every bind so a reused row reports its current
        // position, not the one it was first built for.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(listener != null) listener.onItemSelected(position);
            }
        });
        return convertView;
    }

    public interface OnItemSelectedListener{
        void onItemSelected(int position);
    }

    public class DialogItemHolder{
        private CheckBox checkBox;
        private TextView textView;
        private LinearLayout content;

        public DialogItemHolder(View root){
            checkBox = (CheckBox) root.findViewById(R.id.checkbox);
            textView = (TextView) root.findViewById(R.id.item);
            content = (LinearLayout) root.findViewById(R.id.item_content);
        }
    }
}
