package com.calrozo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Comment;

/**
 * Bottom sheet for a comment: a primary action (delete own comment or answer) and report.
 */
public class CommentActionDialog extends Dialog implements View.OnClickListener {
    private int primaryTextRes;
    private Comment comment;
    private CommentActionListener listener;

    /**
     * isEnd is accepted for the caller's sake; both actions stay available on ended moments.
     */
    public CommentActionDialog(Context context, boolean isEnd, int primaryTextRes) {
        super(context, R.style.share_dialog);
        this.primaryTextRes = primaryTextRes;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    private void showItem(int id, int textRes) {
        TextView item = (TextView) findViewById(id);
        item.setText(textRes);
        item.setVisibility(View.VISIBLE);
        item.setOnClickListener(this);
    }

    public void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setBackgroundDrawableResource(R.color.dialog_window_bg);
        window.setWindowAnimations(R.style.dialogWindowAnimBottom);
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
    }

    @Override
    public void onClick(View v) {
        cancel();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.sheetItem1) {
            listener.onPrimaryAction(comment);
        } else if (v.getId() == R.id.sheetItem2) {
            listener.onReport(comment);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_sheet);
        setWindowLayout();
        showItem(R.id.sheetItem1, primaryTextRes);
        showItem(R.id.sheetItem2, R.string.action_report);
        findViewById(R.id.cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    public interface CommentActionListener {
        void onPrimaryAction(Comment comment);

        void onReport(Comment comment);
    }
}
