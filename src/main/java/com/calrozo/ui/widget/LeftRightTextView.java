/*
 * A compound view that inflates a layout of four text labels into itself: a title and a subtitle
 * on each side. Each label has a setter taking a string and one taking a string resource id, which
 * is resolved through the context saved in the constructor.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LeftRightTextView extends LinearLayout{

    @ViewInject(R.id.leftTitle)
    private TextView leftTitle;

    @ViewInject(R.id.rightTitle)
    private TextView rightTitle;

    @ViewInject(R.id.leftSubTitle)
    private TextView leftSubTitle;

    @ViewInject(R.id.rightSubTitle)
    private TextView rightSubTitle;

    private Context context;

    public LeftRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With this view as the root and attachToRoot true, the layout's views become children of
        // this LinearLayout, and the returned view is this view itself.
        View view= LayoutInflater.from(context).inflate(R.layout.left_right_text_layout,this,true);
        x.view().inject(this, view);
    }

    public void setLeftSubTitle(int id) {
        // The int overloads resolve the id with Context.getString, which throws
        // Resources.NotFoundException if no string has that id.
        leftSubTitle.setText(context.getString(id));
    }

    public void setLeftSubTitle(String title) {
        leftSubTitle.setText(title);
    }

    public void setLeftTitle(int id) {
        leftTitle.setText(context.getString(id));
    }

    public void setLeftTitle(String title) {
        leftTitle.setText(title);
    }

    /**
     * This is the resource-id setter for the right title, the counterpart of
     * setRightTitle(String); callers must use this exact name.
     */
    public void setRighTitle(int id) {
        rightTitle.setText(context.getString(id));
    }

    public void setRightSubTitle(int id) {
        rightSubTitle.setText(context.getString(id));
    }

    public void setRightSubTitle(String title) {
        rightSubTitle.setText(title);
    }

    public void setRightTitle(String title) {
        rightTitle.setText(title);
    }

}
