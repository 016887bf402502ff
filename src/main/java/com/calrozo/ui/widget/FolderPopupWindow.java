/*
 * Shows a popup list of image folders, each row with its first image, name, image count and a
 * check icon. The constructor sets up dismissal on outside touches and then builds the list
 * through initViews. The adapter reads the folders field, and the click handler reports the chosen
 * folder to the listener. Selection state lives in two fields: getView reads selectedIndex to draw
 * the check icon on each bind, and the click handler uses selectedView to clear the previous row's
 * icon at once.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.ImageFolder;
import com.calrozo.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FolderPopupWindow extends PopupWindow {
    private View anchorView;
    private List<ImageFolder> folders;
    private Context context;
    private FolderSelectListener listener;
    private Map<Integer, View> viewCache = new HashMap<>();
    private ListView listView;
    /**
     * Position that getView draws with the selected icon; as an int field it starts at 0, so the
     * first folder shows as checked before any click.
     */
    private int selectedIndex;
    /**
     * Row view clicked last, kept so the next click can switch its icon back to unselected without
     * rebinding the list; null until the first click.
     */
    private View selectedView;

    public FolderPopupWindow(View anchor, int width, int height, List<ImageFolder> folderList) {
        super(anchor, width, height);
        // An empty drawable is set as the background; on older platform versions PopupWindow only
        // receives outside touches and the back key when it has a background.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the window close it and are consumed; any other event returns
                // false, so it is dispatched normally to the list.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        if (folderList != null) {
            folders = folderList;
        }
        anchorView = anchor;
        // The adapter's inflater and the count string both use this context, so it must be set
        // before initViews runs.
        context = anchor.getContext();
        initViews();
    }

    private void initViews() {
        // The list is looked up inside the anchor view passed to the constructor.
        listView = (ListView) anchorView.findViewById(R.id.list_view);
        FolderListAdapter adapter = new FolderListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener hears about the folder before the icons change; for example,
                // clicking position 2 after an earlier click on position 0 marks row 2, clears row
                // 0's icon and stores 2 in selectedIndex.
                if (listener != null) {
                    listener.onFolderSelected(folders.get(position));
                }
                ((ImageView) view.findViewById(R.id.picState)).setImageResource(R.mipmap.pic_selected);
                if (selectedView != null && selectedView != view) {
                    ((ImageView) selectedView.findViewById(R.id.picState)).setImageResource(R.mipmap.pic_unselected);
                }
                selectedIndex = position;
                selectedView = view;
            }
        });
    }

    public void setOnFolderSelectListener(FolderSelectListener listener) {
        this.listener = listener;
    }

    private class FolderListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FolderListAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.folder_list_item, null);
                holder = new ViewHolder();
                // xUtils fills the holder's @ViewInject fields from the new row, and the tag lets
                // recycled rows skip inflation and view lookup.
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageFolder folder = folders.get(position);
            ImageLoader.getInstance(3, ImageLoader.QueueType.LIFO)
                    .displayImage(folder.getFirstImagePath(), holder.imageView);
            holder.nameView.setText(folder.getName());
            holder.countView.setText(String.format(context.getString(R.string.pic_count), folder.getCount()));
            // Rows are recycled, so the check icon is reset on every bind. Only the clicked
            // position, initially 0, is drawn as selected.
            if (position == selectedIndex) {
                holder.stateView.setImageResource(R.mipmap.pic_selected);
            } else {
                holder.stateView.setImageResource(R.mipmap.pic_unselected);
            }
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.folderImage) ImageView imageView;
            @ViewInject(R.id.folderName) TextView nameView;
            @ViewInject(R.id.folderImageNum) TextView countView;
            @ViewInject(R.id.picState) ImageView stateView;
        }
    }

    public interface FolderSelectListener {
        void onFolderSelected(ImageFolder folder);
    }
}
