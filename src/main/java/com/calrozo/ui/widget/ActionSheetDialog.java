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

/**
 * Bottom sheet: share to timeline, share to a friend, a third action (report or delete) and, for
 * a topic's author, edit.
 */
public class ActionSheetDialog extends Dialog implements View.OnClickListener {
    private int thirdTextRes;
    private boolean editable;
    private ActionListener listener;

    public ActionSheetDialog(Context context, int thirdTextRes) {
        super(context, R.style.share_dialog);
        this.thirdTextRes = thirdTextRes;
    }

    /**
     * The author gets delete and edit; anyone else gets report.
     */
    public ActionSheetDialog(Context context, boolean isAuthor) {
        this(context, isAuthor ? R.string.delete : R.string.action_report);
        this.editable = isAuthor;
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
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
        // Closed before the callback, so the callback may open another screen.
        cancel();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.sheetItem1:
                listener.onShareTimeline();
                break;
            case R.id.sheetItem2:
                listener.onShareSession();
                break;
            case R.id.sheetItem3:
                listener.onDeleteOrReport();
                break;
            case R.id.sheetItem4:
                listener.onEdit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_sheet);
        setWindowLayout();
        showItem(R.id.sheetItem1, R.string.share_to_timeline);
        showItem(R.id.sheetItem2, R.string.share_to_friend);
        showItem(R.id.sheetItem3, thirdTextRes);
        if (editable) {
            showItem(R.id.sheetItem4, R.string.edit_topic);
        }
        findViewById(R.id.cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    public interface ActionListener {
        void onShareTimeline();

        void onShareSession();

        void onDeleteOrReport();

        void onEdit();
    }
}
