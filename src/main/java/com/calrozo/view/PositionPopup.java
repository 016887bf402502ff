/*
 * Shows a PopupWindow with a given content view, size and offsets, either as a drop-down under an
 * anchor or at a gravity-based spot in a parent. Both show methods call configure first, which
 * copies the stored fields onto the window, so setGravity must be called before setLocation to
 * take effect.
 */
package com.calrozo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.calrozo.R;

/**
 * 自定义位置的PopupWindow
 * <p>
 * 实现自定义位置的弹出框，宽高自定义，与点击目标位置之间的偏移自定义。
 */
public class PositionPopup extends PopupWindow
{
    /** PopupWindow 弹出位置,默认左上 */
    private int gravity = Gravity.TOP | Gravity.LEFT;

    /** PopupWindow 自定义宽度,默认300px */
    private int width = 300;

    /** PopupWindow 自定义高度,默认300px */
    private int height = 300;

    /** PopupWindow X轴偏移量 */
    private int xOffset = 0;

    /** PopupWindow Y轴偏移量 */
    private int yOffset = 0;

    /** Pop视图 */
    private View contentView;

    /** PopupWindow 动画 */
    private int animationStyle = R.style.popupWindowAnim;

    /**
     * Only passes the context on; the public constructor fills in the fields.
     */
    private PositionPopup(Context context)
    {
        super(context);
    }

    public PositionPopup(Context context, View contentView, int width, int height, int xOffset, int yOffset)
    {
        this(context);
        this.width = width;
        this.height = height;
        this.xOffset = xOffset;
        this.yOffset = yOffset;

        this.contentView = contentView;
    }

    /**
     * 配置参数, 设置透明等
     */
    public void configure()
    {
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setTouchable(true);
        // Being focusable lets the popup take key events while it is shown.
        setFocusable(true);
        setAnimationStyle(animationStyle);

        setContentView(contentView);
        // The background is fully transparent, so only the content view's own drawing is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 设置Pop弹出位置
     * <p>
     * 可传入值:Gravity.TOP 或 Gravity.BOTTOM 或 Gravity.LEFT 或 Gravity.RIGHT
     * 可组合，如顶部靠右弹出：Gravity.TOP | Gravity.RIGHT
     * 
     * @param gravity
     */
    public void setGravity(int gravity)
    {
        this.gravity = gravity;
    }

    /**
     * 以触发View为Anchor，显示pop
     * 
     * @param anchor 目标视图
     */
    public void setAnchor(View anchor)
    {
        configure();
        // The gravity field is not used here; the offsets shift the popup from the anchor's
        // bottom-left corner.
        showAsDropDown(anchor, xOffset, yOffset);
    }

    /**
     * 显示在目标View的具体位置上
     * 
     * @param parent 目标视图
     */
    public void setLocation(View parent)
    {
        configure();
        // The offsets are measured from the edge chosen by gravity, which defaults to top-left.
        showAtLocation(parent, gravity, xOffset, yOffset);
    }
}
