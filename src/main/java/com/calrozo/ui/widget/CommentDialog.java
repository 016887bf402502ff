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
 * Bottom sheet for a sign-up comment: confirm the sign-up (not once the moment has ended), call
 * the commenter, or report. Built once and reused; setComment picks the comment acted on.
 */
public class CommentDialog extends Dialog implements View.OnClickListener {
    private boolean isEnd;
    private Comment comment;
    private CommentDialogListener listener;

    public CommentDialog(Context context, boolean isEnd) {
        super(context, R.style.share_dialog);
        this.isEnd = isEnd;
    }

    public void setListener(CommentDialogListener listener) {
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
        switch (v.getId()) {
            case R.id.sheetItem1:
                listener.onConfirmJoin(comment);
                break;
            case R.id.sheetItem2:
                listener.onCall(comment);
                break;
            case R.id.sheetItem3:
                listener.onReport(comment);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_sheet);
        setWindowLayout();
        if (!isEnd) {
            showItem(R.id.sheetItem1, R.string.confirm_join);
        }
        showItem(R.id.sheetItem2, R.string.call_phone);
        showItem(R.id.sheetItem3, R.string.action_report);
        findViewById(R.id.cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    public interface CommentDialogListener {
        void onConfirmJoin(Comment comment);

        void onCall(Comment comment);

        void onReport(Comment comment);
    }
}
