/*
 * Feeds a RecyclerView with one card per estate plus a single footer row after the last estate.
 * Each card shows a name, a rentable-count line and an image loaded through xUtils, and reports
 * taps through OnEstateClickListener. The footer holds a load-more button that opens a web page at
 * the address given by setMoreUrl. getItemViewType, onCreateViewHolder and onBindViewHolder all
 * tell the footer from cards by the same position test.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Estate;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.widget.MyButton;
import com.calrozo.util.CommonUtil;
import com.calrozo.util.DensityUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class EstateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compile-time constants, so they can serve as the switch labels in onCreateViewHolder.
     */
    private final int itemType = 1;
    private final int footerType = 2;
    private Context context;
    private List<Estate> estates;
    private LayoutInflater inflater;
    private ImageOptions imageOptions;
    private OnEstateClickListener listener;
    private String url;

    public EstateAdapter(Context context, List<Estate> estates) {
        this.context = context;
        this.estates = estates;
        this.inflater = LayoutInflater.from(context);
        // Images are cropped to the full screen width and half that height, e.g. 1080 by 540,
        // center-cropped and faded in.
        int screenWidth = DensityUtils.getScreenWidth(context);
        imageOptions = new ImageOptions.Builder().setCrop(true).setSize(screenWidth, screenWidth / 2)
                .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setFadeIn(true).build();
    }

    @Override public int getItemCount() {
        // One extra row for the footer, so even an empty list has one row.
        return estates.size() + 1;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // The footer sits at index estates.size(); this matches getItemViewType, so the holder
         // here is the footer holder made for that type.
         if(position ==estates.size()){
             FooterViewHolder footer = (FooterViewHolder) holder;
             // The button is made visible only once estates exist; nothing here hides it again.
             if(estates.size() > 0){
                 footer.loadMoreButton.setVisibility(View.VISIBLE);
             }
             // The label is formatted with the current number of estates.
             footer.loadMoreButton.setText(String.format(context.getString(R.string.load_more),estates.size()));
             footer.loadMoreButton.setCallback(new MyButton.MyButtonCallback() {
                 @Override public void onAction() {
                     // Tapping does nothing until setMoreUrl has supplied a non-empty address.
                     if(!TextUtils.isEmpty(url)){
                         Intent intent = new Intent(context,CommonWebActivity.class);
                         // The title goes into the intent as a resource id int, not as text.
                         intent.putExtra("title", R.string.our_estate);
                         intent.putExtra("url",url);
                         context.startActivity(intent);
                     }
                 }
             });
         }else {
             EstateViewHolder holder0 = (EstateViewHolder) holder;
             final Estate estate = estates.get(position);
             holder0.name.setText(estate.getC_name());
             // Type 1 passes the rent count as it is, while other types pass it converted to a
             // string, so the two format strings take different argument kinds.
             if (estate.getC_type() == 1) {
                 holder0.rentableNum.setText(String.format(context.getString(R.string.estate_rentable_other_num),estate.getRent_num()));
             } else {
                 holder0.rentableNum.setText(String.format(context.getString(R.string.estate_rentable_num),""+estate.getRent_num()));
             }
             holder0.card.setOnClickListener(new View.OnClickListener() {
                 @Override public void onClick(View v) {
                     if(listener != null) listener.onEstateClick(estate);
                 }
             });
             // The image address is derived from the estate's pic by CommonUtil.getLargeImageUrl
             // and bound with the shared crop options.
             x.image().bind(holder0.image,CommonUtil.getLargeImageUrl(estate.getPic()), imageOptions);
         }
    }

    public void setOnEstateClickListener(OnEstateClickListener listener){
        this.listener = listener;
    }

    public void setMoreUrl(String url){
        this.url = url;
    }

    @Override public int getItemViewType(int position) {
        return position == estates.size()?footerType:itemType;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves the result null.
        RecyclerView.ViewHolder result = null;
        View v;
        switch (viewType){
            case itemType:
                v = inflater.inflate(R.layout.found_list_item, parent, false);
                result = new EstateViewHolder(v);
                break;
            case footerType:
                v = inflater.inflate(R.layout.found_list_footer_view, parent, false);
                result = new FooterViewHolder(v);
                break;
            default:
                break;
        }
        return result;
    }

    private class EstateViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView rentableNum;
        TextView name;
        View card;
        public EstateViewHolder(View v){
            super(v);
            image = (ImageView) v.findViewById(R.id.estateImage);
            rentableNum = (TextView) v.findViewById(R.id.rentableHouseNum);
            name = (TextView) v.findViewById(R.id.estateName);
            card = v.findViewById(R.id.listCardView);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder{
        MyButton loadMoreButton;
        public FooterViewHolder(View v) {
            super(v);
            loadMoreButton = (MyButton) v.findViewById(R.id.loadMoreButton);
            loadMoreButton.setInnerPadding(10);
        }
    }

    public interface OnEstateClickListener{
        void onEstateClick(Estate estate);
    }
}
