/*
 * Renders neighbour cards in a RecyclerView. Each card shows a portrait loaded through xUtils, a
 * name line whose trailing job text has its own style, a motto, an estate and up to three hobby
 * tags. The constructor builds the image options and margin parameters once, and every bind reuses
 * them. A tap on a card hands its Neighbour to the OnNeighbourClickListener when one has been set.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Neighbour;
import com.calrozo.util.DensityUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NeighbourCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Neighbour> neighbours;
    private LayoutInflater inflater;
    private Context context;
    private OnNeighbourClickListener clickListener;
    private ImageOptions imageOptions;
    private LinearLayout.LayoutParams layoutParams;

    public NeighbourCardAdapter(Context context, List<Neighbour> neighbours) {
        this.context = context;
        this.neighbours = neighbours;
        inflater = LayoutInflater.from(context);
        // Portraits are requested as a 120 dp square, center-cropped, with the same default
        // drawable shown while loading and on failure.
        int imageSize = DensityUtils.dpToPx(context, 120f);
        imageOptions = new ImageOptions.Builder()
                .setSize(imageSize, imageSize)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.loading_default)
                .setFailureDrawableId(R.mipmap.loading_default)
                .setFadeIn(true)
                .build();
        // One params object with a 5 dp left margin is shared by every hobby tag after the first
        // in a row.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 5f);
    }

    /**
     * Styles the last job.length() characters of the trimmed title with title_c3_sub_c4. For
     * example, the text 'Li · Designer' (13 chars) with job 'Designer' (8) gives a span from 5 to
     * 13. The span covers the job only when the job text ends the trimmed title.
     */
    private SpannableStringBuilder buildJobText(String title, String job){
        StringBuffer buffer = new StringBuffer(title);
        String text = buffer.toString().trim();
        int start = text.length() - job.length(), end = text.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.title_c3_sub_c4);
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Rebuilds the tag row from scratch, because the layout belongs to a recycled holder and would
     * otherwise keep the tags of an earlier neighbour; null or empty input leaves the row empty.
     */
    private void fillHobbies(LinearLayout layout, String[] hobbies){
        if(hobbies == null || hobbies.length == 0){
            layout.removeAllViews();
            return;
        }
        layout.removeAllViews();
        // More than three hobbies are cut to the first three, so five hobbies produce three tags.
        if(hobbies.length > 3){
            String[] temps = new String[3];
            int i = 0;
            while (i < temps.length){
                temps[i] = hobbies[i];
                i++;
            }
            hobbies = temps;
        }
        for (int i=0; i<hobbies.length; i++){
            View view = inflater.inflate(R.layout.favorite_text_layout, null);
            TextView textView = (TextView)view.findViewById(R.id.textview);
            textView.setText(hobbies[i]);
            // The first tag gets default params and the rest get the shared 5 dp left margin,
            // which spaces the tags apart without leading space.
            if(i > 0){
                layout.addView(view, layoutParams);
            }else{
                layout.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return neighbours.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NeighbourHolder neighbourHolder = (NeighbourHolder) holder;
        final Neighbour neighbour = neighbours.get(position);
        neighbourHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onNeighbourClick(neighbour);
                }
            }
        });
        // neighbour_name_job takes the title and then the job; the result goes to buildJobText
        // with the job so that its tail can be styled.
        String titleText = String.format(context.getString(R.string.neighbour_name_job), neighbour.getTitle(), neighbour.getJob());
        SpannableStringBuilder builder = buildJobText(titleText, neighbour.getJob());
        neighbourHolder.nameView.setText(builder);
        x.image().bind(neighbourHolder.portraitView, neighbour.getCover(), imageOptions);
        neighbourHolder.mottoView.setText(neighbour.getDescription());
        neighbourHolder.estateView.setText(neighbour.getEstate());
        fillHobbies(neighbourHolder.hobbyLayout, neighbour.getFavoriteList());
    }

    public void setOnNeighbourClickListener(OnNeighbourClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the card layout's own params without
        // attaching it, since RecyclerView attaches it later.
        View view = inflater.inflate(R.layout.card_view_layout, parent, false);
        return new NeighbourHolder(view);
    }

    private class NeighbourHolder extends RecyclerView.ViewHolder{

        View cardView;
        ImageView portraitView;
        TextView nameView;
        TextView mottoView;
        LinearLayout hobbyLayout;
        TextView estateView;

        public NeighbourHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            portraitView = (ImageView)itemView.findViewById(R.id.userPortrait);
            nameView = (TextView)itemView.findViewById(R.id.nameAndWorkTextView);
            mottoView = (TextView)itemView.findViewById(R.id.mottoTextView);
            hobbyLayout = (LinearLayout)itemView.findViewById(R.id.hobbyLayout);
            estateView = (TextView)itemView.findViewById(R.id.userEstateTextView);
        }
    }

    public interface OnNeighbourClickListener{

        public void onNeighbourClick(Neighbour neighbour);
    }
}
