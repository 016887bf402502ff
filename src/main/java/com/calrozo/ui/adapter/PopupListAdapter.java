/*
 * Backs a popup list with a list of strings, one text row per item. Recycled row views are reused
 * through a PopupViewHolder stored in the view's tag.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrozo.R;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {

    private List<String> items;
    private Context context;

    public PopupListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PopupViewHolder viewHolder;
        // On a row's first use it is inflated and its holder is stored as the tag. Later calls
        // with a recycled view take the holder back and skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_popwindow, viewGroup, false);
            viewHolder = new PopupViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PopupViewHolder) view.getTag();
        }
        viewHolder.textView.setText(items.get(i));
        return view;
    }

    public class PopupViewHolder {
        private TextView textView;

        public PopupViewHolder(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.item_text);
        }
    }
}
