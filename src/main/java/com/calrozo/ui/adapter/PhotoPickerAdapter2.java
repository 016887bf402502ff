/*
 * Shows picked photos, given as strings passed to Glide, in a RecyclerView; each row has a
 * zoomable PhotoView and a delete button. Both taps go to the listener given at construction: a
 * photo tap passes the view and its position, and a delete passes the photo string. createHolder
 * and bindHolder are public, and the overridden RecyclerView callbacks only delegate to them.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bm.library.PhotoView;
import com.calrozo.R;

import java.util.List;

/**
 * 照片展示适配器
* */

public class PhotoPickerAdapter2 extends RecyclerView.Adapter {

    private Context context;
    private List<String> photos;
    /**
     * Must be non-null; both click handlers call it without a check.
     */
    private OnPhotoActionListener listener;
    private LayoutInflater inflater;

    public PhotoPickerAdapter2(Context context, List<String> photos,
        OnPhotoActionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.photos = photos;
        this.context = context;
        this.listener = listener;
    }

    @Override public int getItemCount() {
        // A null list yields zero rows.
        return photos == null ? 0 : photos.size();
    }

    public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.add_photo_item, parent, false);
        return new PhotoViewHolder(v);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PhotoViewHolder) holder, position);
    }

    public void bindHolder(PhotoViewHolder holder, final int position) {
        // The string is captured at bind, so delete reports the photo itself, while a photo tap
        // reports the position captured at the same bind.
        final String photo = photos.get(position);
        Glide.with(context).load(photos.get(position)).into(holder.photo);
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // v is the PhotoView the listener was set on, which is why the cast to PhotoView
                // holds.
                listener.onItemClick((PhotoView) v, position);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onPhotoDelete(photo);
            }
        });
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        PhotoView photo;
        ImageView deleteButton;

        public PhotoViewHolder(View v) {
            super(v);
            this.photo = (PhotoView) v.findViewById(R.id.pickedPic);
            this.deleteButton = (ImageView) v.findViewById(R.id.delete);
        }
    }
    public interface OnPhotoActionListener {
        void onPhotoDelete(String path);
        void onItemClick(PhotoView photoView, int position);
    }
}
