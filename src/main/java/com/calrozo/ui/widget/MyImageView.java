package com.calrozo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 图片控件，手指移动超过10像素时不处理抬起或取消事件
 *
 * @see ImageView
 */
public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int downX;
    private int downY;

    /**
     * If the finger ends more than 10 px from where it went down, ImageView receives a cancel in
     * place of the up or cancel and this returns false, so no click fires.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();//获取事件的类型
        int moveX, moveY;
        // The action is compared unmasked, so multi-pointer actions go straight to ImageView.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                // 10 raw pixels, not dp. At density 3 that is about 3.3 dp.
                if (Math.abs(moveX - downX) > 10 || Math.abs(moveY - downY) > 10) {
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return false;
                }
        }
        return super.onTouchEvent(event);

    }
}
