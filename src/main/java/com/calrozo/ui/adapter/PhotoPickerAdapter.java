/*
 * Shows a list of photo paths in a RecyclerView, each loaded by Glide into a PhotoView. Tapping a
 * photo hands that PhotoView and its position to the listener given at construction.
 * onCreateViewHolder delegates to createPhotoViewHolder and onBindViewHolder to bindPhoto, and
 * both of those are public.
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

public class PhotoPickerAdapter extends RecyclerView.Adapter {
    private List<String> photoPaths;
    private LayoutInflater inflater;
    private PhotoClickListener listener;
    private Context context;

    public PhotoPickerAdapter(Context context, List<String> photoPaths, PhotoClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.photoPaths = photoPaths;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return photoPaths == null ? 0 : photoPaths.size();
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.add_big_photo_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns PhotoViewHolder instances.
        PhotoViewHolder pHolder = (PhotoViewHolder) holder;
        bindPhoto(pHolder, position);
    }

    public void bindPhoto(PhotoViewHolder holder, final int position) {
        final String photoPath = photoPaths.get(position);
        // pictures_no is shown while the image loads.
        Glide.with(context).load(photoPaths.get(position)).placeholder(R.mipmap.pictures_no).into(holder.photoView);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to PhotoView holds because the listener sits on holder.photoView. The
                // listener is called without a null check, so it must be non-null.
                listener.onItemClick((PhotoView) v, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    public interface PhotoClickListener {
        void onItemClick(PhotoView view, int position);
    }

    /**
     * Holds the photo view and a delete image view from add_big_photo_item.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        PhotoView photoView;
        ImageView deleteButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (PhotoView) itemView.findViewById(R.id.pickedPic);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete);
        }
    }
}
