/*
 * A list-row compound view. The constructor inflates a row layout into itself and applies XML
 * attributes from the list_item_icon styleable to the left title and subtitle, their colors, the
 * left icon and the right image; a boolean attribute switches the right side from image to text.
 * After construction, setters change texts, icons, padding, text sizes and a new/hot badge, and
 * two methods load the left icon from a URL with different sizes and corner radii. Clicks reach
 * the @Event handler, which forwards them to the ClickCallback registered with setCallback, if
 * there is one.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.util.DensityUtils;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 左侧图标和标题、右侧图片或文字的列表项视图。
 */
public class ListItemLayout extends LinearLayout {

    @ViewInject(R.id.leftSubTitle)
    private TextView leftSubTitle;

    @ViewInject(R.id.rightTitle)
    private TextView rightTitle;

    @ViewInject(R.id.rightImage)
    private ImageView rightImage;

    @ViewInject(R.id.leftTitle)
    private TextView leftTitle;

    @ViewInject(R.id.leftIconImageView)
    private ImageView leftIconImageView;

    @ViewInject(R.id.listItemLayout)
    private RelativeLayout listItemLayout;

    @ViewInject(R.id.typeButton)
    private TextView typeButton;

    @ViewInject(R.id.title_image)
    private ImageView titleImage;

    private Context context;

    public ListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_layout, this, true);
        x.view().inject(this, view);

        // Attributes are read by index in list_item_icon, as the code uses them: 4 left title, 5
        // its color, 2 subtitle, 3 its color, 0 right image, 8 left icon, 7 show-right-text flag,
        // 1 right text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.list_item_icon, 0, 0);
        String leftTitleStr = a.getString(4);
        leftTitle.setText(leftTitleStr);
        int leftTitleTextColor = a.getColor(5,0);
        // 0 is the default when the attribute is absent, so the layout's own color is kept; an
        // explicit fully transparent color (0x00000000) in XML is also skipped for the same
        // reason.
        if(leftTitleTextColor!=0) {
            leftTitle.setTextColor(leftTitleTextColor);
        }

        String leftSubTitleStr = a.getString(2);
        leftSubTitle.setText(leftSubTitleStr);
        int leftSubTitleTextColor = a.getColor(3,0);
        if(leftSubTitleTextColor!=0) {
            leftSubTitle.setTextColor(leftSubTitleTextColor);
        }

        int rightImageResource = a.getResourceId(0,0);
        // A resource id of 0 means no attribute was given, so the image from the layout stays.
        if(rightImageResource!=0) {
            rightImage.setImageResource(rightImageResource);
        }

        int leftIconImageResource = a.getResourceId(8,0);
        if(leftIconImageResource!=0) {
            leftIconImageView.setImageResource(leftIconImageResource);
        }

        boolean hasRightTitle = a.getBoolean(7,false);
        // The right text at index 1 is read only when this flag is true. Otherwise any right-title
        // string set in XML is ignored and the right image stays visible.
        if(hasRightTitle) {
            rightImage.setVisibility(View.GONE);
            rightTitle.setVisibility(View.VISIBLE);

            String rightTitleStr = a.getString(1);
            rightTitle.setText(rightTitleStr);
        }

        // Recycling returns the array to the framework, so every attribute read must come before
        // this call.
        a.recycle();
    }

    @Event(value = 2131558722)
    private void onCardViewAction(View view) {
        if(callback !=null) {
            callback.onClick();
        }
    }

    /**
     * 自定义标题和副标题字体大小
     */
    public void setTextSizes(int leftSize, int rightSize) {
        // Both sizes are in sp, so they scale with the user's font setting. The second argument
        // sizes the left subtitle, not the right title.
        leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftSize);
        leftSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This only delegates to LinearLayout; positioning is unchanged.
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The callback is null until setCallback is called. Passing null stops clicks from being
     * forwarded.
     */
    private ClickCallback callback;

    public interface ClickCallback {
        void onClick();
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    /**
     * 内侧留白，左右固定10dp，上下为传入的dp值。
     */
    public void setInnerPadding(int hPadding) {
        // Left and right padding is fixed at 10dp; the argument sets only top and bottom. For
        // example, setInnerPadding(5) gives 10dp sides and 5dp top and bottom, each converted to
        // pixels by DensityUtils.dpToPx.
        int h1 = DensityUtils.dpToPx(context, 10);
        int h2 = DensityUtils.dpToPx(context, hPadding);

        listItemLayout.setPadding(h1, h2, h1, h2);
    }

    /**
     * 加载圆形的左侧图片
     */
    public void setLeftCircle(String imageUrl) {
        // A 60dp square with a radius of half its side crops the image to a circle. The app icon
        // is shown while loading and if loading fails.
        int SELECT_ITEM_LAYOUT_IMAGE_SIZE = DensityUtils.dpToPx(context,60);

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(SELECT_ITEM_LAYOUT_IMAGE_SIZE, SELECT_ITEM_LAYOUT_IMAGE_SIZE)
                .setRadius(SELECT_ITEM_LAYOUT_IMAGE_SIZE/2)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.app_icon)
                .setFailureDrawableId(R.mipmap.app_icon)
                .setFadeIn(true)
                .build();

        x.image().bind(leftIconImageView, imageUrl, imageOptions);
    }

    public void setLeftIcon(int resId) {
    	leftIconImageView.setImageResource(resId);
    }
    
    /**
     * 加载圆角的左侧图片
     */
    public void setLeftIcon(String imageUrl) {
        // A 50dp square with a radius of one fifth of its side (integer division of the pixel
        // size) gives rounded corners rather than a circle.
        int SELECT_ITEM_LAYOUT_IMAGE_SIZE = DensityUtils.dpToPx(context,50);

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(SELECT_ITEM_LAYOUT_IMAGE_SIZE, SELECT_ITEM_LAYOUT_IMAGE_SIZE)
                .setRadius(SELECT_ITEM_LAYOUT_IMAGE_SIZE/5)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.app_icon)
                .setFailureDrawableId(R.mipmap.app_icon)
                .setFadeIn(true)
                .build();

        x.image().bind(leftIconImageView, imageUrl, imageOptions);
    }

    public void setLeftTitle(String title) {
        leftTitle.setText(title);
    }

    public void setRightIcon(int resId) {
    	rightImage.setImageResource(resId);
    }
    
    public void setRightText(String rightText) {
        // GONE removes the image from layout, so the text takes its place. No method in this class
        // shows the image again.
        rightImage.setVisibility(View.GONE);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(rightText);
    }

    /**
     * 1表示new，2表示hot。
     */
    public void setState(int flag) {
        // The badge is made visible for any flag, but only 1 and 2 change its text and background.
        // Any other value shows the badge with whatever text and background it already has.
        typeButton.setVisibility(View.VISIBLE);
        switch (flag) {
            case 1: {
                typeButton.setText(context.getString(R.string.state_new));
                typeButton.setBackgroundResource(R.drawable.state_new_shape);
            }
            break;
            case 2: {
                typeButton.setText(context.getString(R.string.state_hot));
                typeButton.setBackgroundResource(R.drawable.state_hot_shape);
            }
            break;
        }
    }

    public void setSubTitle(String title) {
        leftSubTitle.setText(title);
    }

    public void setSubTitleVisible(boolean visible) {
        // GONE, not INVISIBLE, so a hidden subtitle takes no space in the row.
        leftSubTitle.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * 设置标题图片是否显示
     */
    public void setTitleImageVisible(boolean visible) {
        if(visible) {
            titleImage.setVisibility(View.VISIBLE);
        } else {
            titleImage.setVisibility(View.GONE);
        }
    }}
