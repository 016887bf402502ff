/*
 * Shows a Neighbour on a card inflated from card_view_layout, with views bound by xUtils
 * injection. setData posts the update to the view's queue, then fills in the name with the job
 * styled differently, the motto, the estate, a portrait loaded through xUtils at 120 dp with
 * centre crop, and up to three hobby tags. A tap on the card calls the registered callback.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Neighbour;
import com.calrozo.util.DensityUtils;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyCardView extends LinearLayout {
    private LayoutInflater inflater;
    private Context context;
    private MyCardViewCallback callback;

    @ViewInject(R.id.nameAndWorkTextView)
    private TextView nameAndWorkTextView;
    @ViewInject(R.id.mottoTextView)
    private TextView mottoTextView;
    @ViewInject(R.id.userPortrait)
    private ImageView userPortrait;
    @ViewInject(R.id.userEstateTextView)
    private TextView userEstateTextView;
    @ViewInject(R.id.cardView)
    private View cardView;
    @ViewInject(R.id.hobbyLayout)
    private LinearLayout hobbyLayout;//爱好

    @Event(R.id.cardView)
    private void onCardViewAction(View view) {
        if (callback != null)
            callback.onAction();
    }

    public MyCardView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public MyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    /**
     * 构建名字和工作，名字和工作要不同的显示风格
     *
     * @param name 名字
     * @param job  工作
     */
    private SpannableStringBuilder buildNameAndJob(String name, String job) {
        // name is the already formatted text, which must end with job. The span covers the last
        // job.length() characters of the trimmed text. For example, "Ann · Chef" with job "Chef"
        // gives the span 6 to 10. If job is longer than the text, setSpan throws.
        StringBuffer nameAndJob = new StringBuffer(name);
        String result = nameAndJob.toString().trim();
        SpannableStringBuilder builder = new SpannableStringBuilder(result);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, R.style.title_c3_sub_c4);
        builder.setSpan(textAppearanceSpan, result.length() - job.length(),
                result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.card_view_layout, this, true);
        x.view().inject(MyCardView.this, view);
        // The inflater is kept for addHobbies.
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 显示爱好
     *
     * @param sourceHobbies 爱好列表
     */
    private void addHobbies(String[] sourceHobbies) {
        // Null or empty lists add nothing. Views already in hobbyLayout are replaced.
        hobbyLayout.removeAllViews();
        if (sourceHobbies == null || sourceHobbies.length == 0)
            return;
        // Keeps only the first three hobbies.
        if (sourceHobbies.length > 3) {//最多最好3个
            String[] myHobby = {
                    sourceHobbies[0], sourceHobbies[1], sourceHobbies[2]
            };
            sourceHobbies = myHobby;
        }
        int listLength = sourceHobbies.length;
        View view;
        // A single LayoutParams with a 5 dp left margin is shared by every tag after the first.
        // The first tag is added with default params, so it has no margin.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 5);
        for (int index = 0; index < listLength; index++) {
            // Inflated with no parent, so the layout root's params are dropped and the params
            // passed to addView are used instead.
            view = inflater.inflate(R.layout.favorite_text_layout, null);
            ((TextView) view.findViewById(R.id.textview)).setText(sourceHobbies[index]);
            if (index > 0)
                hobbyLayout.addView(view, layoutParams);//上面要加间距
            else
                hobbyLayout.addView(view);
        }
    }

    private ImageOptions getImageOptions() {
        // Decodes the portrait as a 120 dp square.
        int size = DensityUtils.dpToPx(context, 120);
        return new ImageOptions.Builder()
                .setSize(size, size)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFadeIn(true)
                .build();
    }

    public void setCardTopMargin(int margin) {
        // The cast requires the card's parent to supply LinearLayout.LayoutParams. margin is given
        // in dp.
        LayoutParams layoutParams = (LayoutParams) cardView.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dpToPx(context, margin);
        cardView.setLayoutParams(layoutParams);
    }

    public void setCallback(MyCardViewCallback callback) {
        this.callback = callback;
    }

    public void setData(final Neighbour neighbour) {
        // Deferred until the view's message queue runs it, so neighbour is read at that time.
        post(new Runnable() {
            @Override
            public void run() {
                // The string resource formats the title and the job, and the job part then gets
                // its own text style.
                nameAndWorkTextView.setText(buildNameAndJob(String.format(context.getString(R.string.neighbour_name_job), neighbour.getTitle(), neighbour.getJob()), neighbour.getJob()));
                x.image().bind(userPortrait,neighbour.getCover(),getImageOptions());
                mottoTextView.setText(neighbour.getDescription());
                userEstateTextView.setText(neighbour.getEstate());
                addHobbies(neighbour.getFavoriteList());
            }
        });

    }
    public interface MyCardViewCallback{
        void onAction();
    }
}
