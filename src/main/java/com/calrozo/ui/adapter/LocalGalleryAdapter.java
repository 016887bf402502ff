/*
 * Backs a grid of photos from one local folder and lets the user pick up to
 * LocalGalleryActivity.maxSelectCount of them. Items are file names, and each cell's full path is
 * the folder plus the name. The selected list holds full paths and is the caller's own list, so
 * changes made in the grid show up there directly. Taps update that list and the cell's views at
 * once, and notify an optional OnGallerySelectListener.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.ui.LocalGalleryActivity;
import com.calrozo.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LocalGalleryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    
    private List<String> items = new ArrayList<>();
    /**
     * Public and shared with the caller. It holds full paths and is checked with contains and
     * remove, so equal path strings count as the same photo.
     */
    public ArrayList<String> selected ;

    private String folder;
    private OnGallerySelectListener listener;

    /**
     * Example: names [a, b, c] are stored as [c, b, a]. The given list is read here but not kept.
     */
    public LocalGalleryAdapter(Context context, List<String> items, String folder, ArrayList<String> selected) {
        this.context = context;
        // Items are kept in reverse order
        for (int i = items.size() - 1; i >= 0; i --)
            this.items.add(items.get(i));
        this.folder = folder;
        this.selected = selected;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the shared list and redraws every cell. The listener is not told about each removed
     * path.
     */
    public void clearSelection(){
        selected.clear();
        notifyDataSetChanged();
    }

    public void setOnSelectListener(OnGallerySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class GalleryGridHolder {
        @ViewInject(R.id.imageView)
        ImageView image;
        @ViewInject(R.id.selectImageButton)
        ImageButton selectButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryGridHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_pic_grid_item, null);
            holder = new GalleryGridHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GalleryGridHolder) convertView.getTag();
        }
        final ImageView image = holder.image;
        final ImageButton selectButton = holder.selectButton;
        // Full path: folder "photos" and name "a.jpg" give "photos/a.jpg". This string is the key
        // used in selected.
        final String path = folder + "/" + items.get(position);

        // The placeholder and the unselected look are set first because convertView may be a
        // recycled cell from another photo. The selected look is applied again at the end.
        image.setImageResource(R.mipmap.pictures_no);
        selectButton.setImageResource(R.mipmap.pic_unselected);

        ImageLoader imageLoader = ImageLoader.getInstance(3, ImageLoader.QueueType.LIFO);
        imageLoader.displayImage(path, image);

        image.setColorFilter(null);

        image.setClickable(true);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the limit is reached, only paths already selected respond to a tap, which
                // deselects them. Any other tap shows a toast and keeps the cell unselected.
                if (selected.size() == LocalGalleryActivity.maxSelectCount &&
                        !selected.contains(path)) {
                    Toast.makeText(context,
                            "最多选择" + LocalGalleryActivity.maxSelectCount + "张照片", Toast.LENGTH_SHORT).show();
                    selectButton.setImageResource(R.mipmap.pic_unselected);
                    image.setColorFilter(null);
                } else {
                    // Below the limit a tap toggles the path: it is removed if selected or added
                    // if not, and the button, the tint and the listener are updated to match.
                    if (selected.contains(path)) {
                        selected.remove(path);
                        selectButton.setImageResource(R.mipmap.pic_unselected);
                        image.setColorFilter(null);
                        if (listener != null)
                            listener.onDeselected(path);
                    } else {
                        selected.add(path);
                        selectButton.setImageResource(R.mipmap.pic_selected);
                        image.setColorFilter(context.getResources().getColor(R.color.filter_color));
                        if (listener != null)
                            listener.onSelected(path);
                    }
                }
            }
        });

        // Applies the selected look again, after the reset above, for paths already in the list.
        if (selected.contains(path)) {
            selectButton.setImageResource(R.mipmap.pic_selected);
            image.setColorFilter(context.getResources().getColor(R.color.filter_color));
            image.setClickable(true);
        }

        return convertView;
    }

    public interface OnGallerySelectListener {
        void onSelected(String path);

        void onDeselected(String path);
    }
}
